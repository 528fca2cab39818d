/*
 * Passes each String emitted by an RxJava stream to the activity's persistPreference. A value that
 * is not a String fails the cast with ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class EditProfileStringAction4 implements Action1 {
    private final EditProfileActivity activity;

    private EditProfileStringAction4(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(EditProfileActivity activity) {
        return new EditProfileStringAction4(activity);
    }

    @Override
    public void call(Object arg0) {
        activity.persistPreference((String) arg0);
    }
}
