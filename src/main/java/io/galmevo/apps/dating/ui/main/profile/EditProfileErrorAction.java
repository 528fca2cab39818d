/*
 * Receives an EmptyResponse from an RxJava stream and forwards it, with the activity captured at
 * creation, to EditProfileActivity.handleErrorResponse. The raw Action1 leaves the cast as the
 * only type check.
 */
package io.galmevo.apps.dating.ui.main.profile;

import com.app.net.rpc.common.proto.EmptyResponse;

import rx.functions.Action1;

final class EditProfileErrorAction implements Action1 {
    private final EditProfileActivity activity;

    private EditProfileErrorAction(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(EditProfileActivity activity) {
        return new EditProfileErrorAction(activity);
    }

    @Override
    public void call(Object arg0) {
        EditProfileActivity.handleErrorResponse(activity, (EmptyResponse) arg0);
    }
}
