/*
 * Full-screen alert that ends the user's session and sends them back to sign in. Creating the
 * activity logs the session out, and the non-cancellable dialog comes back on every resume. The
 * sign-in button clears the whole task and relaunches the splash screen.
 */
package io.galmevo.apps.dating.ui.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.ui.SplashActivity;
import io.galmevo.apps.dating.ui.dialog2.AlertDialogActivity;
import io.galmevo.apps.dating.util.DialogUtils;

public class UnauthorizedActivity extends AlertDialogActivity {

    /**
     * Assigned by UnauthorizedActivityInjector during onCreate. It is package-visible so the
     * injector can set it.
     */
    SessionManager session;

    @Override
    protected AlertDialog createDialog() {
        return DialogUtils
                .newAlertDialog(this)
                .setTitle(R.string.title_unauthorized)
                .setMessage(R.string.message_unauthorized)
                .setPositiveButton(R.string.btn_sign_in, UnauthorizedClickListener.create(this))
                .create();
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task before the splash
     * screen starts. Calling finish() also closes this alert.
     */
    final void onSignInClicked(DialogInterface dialog, int which) {
        final Intent intent = new Intent(this, SplashActivity.class);
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                   | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the dialog through createDialog before injection. This works
        // because createDialog does not touch session.
        super.onCreate(savedInstanceState);
        App.get(this).getComponent().inject(this);
        // Logout runs on each creation, including recreation after a configuration change.
        session.logout();
    }

    @Override
    protected boolean isPersistent() {
        // A persistent dialog can't be cancelled, so leaving the screen means pressing sign in.
        return true;
    }

    public static void start(final Context context) {
        final Intent intent = new Intent(context, UnauthorizedActivity.class);
                     // NEW_TASK lets callers start this screen from a Context that is not an
                     // Activity.
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
