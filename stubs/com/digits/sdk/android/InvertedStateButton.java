// Stand-in for Digits' InvertedStateButton: the StateButton in inverted colours; it behaves the
// same.
package com.digits.sdk.android;

import android.content.Context;
import android.util.AttributeSet;

public class InvertedStateButton extends StateButton {

    public InvertedStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
