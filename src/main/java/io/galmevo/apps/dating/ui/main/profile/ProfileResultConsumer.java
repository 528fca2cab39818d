/*
 * Rx success callback that casts the emitted value to EmptyResponse and passes it to
 * onLocationCleared; any other type fails with ClassCastException.
 */
package io.galmevo.apps.dating.ui.main.profile;

import rx.functions.Action1;

final class ProfileResultConsumer implements Action1 {

    private final EditProfileActivity activity;

    private ProfileResultConsumer(EditProfileActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(EditProfileActivity activity) {
        return new ProfileResultConsumer(activity);
    }

    @Override
    public void call(Object result) {
        activity.onLocationCleared((com.app.net.rpc.common.proto.EmptyResponse) result);
    }
}
