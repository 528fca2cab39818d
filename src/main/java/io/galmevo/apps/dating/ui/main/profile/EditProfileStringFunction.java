/*
 * Maps each String in an RxJava stream to the result of the activity's geocodeLocation. That
 * result becomes the next value emitted downstream.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Func1;

final class EditProfileStringFunction implements Func1 {
    private final EditProfileActivity activity;

    private EditProfileStringFunction(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(EditProfileActivity activity) {
        return new EditProfileStringFunction(activity);
    }

    @Override
    public Object call(Object arg0) {
        return activity.geocodeLocation((String) arg0);
    }
}
