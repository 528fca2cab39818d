/*
 * Rx error callback that casts the emitted object to Throwable and hands it to
 * onLocationDeleteError; a non-Throwable value fails with ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class ProfileErrorConsumer implements Action1 {

    private final EditProfileActivity activity;

    private ProfileErrorConsumer(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(EditProfileActivity activity) {
        return new ProfileErrorConsumer(activity);
    }

    @Override
    public void call(Object error) {
        activity.onLocationDeleteError((Throwable) error);
    }
}
