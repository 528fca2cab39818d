/*
 * TextView whose setText turns whatever text it receives into a String and parses it with
 * Html.fromHtml, so markup is shown as styled text.
 */
package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text throws NullPointerException at toString.
        super.setText(Html.fromHtml(text.toString()), type);
    }

}
