/*
 * Acts as an RxJava success callback. It casts the emitted value to PictureResponse and calls
 * EditProfileActivity.onPhotoUploaded with the activity, progress dialog and picture Uri captured
 * at creation. EditProfileDialogThrowableAction holds the same activity and dialog pair but routes
 * a Throwable to onPhotoUploadError instead.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.net.Uri;

import com.app.net.rpc.common.proto.PictureResponse;

import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;

import rx.functions.Action1;

final class EditProfileUriAction implements Action1 {
    private final EditProfileActivity activity;
    private final ProgressDialogFragment dialog;
    private final Uri uri;

    private EditProfileUriAction(EditProfileActivity activity, ProgressDialogFragment dialog, Uri uri) {
        this.activity = activity;
        this.dialog = dialog;
        this.uri = uri;
    }

    public static Action1 create(EditProfileActivity activity, ProgressDialogFragment dialog, Uri uri) {
        return new EditProfileUriAction(activity, dialog, uri);
    }

    @Override
    public void call(Object arg0) {
        EditProfileActivity.onPhotoUploaded(activity, dialog, uri, (PictureResponse) arg0);
    }
}
