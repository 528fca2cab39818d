package io.galmevo.apps.dating.ui.widget.sheet;

/**
 * Told which gift of a GiftSheet was picked, by its index in GiftCatalog.gifts.
 */
public interface GiftSelectListener {

  void onSelect(int index);
}
