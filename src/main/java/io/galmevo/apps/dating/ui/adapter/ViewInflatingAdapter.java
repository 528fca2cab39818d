/*
 * Base spinner and list adapter that splits view work into two steps: creating a view and binding
 * an item to it. getView and getDropDownView are final. Each one makes a new view only when the
 * list has none to recycle, then always binds the item at that position. Drop-down rows reuse the
 * normal create and bind steps unless a subclass overrides them.
 */
package io.galmevo.apps.dating.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewInflatingAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Built once from the constructor's context and handed to every newView and newDropDownView
     * call.
     */
    private final LayoutInflater inflater;

    public ViewInflatingAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
        // A recycled view skips creation, so newView must build a view that bindView can fully
        // reset for any item.
        if (convertView == null) {
            convertView = newView(inflater, position, container);
            // Fails fast here instead of passing null on to bindView or to the widget.
            if (convertView == null) {
                throw new IllegalStateException("newView result must not be null.");
            }
        }
        // Binding runs on new and recycled views alike, so a recycled row never keeps the previous
        // item's contents.
        bindView(getItem(position), position, convertView);
        return convertView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = newDropDownView(inflater, position, container);
            if (convertView == null) {
                throw new IllegalStateException("newDropDownView result must not be null.");
            }
        }
        bindDropDownView(getItem(position), position, convertView);
        return convertView;
    }

    public View newDropDownView(LayoutInflater inflater, int position, ViewGroup container) {
        return newView(inflater, position, container);
    }

    public void bindDropDownView(T item, int position, View view) {
        bindView(item, position, view);
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);

    @Override
    public abstract T getItem(int position);

}
