/*
 * Handles errors from an RxJava stream by casting the emitted value to Throwable and passing it,
 * with the activity captured at creation, to EditProfileActivity.handleError.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class EditProfileThrowableAction implements Action1 {
    private final EditProfileActivity activity;

    private EditProfileThrowableAction(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(EditProfileActivity activity) {
        return new EditProfileThrowableAction(activity);
    }

    @Override
    public void call(Object arg0) {
        EditProfileActivity.handleError(activity, (Throwable) arg0);
    }
}
