/*
 * Callback receiving the dialog and the review request on confirm.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;

public interface ConfirmCallbackAlt {
    void onConfirm(DialogInterface dialog, com.app.net.rpc.call.proto.ReviewRequest review);
}
