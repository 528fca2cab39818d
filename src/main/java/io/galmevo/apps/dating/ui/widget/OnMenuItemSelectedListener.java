package io.galmevo.apps.dating.ui.widget;

import android.view.MenuItem;

/**
 * Told which item of a menu was picked; returns whether it handled it.
 */
public interface OnMenuItemSelectedListener {

  boolean onMenuItemSelected(MenuItem item);
}
