/*
 * Applies the index fixed at creation to each User emitted by an RxJava stream, through
 * EditProfileActivity.applyIndexToUserAgain. It holds no activity.
 */
package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.data.model.realm.User;

import rx.functions.Action1;

final class UserActionWithIntArg2 implements Action1 {
    private final int index;

    private UserActionWithIntArg2(int index) {
        this.index = index;
    }

    public static Action1 create(int index) {
        return new UserActionWithIntArg2(index);
    }

    @Override
    public void call(Object arg0) {
        EditProfileActivity.applyIndexToUserAgain(index, (User) arg0);
    }
}
