/*
 * Applies the index fixed at creation to each User emitted by an RxJava stream, through
 * EditProfileActivity.applyIndexToUser. It holds no activity.
 */
package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.data.model.realm.User;

import rx.functions.Action1;

final class UserActionWithIntArg implements Action1 {
    private final int index;

    private UserActionWithIntArg(int index) {
        this.index = index;
    }

    public static Action1 create(int index) {
        return new UserActionWithIntArg(index);
    }

    @Override
    public void call(Object arg0) {
        EditProfileActivity.applyIndexToUser(index, (User) arg0);
    }
}
