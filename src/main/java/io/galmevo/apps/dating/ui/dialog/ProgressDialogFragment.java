/*
 * Non-cancelable progress dialog showing a logo, a shimmer and a message, which falls back to the
 * loading string. The message travels in the arguments, is read in onCreate and bound in
 * onCreateView; onStart and onStop start and stop both animations, and onDestroyView drops the
 * view references between view lifecycles. showProgress shows it the usual way under the tag
 * "progress", while showSafely commits with state loss allowed and swallows failures.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.base.AlertDialogFragment;
import io.galmevo.apps.dating.ui.widget.ShimmerFrameLayout;
import android.support.v7.app.AppCompatDelegate;

public class ProgressDialogFragment extends AlertDialogFragment {

    static {
        // Runs once at class load so vector drawables from resources can be used through
        // AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static ProgressDialogFragment create() {
        return newInstance((String) null);
    }

    /**
     * A null or empty message stores no arguments, so onCreate leaves message null and the view
     * shows R.string.loading.
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        if (!TextUtils.isEmpty(message)) {
            Bundle arguments = new Bundle();
            arguments.putString("msg", message);
            fragment.setArguments(arguments);
        }
        fragment.setCancelable(false);
        return fragment;
    }

    public static ProgressDialogFragment showProgress(FragmentManager fm, String message) {
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(message);
        progressDialog.setCancelable(false);
        progressDialog.show(fm, "progress");
        return progressDialog;
    }

    private String message;
    private ImageView logoView;
    private ShimmerFrameLayout shimmerLayout;

    public ProgressDialogFragment() {}

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.message = getArguments().getString("msg", null);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.progress_dialog_fragment, container, false);
        view.setBackgroundColor(0xFF03A9F4);
        logoView = (ImageView) view.findViewById(R.id.logo);
        // Picks one of two logos from the clock's parity: at 1001 ms the remainder is 1 and
        // rotating_logo is used, at 1000 ms center_scaled_logo.
        logoView.setImageResource(System.currentTimeMillis() % 2 == 0 ? R.drawable.center_scaled_logo : R.drawable.rotating_logo);
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setText(R.string.loading);
        }

        return view;
    }


    public void showSafely(FragmentManager fm) {
        try {
            // commitAllowingStateLoss lets this run after the host saved its state, and any
            // exception is swallowed, so the dialog may simply not appear.
            fm.beginTransaction().add(this, "progress").commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The logo drawable set in onCreateView must implement Animatable; the cast below throws
        // otherwise.
        shimmerLayout.startShimmerAnimation();
        ((Animatable) logoView.getDrawable()).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((Animatable) logoView.getDrawable()).stop();
        shimmerLayout.stopShimmerAnimation();
    }

    /**
     * Clearing the views here means onStart must not run again before onCreateView rebinds them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logoView = null;
        shimmerLayout = null;
    }

    private static final int[] LOGO_COLORS = new int[]{
            0xFF795548,
            0xFF964F4C,
            0xFFB07D4A,
            0xFFE91E63,
            0xFF91A8D0,
            0xFFEB9687,
            0xFF70C1B3,
            0xFF4281A4
    };
}
