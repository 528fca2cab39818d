/*
 * Click listener that captures an EditText and an AlertDialog when it is created. On each click it
 * passes both, together with the clicked view, to the activity's onDisplayNameConfirm. Because
 * these references are fixed at creation, each dialog needs its own listener.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;
import android.widget.EditText;
import android.support.v7.app.AlertDialog;

final class EditProfileInputClickListener implements View.OnClickListener {
  private final EditProfileActivity activity;

  private final EditText editText;

  private final AlertDialog dialog;

  private EditProfileInputClickListener(EditProfileActivity activity, EditText editText,
      AlertDialog dialog) {
    this.activity = activity;
    this.editText = editText;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(EditProfileActivity activity, EditText editText,
      AlertDialog dialog) {
    return new EditProfileInputClickListener(activity, editText, dialog);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity.onDisplayNameConfirm(editText, dialog, view);
  }
}
