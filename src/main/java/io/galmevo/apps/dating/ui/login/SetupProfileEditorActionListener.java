/*
 * Adapts a SetupProfileActivity to TextView.OnEditorActionListener by passing each editor action
 * straight to its onEditorAction. The returned value tells the TextView whether the action was
 * consumed.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.KeyEvent;
import android.widget.TextView;

final class SetupProfileEditorActionListener implements TextView.OnEditorActionListener {

    private final SetupProfileActivity activity;

    private SetupProfileEditorActionListener(SetupProfileActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(SetupProfileActivity activity) {
        return new SetupProfileEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return activity.onEditorAction(textView, i, keyEvent);
    }
}
