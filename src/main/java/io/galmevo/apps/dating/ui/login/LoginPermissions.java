/*
 * Decides, for each LoginActivity flow, whether to act at once, show a rationale or ask the
 * system. Phone plus SMS under code 3 leads to Digits authentication, and phone state under code 4
 * leads to the captcha screen. The arrays and codes are shared with the two callback classes, so
 * their system requests also return through handlePermissionResult.
 */
package io.galmevo.apps.dating.ui.login;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import permissions.dispatcher.PermissionUtils;

final class LoginPermissions {
    static final String[] phoneReadSms = new String[] {
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.RECEIVE_SMS
    };
    static final String[] phoneReadState = new String[] {
        Manifest.permission.READ_PHONE_STATE
    };

    /**
     * When already granted it starts Digits at once; otherwise the rationale appears only when the
     * system reports an earlier denial, else the system prompt is shown directly.
     */
    static void requestPhoneSmsPermissions(LoginActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, phoneReadSms)) {
            activity.clearDigitsSession();
        } else {
            if (LoginPermissions.shouldRationale(activity, phoneReadSms)) {
                activity.showPhoneSmsRationale(new PhoneSmsPermissionCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, phoneReadSms, 3);
            }
        }
    }

    static void requestPhoneStatePermissions(LoginActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, phoneReadState)) {
            activity.openCaptcha();
        } else {
            if (shouldRationale(activity, phoneReadState)) {
                activity.requestPhoneStatePermission(new DevicePermissionCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity, phoneReadState, 4);
            }
        }
    }

    private static boolean shouldRationale(LoginActivity activity, String[] permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }

    static void handlePermissionResult(LoginActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // For apps targeting below SDK 23 the current permission state is checked rather
                // than relying only on grantResults.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, phoneReadState)) {
                    activity.showPhoneStateDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCaptcha();
                } else {
                    // A denial with no rationale flag means the user chose not to be asked again,
                    // so the permanent dialog shows; otherwise the snackbar offers a retry.
                    if (!shouldRationale(activity, phoneReadState)) {
                        activity.showPhoneStatePermanentlyDenied();
                    } else {
                        activity.showPhoneStateDenied();
                    }
                }
                break;
            case 3:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, phoneReadSms)) {
                    // The SMS flow has no permanent-denial case: every denial goes to
                    // onPhoneAuthDenied, which shows a toast and still starts Digits.
                    activity.onPhoneAuthDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.clearDigitsSession();
                } else {
                    activity.onPhoneAuthDenied();
                }
                break;
            default:
                break;
        }
    }
}
