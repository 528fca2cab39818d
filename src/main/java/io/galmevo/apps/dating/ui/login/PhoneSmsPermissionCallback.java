/*
 * Holds LoginActivity weakly for the phone and SMS rationale dialog. Proceed asks for both
 * permissions under request code 3, and cancel calls onPhoneAuthDenied, which shows a toast and
 * still starts Digits authentication.
 */
package io.galmevo.apps.dating.ui.login;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;
import permissions.dispatcher.PermissionRequest;

final class PhoneSmsPermissionCallback implements PermissionRequest {

    private final WeakReference<LoginActivity> activityRef;

    PhoneSmsPermissionCallback(LoginActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void proceed() {
        LoginActivity activity = activityRef.get();
        // Does nothing once the activity has been collected, so a late dialog click cannot reach a
        // dead screen.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, LoginPermissions.phoneReadSms, 3);
        }
    }

    @Override
    public void cancel() {
        LoginActivity activity = activityRef.get();
        if (activity != null) {
            activity.onPhoneAuthDenied();
        }
    }
}
