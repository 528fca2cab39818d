package io.galmevo.apps.dating.ui.login;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * Held weakly so a pending rationale dialog does not keep the activity alive. If the activity is
 * gone, both actions do nothing.
 */
final class PhoneSmsPermissionCallback implements d.a.b_2 {

    private final WeakReference<LoginActivity> activityRef;

    PhoneSmsPermissionCallback(LoginActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void a() {
        LoginActivity activity = activityRef.get();
        if (activity != null) {
            // Uses code 3, so the result is handled by the phone-login branch.
            ActivityCompat.requestPermissions(activity, LoginPermissions.phoneReadSms, 3);
        }
    }

    @Override
    public void b() {
        LoginActivity activity = activityRef.get();
        if (activity != null) {
            activity.onPhoneAuthDenied();
        }
    }
}
