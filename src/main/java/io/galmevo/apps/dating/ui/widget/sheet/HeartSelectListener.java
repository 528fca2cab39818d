package io.galmevo.apps.dating.ui.widget.sheet;

/**
 * Told which heart pack of a HeartSheet was picked, by its index in StoreCatalog.hearts.
 */
public interface HeartSelectListener {

  void onSelect(int index);
}
