/*
 * Acts as an RxJava error callback. It casts the emitted value to Throwable and passes it to
 * EditProfileActivity.onPhotoUploadError, together with the activity and progress dialog captured
 * at creation.
 */
package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

import rx.functions.Action1;

final class EditProfileDialogThrowableAction implements Action1 {
    private final EditProfileActivity activity;
    private final ProgressDialogFragment dialog;

    private EditProfileDialogThrowableAction(EditProfileActivity activity, ProgressDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static Action1 create(EditProfileActivity activity, ProgressDialogFragment dialog) {
        return new EditProfileDialogThrowableAction(activity, dialog);
    }

    @Override
    public void call(Object arg0) {
        // Action1 is used raw, so the compiler checks nothing here. Any value that is not a
        // Throwable fails this cast with ClassCastException.
        EditProfileActivity.onPhotoUploadError(activity, dialog, (Throwable) arg0);
    }
}
