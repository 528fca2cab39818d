/*
 * A LinearLayout pairing a progress bar with a message; its children come from XML, and
 * onFinishInflate binds them, so the setText methods only work once inflation has finished. The
 * gravity helpers center the children either fully or only vertically.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

public class RancamProgressView extends LinearLayout {

    public RancamProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Bind(R.id.progress)
    ProgressBar progress;
    @Bind(R.id.progress_message)
    TextView message;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setText(int resId) {
        message.setText(resId);
    }

    public void setText(CharSequence text) {
        message.setText(text);
    }

    public void setCenterGravity(){
        this.setGravity(Gravity.CENTER);
    }

    public void setVerticalCenterGravity(){
        this.setGravity(Gravity.CENTER_VERTICAL);
    }
}
