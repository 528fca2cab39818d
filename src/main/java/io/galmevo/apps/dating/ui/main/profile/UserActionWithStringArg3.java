/*
 * Applies the text fixed at creation to each User emitted by an RxJava stream, through
 * EditProfileActivity.applyTextToUserLater. It holds no activity.
 */
package io.galmevo.apps.dating.ui.main.profile;

import io.galmevo.apps.dating.data.model.realm.User;

import rx.functions.Action1;

final class UserActionWithStringArg3 implements Action1 {
    private final String text;

    private UserActionWithStringArg3(String text) {
        this.text = text;
    }

    public static Action1 create(String text) {
        return new UserActionWithStringArg3(text);
    }

    @Override
    public void call(Object arg0) {
        EditProfileActivity.applyTextToUserLater(text, (User) arg0);
    }
}
