/*
 * Connects SetupProfileActivity's view fields and click handlers to its inflated layout. bind
 * looks up each view by id with findRequiredView, casts it to the field's type and stores it on
 * the target. The profile image, the birth date text and the done button also get the three
 * debounced listeners, which call onProfileClick, onBirthDateClick and onDone. unbind later nulls
 * the ten view fields on the same target.
 */
package io.galmevo.apps.dating.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import io.galmevo.apps.dating.R;

/**
 * The type parameter lets the same binder serve SetupProfileActivity and any subclass of it.
 */
public class SetupProfileActivity$$ViewBinder<T extends SetupProfileActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	@SuppressWarnings("unchecked")
	public void bind (final ButterKnife.Finder finder, final T target, Object source) {
		// The description string names the field or method, so a missing view reports which
		// binding could not be made.
		View view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onProfileClick'");
		target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
		view.setOnClickListener(new SetupProfileActivity$$ViewBinder$1(this, target));
		view = finder.findRequiredView(source, R.id.gender_icon, "field 'genderIcon'");
		target.genderIcon = finder.castView(view, R.id.gender_icon, "field 'genderIcon'");
		view = finder.findRequiredView(source, R.id.display_name_icon, "field 'displayNameIcon'");
		target.displayNameIcon = finder.castView(view, R.id.display_name_icon, "field 'displayNameIcon'");
		view = finder.findRequiredView(source, R.id.birthdate_icon, "field 'birthDateIcon'");
		target.birthDateIcon = finder.castView(view, R.id.birthdate_icon, "field 'birthDateIcon'");
		view = finder.findRequiredView(source, R.id.agreement, "field 'agreementText'");
		target.agreementText = finder.castView(view, R.id.agreement, "field 'agreementText'");
		view = finder.findRequiredView(source, R.id.birth_date_text, "field 'birthDateText' and method 'onBirthDateClick'");
		target.birthDateText = finder.castView(view, R.id.birth_date_text, "field 'birthDateText'");
		view.setOnClickListener(new SetupProfileActivity$$ViewBinder$2(this, target));
		view = finder.findRequiredView(source, R.id.display_name_input, "field 'displayNameInput'");
		target.displayNameInput = finder.castView(view, R.id.display_name_input, "field 'displayNameInput'");
		view = finder.findRequiredView(source, R.id.intro_spinner, "field 'introSpinner'");
		target.introSpinner = finder.castView(view, R.id.intro_spinner, "field 'introSpinner'");
		view = finder.findRequiredView(source, R.id.gender_radio, "field 'genderRadio'");
		target.genderRadio = finder.castView(view, R.id.gender_radio, "field 'genderRadio'");
		// The done button has no field; only its click handler is bound.
		view = finder.findRequiredView(source, R.id.btn_done, "method 'onDone'");
		view.setOnClickListener(new SetupProfileActivity$$ViewBinder$3(this, target));
	}

	@Override
	public void unbind (T target) {
		// Only the view fields are cleared; the click listeners set in bind stay on their views.
		target.toolbar = null;
		target.profileImage = null;
		target.genderIcon = null;
		target.displayNameIcon = null;
		target.birthDateIcon = null;
		target.agreementText = null;
		target.birthDateText = null;
		target.displayNameInput = null;
		target.introSpinner = null;
		target.genderRadio = null;
	}
}
