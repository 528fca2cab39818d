package io.galmevo.apps.dating.ui.dialog2;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import io.galmevo.apps.dating.service.RancamPipeline;

/**
 * Base of the app's screens. While any of them is started the pipeline keeps its stream open, so
 * messages, calls and notifications arrive live.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        RancamPipeline.startOnActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RancamPipeline.startOnActivityStopped(this);
    }

    /**
     * Makes the toolbar the action bar, with an up button; the screen handles android.R.id.home
     * itself.
     */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
