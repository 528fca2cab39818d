package io.galmevo.apps.dating.util;

/**
 * Told by KeyboardPaddingHelper when the soft keyboard opens or closes.
 */
public interface KeyboardVisibilityListener {

  void onKeyboardVisibilityChanged(boolean visible);
}
