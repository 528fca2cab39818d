/*
 * Array adapter whose element type is named by its own type parameter.
 */
package io.galmevo.apps.dating.ui.adapter;

import android.content.Context;

public class StringItemAdapter<String> extends ArrayItemAdapter<String> {
    public StringItemAdapter(Context context, String[] items) {
        super(context, items);
    }
}
