package io.galmevo.apps.dating.ui.widget.sheet;

/**
 * Told which option of an OptionSheet was picked, by its index in the sheet's option array.
 */
public interface OptionSelectListener {

  void onSelect(int index);
}
