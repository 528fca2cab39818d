/*
 * Collects a new user's display name, birth date, gender, intro line and optional photo, validates
 * them, then signs the user up and opens the main screen. onDone checks the inputs in a fixed
 * order and then either hands off to SetupProfilePermissions for location or calls submitProfile
 * directly. startLocationUpdates ends in submitProfile whether an address arrives or an error
 * occurs, and a declined settings dialog offers retry or skip. submitProfile zips device info,
 * device location and a thumbnail into one ProfileUploader.signUp call, and onSignUpSuccess stores
 * items and the session before finishing. Photo capture, cropping and permission prompts share
 * photoFile across onActivityResult calls.
 */
package io.galmevo.apps.dating.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.renrorix.location.LocationProvider;
import com.app.net.rpc.user.proto.AttendResponse;
import com.server.rpc.proto.user.message.DeviceInfo;
import com.app.net.rpc.user.proto.LocationRequest2;
import com.server.rpc.proto.user.message.LoginResponse;
import com.yalantis.ucrop.UCrop;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.task.ThumbnailGenerator;
import io.galmevo.apps.dating.attendance.DeviceInfoProvider;
import io.galmevo.apps.dating.attendance.ProfileUploader;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity2;
import io.galmevo.apps.dating.ui.adapter.StringItemAdapter;
import io.galmevo.apps.dating.ui.dialog.DatePickerFragment;
import io.galmevo.apps.dating.ui.dialog.DateSelectedCallback;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSelectListener;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSheet;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.BirthdayUtils;
import io.galmevo.apps.dating.util.ChatUtil;
import io.galmevo.apps.dating.util.CountryCodeUtils;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NameValidator;
import io.galmevo.apps.dating.util.PhotoUtils;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.SnackbarUtils;
import io.galmevo.apps.dating.util.ToastUtils;

import java.io.File;
import java.util.Random;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;
import permissions.dispatcher.PermissionRequest;

/**
 * The activity registers itself as the gender group's change listener, the date picker's callback
 * and the photo option sheet's listener.
 */
