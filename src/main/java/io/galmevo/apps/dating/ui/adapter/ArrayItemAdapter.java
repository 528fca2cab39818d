/*
 * Adapts a fixed array to a spinner, drawing each element's toString() in the platform's simple
 * spinner layouts and reusing rows through ViewInflatingAdapter's getView.
 */
package io.galmevo.apps.dating.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ArrayItemAdapter<T> extends ViewInflatingAdapter<T> {

    /**
     * Held as passed in; getCount, getItem and getItemId all read it by position.
     */
    private final T[] items;

    public ArrayItemAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final T getItem(int i) {
        return items[i];
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the stable id, so ids stay valid only while the array order
        // stays fixed.
        return i;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        final View view = inflater.inflate(android.R.layout.simple_spinner_item, container, false);
        // Clears just the left padding so the text lines up with the spinner's own edge; the other
        // three sides keep the layout's values.
        view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    @Override
    public void bindView(T item, int position, View view) {
        ((TextView)ButterKnife.findById(view, android.R.id.text1)).setText(item.toString());
    }

    @Override
    public View newDropDownView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(android.R.layout.simple_spinner_dropdown_item, container, false);
    }
}
