/*
 * Small TextView helpers for compound drawables, bold or normal style, and masking text. Each
 * drawable setter clears the other three sides, because every call passes all four positions.
 */
package io.galmevo.apps.dating.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class TextViewUtils {

    public static void setDrawableLeftRes(TextView tv, int id) {
        // A resource id of 0 means no drawable, so only the left slot is filled; bounds come from
        // the drawable's intrinsic size.
        tv.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public static void setDrawableLeft(TextView tv, Drawable drawable) {
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void setDrawableRight(TextView tv, Drawable drawable) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public static void clearDrawables(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public static void setBold(TextView tv) {
        // A null typeface keeps the default family and only applies the requested style.
        tv.setTypeface(null, Typeface.BOLD);
    }

    public static void setNormal(TextView tv) {
        tv.setTypeface(null, Typeface.NORMAL);
    }

    public static String maskText(String text) {
        // Keeps the first character and appends four bullets, so "Alice" becomes "A••••"; an empty
        // string throws.
        return text.charAt(0) + "••••";
    }
}
