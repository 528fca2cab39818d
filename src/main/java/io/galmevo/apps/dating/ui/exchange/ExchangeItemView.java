package io.galmevo.apps.dating.ui.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * A row of the exchange forms, laid out top to bottom. It binds the children that its subclasses
 * declare once they have been inflated; it declares none of its own.
 */
public class ExchangeItemView extends LinearLayout {

    public ExchangeItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExchangeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