public class SetupProfileActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, DateSelectedCallback, OptionSelectListener {
	@Inject LocationProvider locationClient;
	@Inject SessionManager dataManager;
	/**
	 * Shown from onDone until sign-up succeeds or fails; it is made non-cancelable, so a back
	 * press does not dismiss it.
	 */
	ProgressDialogFragment loadingDialog;
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.profile_image) ImageView profileImage;
	@Bind(R.id.gender_icon) ImageView genderIcon;
	@Bind(R.id.display_name_icon) ImageView displayNameIcon;
	@Bind(R.id.birthdate_icon) ImageView birthDateIcon;
	@Bind(R.id.agreement) TextView agreementText;
	@Bind(R.id.birth_date_text) TextView birthDateText;
	@Bind(R.id.display_name_input) EditText displayNameInput;
	@Bind(R.id.intro_spinner) Spinner introSpinner;
	@Bind(R.id.gender_radio) RadioGroup genderRadio;
	/**
	 * Both values come from the launching intent, and onCreate closes the screen when either is
	 * missing. The token is passed to signUp and the type is logged as the sign-up method.
	 */
	private String authToken;
	private String authType;
	/**
	 * Becomes true on the first gender change; onDone blocks submission until it is set, and the
	 * female warning only appears while it is still false.
	 */
	private boolean genderSelected = false;
	/**
	 * Holds the camera target file, then the cropped image. It is saved across recreation and
	 * handed as is to the thumbnail generator and signUp, staying null when no photo was chosen.
	 */
	File photoFile;
	/**
	 * Accent tint for highlighted icons and the main color of the crop screen.
	 */
	private int primaryColor;
	boolean pendingLocationRequest = false;
	/**
	 * True only while the last picked date gave an age of 17 years or more.
	 */
	private boolean isAdult = false;
	/**
	 * Once set, onDone skips the location permission request and submits at once.
	 */
	private boolean locationRejected = false;//used for optional location request
	private Subscription setupSubscription;
	/**
	 * Replaced on each startLocationUpdates call; submitProfile unsubscribes and clears it so
	 * later location emissions cannot start another submission.
	 */
	private Subscription locationSubscription;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_profile_activity);
		App.get(this).getComponent().inject(this);
		ButterKnife.bind(this);
		// The camera file path saved in onSaveInstanceState is restored because the result that
		// crops it can arrive after the activity was recreated.
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}
		authToken = getIntent().getStringExtra("auth");
		authType = getIntent().getStringExtra("type");
		// Sign-up cannot proceed without both extras, so the screen closes and return skips
		// binding any listener or adapter.
		if (authToken == null || authType == null) {
			finish();
			ToastUtils.showToast(this, "Invalid Request");
			return;
		}
		setupToolbar(toolbar);
		setTitle(R.string.title_setup_profile);
		genderRadio.setOnCheckedChangeListener(this);
		primaryColor = ResourcesCompat.getColor(getResources(), R.color.primaryAccent, getTheme());
		// fromHtml turns the agreement markup into spans, and LinkMovementMethod makes its links
		// tappable; any exception from setting the movement method is ignored so the text is still
		// shown.
		agreementText.setText(Html.fromHtml(getString(R.string.signin_agreement)));
		try {
			agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception ignored) {}
		displayNameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				String name = s.toString();
				// Live feedback runs only the blank check and then the special-character check;
				// the empty and length checks wait for onDone.
				if (NameValidator.BLANK_PATTERN.matcher(name).find()) {
					displayNameInput.setError(getString(R.string.error_display_name_blank));
				} else if (NameValidator.SPECIAL_CHARACTER_PATTERN.matcher(name).find()) {
					displayNameInput.setError(getString(R.string.error_display_name_special_characters));
				} else {
					displayNameInput.setError(null);
				}
			}
			@Override
			public void afterTextChanged (Editable s) {
				// The name icon is highlighted after every edit, even when the text is invalid or
				// empty.
				highlightIcon(displayNameIcon);
			}
		});
		// Pressing Next on the name keyboard moves straight to the birth date picker through
		// onEditorAction.
		displayNameInput.setOnEditorActionListener(this::onEditorAction);
		introSpinner.setAdapter(new StringItemAdapter(this, getResources().getStringArray(R.array.status_message_options)));
		// The intro starts at a random line; nextInt needs a positive bound, so the status options
		// array must hold at least one entry. Later the position, not the text, is what gets sent.
		introSpinner.setSelection(new Random().nextInt(introSpinner.getAdapter().getCount()));
	}

	/**
	 * Only the Next action is handled, by hiding the keyboard and opening the date picker;
	 * returning true consumes it, while any other action returns false so default handling runs.
	 */
	final boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_NEXT: {
				CommonUtils.hideKeyboard(this, v);
				onBirthDateClick();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
		// The sign-up stream and the location stream are both cancelled here.
		if (setupSubscription != null) {
			setupSubscription.unsubscribe();
		}
		if (locationSubscription != null) {
			locationSubscription.unsubscribe();
		}
	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			outState.putString("photoFile", photoFile.getAbsolutePath());
		}
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// The toolbar's up arrow closes the screen without keeping any of the entered data.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@OnClick(R.id.birth_date_text)
	public void onBirthDateClick () {
		// The keyboard is hidden before the picker opens; the chosen date comes back through
		// onDateSelected.
		CommonUtils.hideKeyboard(this, displayNameInput);
		DatePickerFragment datePicker = new DatePickerFragment();
		datePicker.setListener(this);
		datePicker.show(getSupportFragmentManager(), "datePicker");
	}

	@OnClick(R.id.profile_image)
	void onProfileClick () {
		// The sheet lists photo_options with camera and gallery icons, and the tapped row is
		// reported to onSelect.
		OptionSheet sheet = new OptionSheet(this, R.string.set_profile_picture, R.array.photo_options, R.drawable.attach_camera,
				R.drawable.attach_gallery);
		sheet.setListener(this);
		sheet.show();
	}

	@Override
	public void onCheckedChanged (RadioGroup group, int checkedId) {
		// The gender icon is lit on the first choice; later changes find its alpha already at 1
		// and skip this.
		if (ViewCompat.getAlpha(genderIcon) < 1) {
			ViewCompat.setAlpha(genderIcon, 1);
			genderIcon.setColorFilter(primaryColor);
		}
		// The warning shows only when the very first selection is female; switching to female
		// later shows nothing.
		if (!genderSelected && group.getCheckedRadioButtonId() == R.id.radio_female) {
			DialogUtils.newAlertDialog(this).setMessage(R.string.gender_warning_female).setPositiveButton(android.R.string.ok, null).show();
		}
		genderSelected = true;
		((RadioButton) genderRadio.getChildAt(0)).setError(null);
		((RadioButton) genderRadio.getChildAt(1)).setError(null);
	}

	@Override
	public void onSelect (int position) {
		// Row 0 starts the camera permission flow and row 1 the storage flow; any other row does
		// nothing.
		if (position == 0) {
			SetupProfilePermissions.requestCameraPermissions(this);
		} else if (position == 1) {
			SetupProfilePermissions.requestStoragePermissions(this);
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SetupProfilePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) {
		// 205 is the request code passed to startResolutionForResult in resolveLocationSettings,
		// so cancelling that settings dialog counts as rejecting location.
		if (requestCode == 205 && resultCode == Activity.RESULT_CANCELED) {
			Timber.d("User rejected loation request");
			onLocationRejected();
		} else if (requestCode == 815 && resultCode == Activity.RESULT_OK) {
			Uri sourceUri = Uri.fromFile(photoFile);
			Uri destUri = Uri.fromFile(PhotoUtils.getTempFile(this));
			int secondaryColor = ResourcesCompat.getColor(getResources(), R.color.primaryAccentDark, getTheme());
			PhotoUtils.startCrop(this, sourceUri, destUri, primaryColor, secondaryColor);
		} else if (requestCode == 1583 && resultCode == Activity.RESULT_OK) {
			int secondaryColor = ResourcesCompat.getColor(getResources(), R.color.primaryAccentDark, getTheme());
			if (intent != null && intent.getData() != null) {
				PhotoUtils.startCrop(this, intent.getData(), Uri.fromFile(PhotoUtils.getTempFile(this)), primaryColor, secondaryColor);
			} else {
				ToastUtils.showToast(this, "Failed to pick an image");
			}
		} else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
			Uri resultUri = UCrop.getOutput(intent);
			if (resultUri != null) {
				setProfilePhoto(resultUri);
				Timber.d("resultUri=%s", resultUri.getPath());
			}
		} else {
			// Crop errors are only logged, and every unmatched result, including cancellations,
			// continues to the clean-up below.
			if (resultCode == UCrop.RESULT_ERROR) {
				final Throwable cropError = UCrop.getError(intent);
				Timber.e(cropError, "Failed to crop");
			}
			// The location settings dialog and the gallery picker have nothing to do with the current photo
			if (requestCode != 205 && requestCode != 1583 && photoFile != null && photoFile.exists()) {
				// Deleting and clearing photoFile means a failed capture or crop leaves no photo
				// to upload.
				photoFile.delete();
				photoFile = null;
			}
		}
	}

	/**
	 * Nothing is shown while finishing, so no dialog attaches to a closing window; Continue
	 * proceeds with the pending permission request and Not now cancels it.
	 */
	void showCameraPermissionRationale (PermissionRequest callback) {
		if (!isFinishing()) {
			DialogUtils.createImageDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_folder_white_36dp)
					.setMessage(R.string.permission_camera_external_storage)
					.setPositiveButton(R.string.btn_continue, (dialog, which) -> onCameraRationaleContinue(callback, dialog, which))
					.setNegativeButton(R.string.btn_not_now, (dialog, which) -> onCameraRationaleCancel(callback, dialog, which)).show();
		}
	}

	static void onCameraRationaleContinue (PermissionRequest callback, DialogInterface dialog, int which) {
		callback.proceed();
	}

	static void onCameraRationaleCancel (PermissionRequest callback, DialogInterface dialog, int which) {
		callback.cancel();
	}

	/**
	 * The previous capture file is deleted before PhotoUtils.openCamera supplies the new target,
	 * so repeated captures do not leave old files behind.
	 */
	void createPhotoFile () {
		if (photoFile != null && photoFile.exists()) {
			photoFile.delete();
		}
		photoFile = PhotoUtils.openCamera(this);
	}

	void showCameraPermissionDenied () {
		// The camera rationale and the never-show text are joined with a single space into one
		// message.
		DialogUtils.createPermissionDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_folder_white_36dp).setMessage(
				getString(R.string.permission_camera_external_storage) + ' '
						+ getString(R.string.permission_camera_external_storage_never_show)).show();
	}

	/**
	 * Same pattern as the camera rationale, with only the folder icon and the gallery message.
	 */
	void showGalleryPermissionRationale (PermissionRequest callback) {
		if (!isFinishing()) {
			DialogUtils.createImageDialog(this, R.drawable.ic_folder_white_36dp).setMessage(R.string.permission_gallery)
					.setPositiveButton(R.string.btn_continue, (dialog, which) -> onGalleryRationaleContinue(callback, dialog, which))
					.setNegativeButton(R.string.btn_not_now, (dialog, which) -> onGalleryRationaleCancel(callback, dialog, which)).show();
		}
	}

	static void onGalleryRationaleContinue (PermissionRequest callback, DialogInterface dialog, int which) {
		callback.proceed();
	}

	static void onGalleryRationaleCancel (PermissionRequest callback, DialogInterface dialog, int which) {
		callback.cancel();
	}

	void openGallery () {
		PhotoUtils.openGallery(this);
	}

	void showGalleryPermissionDenied () {
		DialogUtils.createPermissionDialog(this, R.drawable.ic_folder_white_36dp).setMessage(
				getString(R.string.permission_gallery) + ' ' + getString(R.string.permission_gallery_never_show)).show();
	}

	/**
	 * Checks location settings for the request from LocationProvider, asking for the dialog to
	 * always show, then requests a location, stores it through dataManager.updateLocation and
	 * resolves it to an address string. Every step runs on io threads, and only the final address
	 * or error is delivered on the main thread, to onLocationUpdated or onLocationError.
	 */
	void startLocationUpdates () {
		LocationRequest locationRequest = LocationProvider.createLocationRequest();
		LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build();
		Observable<Location> locationSettingsFlow = locationClient.checkLocationSettings(settingsRequest)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.doOnNext(this::resolveLocationSettings)
				.flatMap(settingsResult -> requestLocation(locationRequest, settingsResult))
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io());
		locationSubscription = locationSettingsFlow.doOnNext(dataManager::updateLocation)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.flatMap(locationClient::getAddress)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onLocationUpdated, this::onLocationError);
	}

	/**
	 * Only RESOLUTION_REQUIRED is acted on, by opening the system dialog whose answer reaches
	 * onActivityResult with code 205; any status continues to requestLocation because this runs
	 * inside doOnNext.
	 */
	void resolveLocationSettings (LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				try {
					// Show the dialog by calling startResolutionForResult(), and check the result
					// in onActivityResult().
					Timber.d("startResolutionForResult");
					status.startResolutionForResult(this, 205);
				} catch (IntentSender.SendIntentException exception) {
					// A failure to open the dialog is only logged, and the location request still
					// goes ahead.
					Timber.e("Error opening settings activity.", exception);
				}
				break;
		}
	}

	// Requests a location once the settings check has run; its result is not inspected.
	Observable<Location> requestLocation (LocationRequest locationRequest , LocationSettingsResult locationSettingsResult) {
		return locationClient.requestLocationUpdate(locationRequest);
	}

	/**
	 * Stores the resolved address in dataManager before submitProfile reads the form and sends it.
	 */
	void onLocationUpdated (String location) {
		dataManager.setAddress(location);
		submitProfile();
		if (locationSubscription != null) {
			locationSubscription.unsubscribe();
		}
	}

	/**
	 * A failed location lookup does not block sign-up; the profile is still submitted, just
	 * without the address.
	 */
	void onLocationError (Throwable throwable) {
		submitProfile();
		Timber.e(throwable, "Failed to update location");
	}

	void showLocationSettingsPrompt () {
		if (!isFinishing()) {
			// Allow calls ChatUtil.openAppSettings; Cancel only closes the dialog.
			DialogUtils.newAlertDialog(this).setMessage(R.string.location_never_askagain).setCancelable(true).setPositiveButton(R.string.btn_allow,
					this::openAppSettings).setNegativeButton(android.R.string.cancel, null).show();
		}
	}

	final void openAppSettings (DialogInterface dialog, int which) {
		ChatUtil.openAppSettings(this);
	}

	/**
	 * Stops any running location stream and marks location as rejected so onDone will not ask
	 * again. The dialog cannot be cancelled, so the user must choose between retrying
	 * startLocationUpdates and submitting without location, while the progress dialog stays up.
	 */
	protected void onLocationRejected () {
		if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
			locationSubscription.unsubscribe();
		}
		locationRejected = true;
		if (!isFinishing()) {
			DialogUtils.newAlertDialog(this).setTitle(R.string.location_request_rejected).setMessage(R.string.enable_location_to_view_other_users_distance)
					.setCancelable(false)
					.setPositiveButton(R.string.btn_set_enable_location, this::retryLocation)
					.setNegativeButton(R.string.btn_not_this_time, this::skipLocationAndSubmit).show();
		}
	}

	final void retryLocation (DialogInterface dialog, int which) {
		startLocationUpdates();
	}

	void skipLocationAndSubmit (DialogInterface dialog, int which) {
		submitProfile();
	}

	void continueSubmitProfile () {
		submitProfile();
	}

	/**
	 * The cropped file replaces photoFile for upload. Glide decodes it as ARGB_8888 and skips both
	 * caches so a reused file path shows the new image instead of a cached one.
	 */
	private void setProfilePhoto (Uri avatarUri) {
		photoFile = new File(avatarUri.getPath());
		Glide.with(SetupProfileActivity.this).load(avatarUri).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true).into(profileImage);
	}

	@Override
	public void onDateSelected (LocalDate date) {
		if (date != null) {
			LocalDate now = LocalDate.now();
			int age = Period.between(date, now).getYears();
			if (age >= 17) {
				isAdult = true;
				birthDateText.setTag(date);
				birthDateText.setError(null);
				String dateText = BirthdayUtils.formatDate(date);
				birthDateText.setText(getString(R.string.birthdate_age, dateText, BirthdayUtils.getAge(date)));
				highlightIcon(birthDateIcon);
				return;
			} else {
				birthDateText.setTag(null);
				birthDateText.setText(getString(R.string.btn_not_set));
				SnackbarUtils.showSnackbar(profileImage, R.string.minimum_age_required, 0);
			}
		}
		isAdult = false;
		dimIcon(birthDateIcon);
	}

	@OnClick(R.id.btn_done)
	void onDone () {
		String displayName = displayNameInput.getText().toString();
		if (TextUtils.isEmpty(displayName)) {
			displayNameInput.setError(getString(R.string.error_display_name_empty));
		} else if (displayName.length() < 2 || displayName.length() > 16) {
			displayNameInput.setError(getString(R.string.error_display_name_length, 2, 16));
		} else if (NameValidator.BLANK_PATTERN.matcher(displayName).find()) {
			displayNameInput.setError(getString(R.string.error_display_name_blank));
		} else if (NameValidator.SPECIAL_CHARACTER_PATTERN.matcher(displayName).find()) {
			displayNameInput.setError(getString(R.string.error_display_name_special_characters));
		} else {
			displayNameInput.setError(null);
			if (birthDateText.getTag() == null) {
				birthDateText.setError(getString(R.string.error_birth_date_empty));
			} else if (!genderSelected) {
				((RadioButton) genderRadio.getChildAt(0)).setError(getString(R.string.error_gender_not_selected));
				genderRadio.getChildAt(0).requestFocus();
				((RadioButton) genderRadio.getChildAt(1)).setError(getString(R.string.error_gender_not_selected));
			} else {
				loadingDialog = ProgressDialogFragment.newInstance(getString(R.string.setting_up_profile));
				loadingDialog.setCancelable(false);
				loadingDialog.showSafely(getSupportFragmentManager());
				if (AppPrefs.getLocation(this) == null && !locationRejected) {
					SetupProfilePermissions.requestLocationPermissions(this);
				} else {
					submitProfile();
				}
			}
		}
	}

	/**
	 * Reads the form at call time: a checked female button maps to FEMALE and anything else to
	 * MALE, and the intro is sent as its spinner position, so the fourth entry becomes "3". Device
	 * info, device location and the thumbnail are zipped, so signUp starts only after each source
	 * has emitted, and merge flattens the returned sign-up stream into its LoginResponse values.
	 */
	private void submitProfile () {
		final GenderFilter preferredGender =
				genderRadio.getCheckedRadioButtonId() == R.id.radio_female ? GenderFilter.FEMALE : GenderFilter.MALE;
		final String displayName = displayNameInput.getText().toString();
		final LocalDate birthDate = (LocalDate) birthDateText.getTag();
		final String statusMessage = String.valueOf(introSpinner.getSelectedItemPosition());
		String country = CountryCodeUtils.getCountryCode(this);
		final Observable<DeviceInfo> deviceInfoFlow = DeviceInfoProvider.fetchDeviceInfo(this);
		final Observable<LocationRequest2> locationInfoFlow = DeviceInfoProvider.locateDevice(this);
		final Observable<File> thumbFlow = ThumbnailGenerator.create(photoFile, PhotoUtils.getThumbFile(this)).subscribeOn(Schedulers.io());
		// The location stream is stopped before signing up so a late location cannot trigger a
		// second submission.
		if (locationSubscription != null) {
			locationSubscription.unsubscribe();
			locationSubscription = null;
		}
		final Observable<LoginResponse> setupObservable =
				Observable.merge(Observable.zip(deviceInfoFlow, locationInfoFlow, thumbFlow,
						(deviceInfo, locationInfo, thumbFile) -> buildSignUpObservable(preferredGender, country, displayName,
								statusMessage, birthDate, deviceInfo, locationInfo, thumbFile)));
		// No observeOn is applied, so both callbacks post their UI work through runOnUiThread.
		setupSubscription = setupObservable.subscribe(this::onSignUpSuccess, this::onSetupError);
	}

	final Observable<LoginResponse> buildSignUpObservable (GenderFilter preferredGender, String country, String displayName, String statusMessage,
			LocalDate birthdate, DeviceInfo deviceInfo, LocationRequest2 locationInfo, File thumbFile) {
		// authToken and photoFile are read when the zip fires, next to the thumbnail file
		// generated from the photo.
		return ProfileUploader.signUp(authToken, deviceInfo, locationInfo, preferredGender, displayName, statusMessage,
				country, birthdate, photoFile, thumbFile);
	}

	/**
	 * Logs the sign-up to Answers with age, gender (1 maps to "Male", any other value to "Female")
	 * and display name. It then builds the User with points and cash, saves returned items in one
	 * Realm transaction when there are any, and persists the session before the UI step runs on
	 * the main thread.
	 */
	void onSignUpSuccess (LoginResponse response) {
		Bundle params = new Bundle();
		params.putString("user_id", String.valueOf(response.user.id));
		params.putString("display_name", String.valueOf(response.user.displayName));
		params.putString("auth_type", authType);
		Answers.getInstance().logSignUp(new SignUpEvent().putMethod(authType)
				.putCustomAttribute("Age", BirthdayUtils.getAge(response.user.birthDate))
				.putCustomAttribute("Gender", response.user.gender == 1 ? "Male" : "Female")
				.putCustomAttribute("Display Name", response.user.displayName).putSuccess(true));
		User user = new User(response.user);
		user.setPoint(response.point);
		user.setCash(response.cash);
		if (response.items.length > 0) {
			RealmUtils.executeTransaction(realm -> saveItemsToRealm(response, realm));
		}
		// When the stored value differs from the new user id, RealmUtils.executeNoOpTransaction
		// runs and the id is stored, so this happens once for each newly seen id.
		if (AppPrefs.getLastLoginTime(this) != user.getId()) {
			RealmUtils.executeNoOpTransaction();
			AppPrefs.setLastLoginTime(this, user.getId());
		}
		dataManager.persistSession(response.auth, user, response.sessionInfo);
		runOnUiThread(this::onSetupComplete);
	}

	/**
	 * copyToRealmOrUpdate overwrites an item already stored with the same primary key instead of
	 * adding a duplicate.
	 */
	static void saveItemsToRealm (LoginResponse response, io.realm.Realm realm) {
		for (AttendResponse store : response.items) {
			realm.copyToRealmOrUpdate(new Item(store));
		}
	}

	/**
	 * Runs on the main thread after the session is saved; finishing after opening the main screen
	 * keeps this form out of the back stack.
	 */
	final void onSetupComplete () {
		DialogUtils.dismissSafely(loadingDialog);
		ChatUtil.openMain(this);
		finish();
	}

	void onSetupError (Throwable throwable) {
		Timber.e(throwable, "Failed to set up profile");
		// The message is computed here, then showing it and dismissing the progress dialog are
		// posted to the main thread in that order.
		String errorMessage = ErrorMessages.getErrorMessage(this, throwable, this::getErrorMessage);
		runOnUiThread(() -> showSetupError(errorMessage));
		runOnUiThread(this::dismissLoading);
	}

	/**
	 * Maps a gRPC status to text for showSetupError. NOT_FOUND yields null, which showSetupError
	 * answers with the expired-token dialog; OUT_OF_RANGE Base64-decodes the status description
	 * into the not-allowed-name message; all other codes give the generic bad-request text.
	 */
	String getErrorMessage (io.grpc.Status status) {
		String message;
		switch (status.getCode()) {
			case NOT_FOUND: {
				message = null;
				break;
			}
			case OUT_OF_RANGE: {
				message = getString(R.string.error_display_name_not_allowed, new String(Base64.decode(status.getDescription(), Base64.DEFAULT)));
				break;
			}
			default: {
				message = getString(R.string.error_bad_request);
				break;
			}
		}
		return message;
	}

	/**
	 * A non-null message is shown as a long snackbar. A null message opens a non-cancelable dialog
	 * whose OK closes this screen, and any exception while showing it is ignored.
	 */
	void showSetupError (String message) {
		DialogUtils.dismissSafely(loadingDialog);
		if (message != null) {
			Snackbar.make(profileImage, message, Snackbar.LENGTH_LONG).show();
		}
		if (message == null && !isFinishing()) {
			try {
				DialogUtils.newAlertDialog(this).setMessage(R.string.error_auth_token_expired).setCancelable(false)
						.setPositiveButton(android.R.string.ok, this::onAuthTokenExpired).show();
			} catch (Exception ignored) {}
		}
	}

	void onAuthTokenExpired (DialogInterface dialog, int which) {
		dialog.dismiss();
		finish();
	}

	final void dismissLoading () {
		DialogUtils.dismissSafely(loadingDialog);
	}

	/**
	 * Lit state is full opacity plus accent tint, and dimIcon reverses it with 0.4 opacity and no
	 * tint; null icons are skipped in both.
	 */
	private void highlightIcon (ImageView icon) {
		if (icon != null) {
			ViewCompat.setAlpha(icon, 1);
			icon.setColorFilter(primaryColor);
		}
	}

	private void dimIcon (ImageView icon) {
		if (icon != null) {
			ViewCompat.setAlpha(icon, 0.4f);
			icon.clearColorFilter();
		}
	}
}
