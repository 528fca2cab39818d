/*
 * Floating-button view whose constructors chain down to the three-argument form. That form reads a
 * dimension from the design library's FloatingActionButton styleable, with
 * Widget_Design_FloatingActionButton as the default style, and sets the view's elevation one pixel
 * above it.
 */
package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import io.galmevo.apps.dating.R;

public class ProfileImageView extends FloatingButton {

    public ProfileImageView(Context context) {
        this(context, null);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, android.support.design.R.styleable.FloatingActionButton, defStyleAttr,
                R.style.Widget_Design_FloatingActionButton);
        // Index 0 of that styleable is read with a default of 0, so when no value is set the
        // elevation becomes 1.
        float elevation = ta.getDimension(0, 0f);
        ta.recycle();
        ViewCompat.setElevation(this, elevation + 1);
    }

}
