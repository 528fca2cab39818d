package io.galmevo.apps.dating.ui.dialog2;

/**
 * Base of the sign-in screens (LoginActivity, CaptchaActivity, SetupProfileActivity); they share
 * BaseActivity's toolbar and pipeline handling.
 */
public abstract class BaseActivity2 extends BaseActivity {
}
