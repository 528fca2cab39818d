/*
 * Debounced click listener that keeps the binder and the activity, and on each tap calls
 * onBirthDateClick, which hides the keyboard and opens the date picker.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetupProfileActivity$$ViewBinder$2 extends DebouncingOnClickListener {
	final SetupProfileActivity$$ViewBinder binder;
	final SetupProfileActivity activity;

	SetupProfileActivity$$ViewBinder$2 (SetupProfileActivity$$ViewBinder binder, SetupProfileActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick (View view) {
		activity.onBirthDateClick();
	}
}
