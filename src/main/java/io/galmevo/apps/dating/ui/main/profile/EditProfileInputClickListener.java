package io.galmevo.apps.dating.ui.main.profile;

import android.view.View;
import android.widget.EditText;

/**
 * The edit text and dialog are captured at creation, so the click can pass both, along with the
 * clicked view, to onDisplayNameConfirm.
 */
final class EditProfileInputClickListener implements View.OnClickListener {
  private final EditProfileActivity activity;

  private final EditText editText;

  private final android.support.v7.a.k dialog;

  private EditProfileInputClickListener(EditProfileActivity activity, EditText editText,
      android.support.v7.a.k dialog) {
    this.activity = activity;
    this.editText = editText;
    this.dialog = dialog;
  }

  public static View.OnClickListener create(EditProfileActivity activity, EditText editText,
      android.support.v7.a.k dialog) {
    return new EditProfileInputClickListener(activity, editText, dialog);
  }

  @java.lang.Override
  public void onClick(android.view.View view) {
    activity.onDisplayNameConfirm(editText, dialog, view);
  }
}
