/*
 * Bridges the color picker widget to the activity. The layout and image view are captured at
 * creation and passed, together with the picked color as an int and as a hex string, to
 * onColorPicked.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;

import io.galmevo.apps.dating.ui.widget.colorpicker.OnColorPickListener;

final class ColorPickedListener implements OnColorPickListener {

    private final EditProfileActivity activity;
    private final LinearLayout layout;
    private final ImageView view;

    private ColorPickedListener(EditProfileActivity activity, LinearLayout layout, ImageView view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    /**
     * Returns the interface type, so callers depend only on OnColorPickListener; each call makes a
     * new instance.
     */
    public static OnColorPickListener create(EditProfileActivity activity, LinearLayout layout,
                                                                    ImageView view) {
        return new ColorPickedListener(activity, layout, view);
    }

    @Override
    public void onColorPicked(int color, String colorHex) {
        activity.onColorPicked(layout, view, color, colorHex);
    }
}
