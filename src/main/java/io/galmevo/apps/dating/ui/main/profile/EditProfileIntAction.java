/*
 * Defers a call to EditProfileActivity.runWithIndex as an RxJava Action0. The activity and the int
 * index are fixed when the action is created, so the later call takes no arguments.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action0;

final class EditProfileIntAction implements Action0 {
    private final EditProfileActivity activity;
    private final int index;

    private EditProfileIntAction(EditProfileActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public static Action0 create(EditProfileActivity activity, int index) {
        return new EditProfileIntAction(activity, index);
    }

    @Override
    public void call() {
        EditProfileActivity.runWithIndex(activity, index);
    }
}
