/*
 * Callback receiving a single selected index as a plain int.
 */
package io.galmevo.apps.dating.ui.dialog;

public interface IntResultCallback {
    void onResult(int selectedIndex);
}
