/*
 * Debounced click listener that keeps the binder and the activity, and on each tap calls onDone,
 * which validates the form and may start sign-up.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetupProfileActivity$$ViewBinder$3 extends DebouncingOnClickListener {
	final SetupProfileActivity$$ViewBinder binder;
	final SetupProfileActivity activity;

	SetupProfileActivity$$ViewBinder$3 (SetupProfileActivity$$ViewBinder binder, SetupProfileActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick (View view) {
		activity.onDone();
	}
}
