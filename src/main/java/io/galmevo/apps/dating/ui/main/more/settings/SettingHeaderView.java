/*
 * A text view styled as a settings section title: 14sp bold text in the primary color, vertically
 * centered, with 16dp of padding on the left only.
 */
package io.galmevo.apps.dating.ui.main.more.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import io.galmevo.apps.dating.R;

public class SettingHeaderView extends TextView {

    public SettingHeaderView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        setTypeface(getTypeface(), Typeface.BOLD);
        setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, context.getTheme()));
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels for the current density; at a density of 2.0 this gives 32px.
        final int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(horizontalPadding, 0, 0, 0);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is forced to exactly the
        // profile_header_height dimension, whatever the text size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().
                getDimensionPixelSize(R.dimen.profile_header_height), MeasureSpec.EXACTLY));
    }
}
