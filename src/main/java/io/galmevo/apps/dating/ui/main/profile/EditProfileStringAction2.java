/*
 * Defers the activity's applyCountry as an RxJava Action0. The text is fixed at creation, so the
 * call applies that exact string whenever the action finally runs.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action0;

final class EditProfileStringAction2 implements Action0 {
    private final EditProfileActivity activity;
    private final String text;

    private EditProfileStringAction2(EditProfileActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Action0 create(EditProfileActivity activity, String text) {
        return new EditProfileStringAction2(activity, text);
    }

    @Override
    public void call() {
        activity.applyCountry(text);
    }
}
