/*
 * Wraps a CaptchaActivity as a dialog click listener that forwards every click, with its dialog
 * and button index, to onDeviceIdAllowed; create is the only way to build one.
 */
package io.galmevo.apps.dating.ui.login;

import android.content.DialogInterface;

final class DismissCaptchaListener implements DialogInterface.OnClickListener {

    private final CaptchaActivity captchaActivity;

    private DismissCaptchaListener(CaptchaActivity captchaActivity) {
        this.captchaActivity = captchaActivity;
    }

    public static DialogInterface.OnClickListener create(CaptchaActivity captchaActivity) {
        return new DismissCaptchaListener(captchaActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        captchaActivity.onDeviceIdAllowed(dialogInterface, i);
    }
}
