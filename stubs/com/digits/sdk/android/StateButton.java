// Stand-in for Digits' StateButton: a button with start, progress, finish and error states; it
// takes clicks only in the start and error states.
package com.digits.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class StateButton extends Button {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showStart() {
        setClickable(true);
        setActivated(false);
    }

    public void showProgress() {
        setClickable(false);
        setActivated(true);
    }

    public void showFinish() {
        setClickable(false);
        setActivated(false);
    }

    public void showError() {
        setClickable(true);
        setActivated(false);
    }
}
