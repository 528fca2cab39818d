/*
 * An ExchangeItemView variant that adds a Spinner field, filled in by its binder. Both
 * constructors pass straight through to the parent.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import butterknife.Bind;

import io.galmevo.apps.dating.R;

public class ExchangeSpinnerView extends ExchangeItemView {
    @Bind(R.id.spinner)
    Spinner spinner;

    public ExchangeSpinnerView(Context context) {
        super(context);
    }

    public ExchangeSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
