/*
 * Relays a dialog button press to onColorConfirm, putting the ColorPickerAdapter captured at
 * creation first so the activity can read the selection from it; the dialog and the button index
 * pass through unchanged.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.DialogInterface;

import io.galmevo.apps.dating.ui.widget.colorpicker.ColorPickerAdapter;

final class ColorPickerDialogClickListener implements DialogInterface.OnClickListener {

    private final EditProfileActivity activity;
    /**
     * Bound once at creation, so every later click uses this same adapter instance.
     */
    private final ColorPickerAdapter colorPicker;

    private ColorPickerDialogClickListener(EditProfileActivity activity, ColorPickerAdapter colorPicker) {
        this.activity = activity;
        this.colorPicker = colorPicker;
    }

    public static DialogInterface.OnClickListener create(EditProfileActivity activity, ColorPickerAdapter colorPicker) {
        return new ColorPickerDialogClickListener(activity, colorPicker);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onColorConfirm(colorPicker, dialog, which);
    }
}
