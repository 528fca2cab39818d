/*
 * Dialog button listener that forwards the captured Context, the dialog and the clicked button
 * index to OutgoingCallActivity.openStoreFromDialog.
 */
package io.galmevo.apps.dating.ui.call;

import android.content.Context;
import android.content.DialogInterface;

final class OutgoingClickListener implements DialogInterface.OnClickListener {
  /**
   * The Context is held strongly for as long as the dialog keeps this listener.
   */
  private final Context context;

  private OutgoingClickListener(Context context) {
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    OutgoingCallActivity.openStoreFromDialog(context, dialog, which);
  }

  public static DialogInterface.OnClickListener create(Context context) {
    return new OutgoingClickListener(context);
  }
}
