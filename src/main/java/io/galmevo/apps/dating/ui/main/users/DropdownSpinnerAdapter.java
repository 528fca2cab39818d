/*
 * Enum spinner adapter that keeps the views built by EnumSpinnerAdapter but paints their text
 * opaque white, both for the closed spinner and for its dropdown rows.
 */
package io.galmevo.apps.dating.ui.main.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.galmevo.apps.dating.ui.adapter.EnumSpinnerAdapter;

public class DropdownSpinnerAdapter<T extends Enum<T>> extends EnumSpinnerAdapter<T> {
  public DropdownSpinnerAdapter(Context context, Class<T> enumClass) {
    super(context, enumClass);
  }

  @Override public View newView(LayoutInflater inflater, int position, ViewGroup parent) {
    View view = super.newView(inflater, position, parent);
    // Only TextView results are restyled; any other view from the base class is returned
    // untouched.
    if (view instanceof TextView) {
      TextView textView = (TextView) view;
      textView.setTextColor(0xFFFFFFFF);
      // Selected state is set on the closed view only; dropdown rows below are left unselected.
      view.setSelected(true);
    }
    return view;
  }

  @Override public View newDropDownView(LayoutInflater inflater, int position, ViewGroup parent) {
    View view = super.newDropDownView(inflater, position, parent);
    if (view instanceof TextView) {
      TextView textView = (TextView) view;
      textView.setTextColor(0xFFFFFFFF);
    }
    return view;
  }
}
