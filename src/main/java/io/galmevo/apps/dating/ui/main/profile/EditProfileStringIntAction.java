/*
 * Defers EditProfileActivity.runWithIndexAndText as an RxJava Action0. The factory takes the int
 * index before the string, the same order the static method receives them, and both are captured
 * at creation.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action0;

final class EditProfileStringIntAction implements Action0 {
    private final EditProfileActivity activity;
    private final int index;
    private final String text;

    private EditProfileStringIntAction(EditProfileActivity activity, int index, String text) {
        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    public static Action0 create(EditProfileActivity activity, int index, String text) {
        return new EditProfileStringIntAction(activity, index, text);
    }

    @Override
    public void call() {
        EditProfileActivity.runWithIndexAndText(activity, index, text);
    }
}
