/*
 * Maps each File emitted by an RxJava stream to the value returned by
 * EditProfileActivity.createPhotoUpload for the captured activity, and passes that value
 * downstream.
 */
package io.galmevo.apps.dating.ui.main.profile;

import java.io.File;

import rx.functions.Func1;

final class FileFunction implements Func1 {
    private final EditProfileActivity activity;

    private FileFunction(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(EditProfileActivity activity) {
        return new FileFunction(activity);
    }

    @Override
    public Object call(Object arg0) {
        return EditProfileActivity.createPhotoUpload(activity, (File) arg0);
    }
}
