/*
 * Enum spinner adapter that replaces the base class's views. The closed spinner uses the
 * toolbar_spinner_item layout, and dropdown rows use the platform dropdown item with opaque white
 * text.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.adapter.EnumSpinnerAdapter;

public class ToolbarSpinnerAdapter<T extends Enum<T>> extends EnumSpinnerAdapter<T> {
  public ToolbarSpinnerAdapter(Context context, Class<T> enumClass) {
    super(context, enumClass);
  }

  @Override public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
    return inflater.inflate(R.layout.toolbar_spinner_item, parent, false);
  }

  @Override public View newDropDownView(LayoutInflater inflater, int position, ViewGroup parent) {
    // This cast relies on the root of the platform layout being a CheckedTextView.
    CheckedTextView view =
        (CheckedTextView) inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    view.setTextColor(0xFFFFFFFF);
    return view;
  }
}
