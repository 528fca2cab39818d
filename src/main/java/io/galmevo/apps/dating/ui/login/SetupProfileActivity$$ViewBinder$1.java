/*
 * Debounced click listener that keeps the binder and the activity, and on each tap calls the
 * activity's onProfileClick, which opens the photo option sheet.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetupProfileActivity$$ViewBinder$1 extends DebouncingOnClickListener {
	final SetupProfileActivity$$ViewBinder binder;
	final SetupProfileActivity activity;

	SetupProfileActivity$$ViewBinder$1 (SetupProfileActivity$$ViewBinder binder, SetupProfileActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick (View view) {
		activity.onProfileClick();
	}
}
