/*
 * Dialog fragment base that shows no title, uses the app's alert theme, and writes nothing to the
 * saved state bundle.
 */
package io.galmevo.apps.dating.ui.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import io.galmevo.apps.dating.R;

public class AlertDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, so the style and theme take effect.
        setStyle(STYLE_NO_TITLE, R.style.Theme_App_AlertDialog);
    }

    /**
     * No super call, so the fragment's own default saving is skipped as well.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved.
    }

}
