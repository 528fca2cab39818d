package io.galmevo.apps.dating.ui.widget.colorpicker;

/**
 * Told which colour of the picker was tapped: its position and its "#RRGGBB" value.
 */
public interface OnColorPickListener {

  void onColorPicked(int position, String colorHex);
}
