/*
 * An ExchangeItemView variant that adds a TextInputLayout holder, which its binder fills in. Both
 * constructors only pass through to the parent.
 */
package io.galmevo.apps.dating.ui.exchange;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import butterknife.Bind;

import io.galmevo.apps.dating.R;

public class ExchangeTextInputView extends ExchangeItemView {
    @Bind(R.id.input_holder)
    TextInputLayout holder;

    public ExchangeTextInputView(Context context) {
        super(context);
    }

    public ExchangeTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
