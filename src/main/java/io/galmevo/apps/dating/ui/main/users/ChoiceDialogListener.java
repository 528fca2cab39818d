package io.galmevo.apps.dating.ui.main.users;

import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.dialog.IntResultCallback;

/**
 * Captures the user and list position when the dialog opens. Passes them, with the chosen integer,
 * to updateUserStatus.
 */
final class ChoiceDialogListener implements IntResultCallback {
  private final UsersFragment fragment;
  private final User user;
  private final int position;

  private ChoiceDialogListener(UsersFragment fragment, User user, int position) {
    this.fragment = fragment;
    this.user = user;
    this.position = position;
  }

  public static IntResultCallback create(UsersFragment fragment, User user, int position) {
    return new ChoiceDialogListener(fragment, user, position);
  }

  @Override
  public void onResult(int result) {
    fragment.updateUserStatus(user, position, result);
  }
}
