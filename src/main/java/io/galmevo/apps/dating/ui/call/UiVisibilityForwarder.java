/*
 * Relays system UI visibility changes to CallActivity.onSystemUiVisibilityChanged along with a
 * weak activity reference, so this listener alone does not keep the activity alive.
 */
package io.galmevo.apps.dating.ui.call;

import android.view.View;

import java.lang.ref.WeakReference;

final class UiVisibilityForwarder implements View.OnSystemUiVisibilityChangeListener {
  /**
   * Raw WeakReference; its referent may be null once the activity has been collected.
   */
  private final WeakReference activityRef;

  private UiVisibilityForwarder(WeakReference activityRef) {
    this.activityRef = activityRef;
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    CallActivity.onSystemUiVisibilityChanged(activityRef, visibility);
  }

  public static View.OnSystemUiVisibilityChangeListener create(WeakReference activityRef) {
    return new UiVisibilityForwarder(activityRef);
  }
}
