/*
 * Lets the signed-in user edit profile fields, location and picture. bindProfile fills the list
 * with a ProfileAdapter whose row taps come back through bindItem and open one dialog per field.
 * Confirming leads to saveField, which marks the row UPDATING and sends the value with
 * StatusUpdater; on success it updates the stored Realm user, the session user and the row title,
 * shows DONE, and returns to IDLE three seconds later. Each choice dialog resets the shared
 * selectedIndex to -1 when it opens. Location runs a settings check, fix, address lookup and
 * upload chain; pictures go through camera or gallery, crop, thumbnail and upload, with photoFile
 * surviving recreation.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.net.rpc.common.proto.EmptyResponse;
import com.app.net.rpc.common.proto.PictureResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.renrorix.location.LocationProvider;
import com.yalantis.ucrop.UCrop;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.event.Count;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.task.ThumbnailGenerator;
import io.galmevo.apps.dating.attendance.AvatarUploader;
import io.galmevo.apps.dating.attendance.LocationUpdater;
import io.galmevo.apps.dating.attendance.ServerTimeLoader;
import io.galmevo.apps.dating.attendance.StatusUpdater;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.widget.colorpicker.ColorPickerAdapter;
import io.galmevo.apps.dating.ui.widget.decoration.SpacingItemDecoration;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSelectListener;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSheet;
import io.galmevo.apps.dating.util.BirthdayUtils;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.NameValidator;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.PhotoUtils;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.StatusMessageUtils;
import io.galmevo.apps.dating.util.ToastUtils;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

import permissions.dispatcher.PermissionRequest;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class EditProfileActivity extends BaseActivity
        implements ProfileItemBinder, OptionSelectListener {

  /**
   * Needs no extras, because the activity reads the user from the session in onCreate; each launch
   * also logs a content view in Answers.
   */
  public static void launch(Context context) {
    context.startActivity(new Intent(context, EditProfileActivity.class));
    Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Edit Profile"));
  }

  /**
   * Filled by the component injection in onCreate, which runs before anything reads the user.
   */
  SessionManager dataManager;
  LocationProvider locationProvider;

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.list) RecyclerView list;
  @Bind(R.id.appbar) AppBarLayout appBarLayout;
  @Bind(R.id.profile_image) ImageView profileImage;

  private boolean isBusy = false;

  private ProfileAdapter adapter;

  /**
   * The running location chain. updateLocation, onLocationPermissionRejected and onDestroy
   * unsubscribe it, and updateLocation does so before starting a new chain, so at most one runs at
   * a time.
   */
  protected Subscription locationSubscription;
  /**
   * Parallel arrays built once by showCountryDialog and sorted by display name. Index i of one
   * matches index i of the other, and selectedCountryIndex points into both.
   */
  String[] countryCodes;
  CharSequence[] countryNames;
  /**
   * Row picked in the open choice dialog, or -1 while nothing has been tapped. The confirm
   * handlers save only when it is 0 or more. Pressing the positive button without tapping a row
   * therefore saves nothing, even when the dialog shows a preselected row.
   */
  int selectedIndex = -1;
  /**
   * Preselected row of the country dialog, or -1 if the user's code was not found. It is set
   * during the first list build and again after a successful country save.
   */
  int selectedCountryIndex = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before dataManager is read a few lines below.
    App.get(this).getComponent().inject(this);
    setContentView(R.layout.edit_profile_activity);
    ButterKnife.bind(this);
    // Restores the camera output path, so a camera result that arrives after the activity was
    // recreated still finds its file in onActivityResult.
    if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
      photoFile = new File(savedInstanceState.getString("photoFile"));
    }
    // Without a user, adapter stays null and no toolbar or image is set up. The handlers below
    // that check adapter for null then skip their row updates.
    if (dataManager.getUser() != null) {
      bindProfile(dataManager.getUser());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    // The toolbar's up arrow just closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the path is saved; the file itself stays on disk until the camera result is handled.
    if (photoFile != null) {
      outState.putString("photoFile", photoFile.getAbsolutePath());
    }
  }

  @Override
  protected void onDestroy() {
    // Stops a location chain that is still running, so its callbacks do not reach a destroyed
    // activity.
    if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
      locationSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  private void bindProfile(User user) {
    setupToolbar(toolbar);
    setTitle(R.string.title_edit_profile);

    // The activity is passed in as the ProfileItemBinder, so row taps on the adapter call back
    // into bindItem and bindSingleLineItem.
    adapter = new ProfileAdapter(this, user);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setHasFixedSize(true);
    list.setAdapter(adapter);

    // Cancels any pending Glide load into the image view before a new one may start.
    Glide.clear(profileImage);
    Timber.d("profileUrl=%s", user.getProfileUrl());
    // With an empty profile URL the layout's own image stays. Otherwise the thumbnail URL is
    // loaded, with empty_profile used as both placeholder and error image.
    if (!TextUtils.isEmpty(user.getProfileUrl())) {
      Glide.with(this) //
          .load(user.thumbnailProfileUrl()) //
          .placeholder(R.drawable.empty_profile) //
          .diskCacheStrategy(DiskCacheStrategy.SOURCE) //
          .error(R.drawable.empty_profile) //
          .listener(new RequestListener<String, GlideDrawable>() {
            @Override public boolean onException(Exception e, String model,
                Target<GlideDrawable> target, boolean isFirstResource) {
              Timber.e(e, "onException picture model=%s", model);
              // Returning false lets Glide go on to show the error drawable.
              return false;
            }

            @Override public boolean onResourceReady(GlideDrawable resource, String model,
                Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              Timber.d("onResourceReady model=%s isFromMemoryCache=%s isFirstResource=%s",
                  model, isFromMemoryCache, isFirstResource);
              // The drawable is set by hand here, and returning false still lets Glide deliver it
              // to the target.
              profileImage.setImageDrawable(resource);
              return false;
            }
          }) //
          .into(profileImage);
    }
  }

  private void showDisplayNameDialog() {
    // A logged-out session gets no dialog.
    if (!dataManager.isLoggedOut()) {
      View view = getLayoutInflater().inflate(R.layout.edit_display_name_dialog, null);
      EditText nickname = (EditText) view.findViewById(R.id.nickname_edit);
      AlertDialog dlg =
          DialogUtils.createImageDialog(this, R.drawable.ic_person_white_36dp) //
              .setView(view) //
              .setPositiveButton(R.string.btn_edit, null) //
              .setNegativeButton(android.R.string.cancel, null) //
              .show();
      // getButton returns the button only after show(), so this must come after it.
      Button button = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
      button.setOnClickListener(v -> onDisplayNameConfirm(nickname, dlg, v));
    }
  }

  /**
   * Disables the field while it is checked. validateDisplayName starts the save and returns true
   * only for a valid new name, which closes the dialog. Otherwise its field error stays visible
   * and the field is enabled again for editing.
   */
  void onDisplayNameConfirm(EditText nickname, AlertDialog dlg, View v) {
    nickname.setEnabled(false);
    boolean cancelable = validateDisplayName(nickname);
    if (cancelable) {
      dlg.dismiss();
    } else {
      nickname.setEnabled(true);
    }
  }

  private void showStatusMessageDialog() {
    selectedIndex = -1;
    // The stored status message is the index of the chosen option, written as text. A value that
    // does not parse preselects option 0.
    CharSequence[] items = getResources().getTextArray(R.array.status_message_options);
    DialogUtils.createImageDialog(this, R.drawable.ic_comment_processing_white_36dp) //
        .setSingleChoiceItems(items, //
            NumberParser.parseIntOrDefault(dataManager.getUser().getStatusMessage(), 0),
            this::onStatusMessageSelected) //
        .setNegativeButton(android.R.string.cancel, null) //
        .setPositiveButton(R.string.btn_update, this::onStatusMessageConfirm) //
        .show();
  }

  private void onStatusMessageSelected(DialogInterface dialog, int which) {
    selectedIndex = which;
  }

  private void onStatusMessageConfirm(DialogInterface dialog, int which) {
    // Saves the row index as text: for example, the third option is stored as "2".
    if (selectedIndex >= 0) {
      saveStatusMessage(String.valueOf(selectedIndex));
    }
  }

  private void showRateDialog() {
    selectedIndex = -1;
    CharSequence[] items = getResources().getTextArray(R.array.rate_options);
    // getRate() / 5 uses integer division to pick the preselected row. A rate of 15 checks row 3,
    // and so does a rate of 17.
    DialogUtils.createImageDialog(this, R.drawable.ic_heart_box_white_36dp)
        .setSingleChoiceItems(items, dataManager.getUser().getRate() / 5,
            this::onRateSelected) //
        .setNegativeButton(android.R.string.cancel, null) //
        .setPositiveButton(R.string.btn_update, (dialog, which) -> onRateConfirm(items, dialog, which)) //
        .show();
  }

  private void onRateSelected(DialogInterface dialog, int which) {
    selectedIndex = which;
  }

  void onRateConfirm(CharSequence[] items, DialogInterface dialog, int which) {
    if (selectedIndex >= 0) {
      // The option's own text is parsed as the rate, so every rate_options entry must be a plain
      // integer, or Integer.parseInt throws.
      saveRateFromString(items[selectedIndex].toString());
    }
  }

  private void openCallReviews() {
    CallReviewsActivity.start(this);
  }

  private void showColorPicker() {
    int colorValue = dataManager.getUser().getColor();
    // Masks off alpha and formats the remaining 24 bits as six hex digits. For example, 0xFF3366CC
    // & 0xFFFFFF gives 0x3366CC, shown as "#3366CC"; this is the string handed to the adapter as
    // the current color.
    String color = String.format("#%06X", (0xFFFFFF & colorValue));
    ColorPickerAdapter adapter = new ColorPickerAdapter(this, color);

    RecyclerView list = new RecyclerView(this);

    // Converts 20dp to pixels for the screen density: 60 px at density 3.0, or 20 px at 1.0.
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
        getResources().getDisplayMetrics());
    // The custom title previews the color. Its background starts as the user's color, and the
    // palette icon is tinted to contrast with it; onColorPicked updates both.
    LinearLayout selectedColor = new LinearLayout(this);
    selectedColor.setBackgroundColor(dataManager.getUser().getColor());
    selectedColor.setPadding(0, padding, 0, padding);
    selectedColor.setGravity(Gravity.CENTER);

    ImageView icon = new ImageView(selectedColor.getContext());
    icon.setImageResource(R.drawable.ic_palette_white_36dp);
    icon.setColorFilter(ColorUtils.getContrastColor(colorValue));
    selectedColor.addView(icon);

    // Reset so that confirming without picking a swatch saves nothing.
    selectedIndex = -1;
    adapter.setOnColorPickedListener(
        (position, pickedColor) -> onColorPicked(selectedColor, icon, position, pickedColor));

    DialogUtils.newAlertDialog(this) //
        .setCustomTitle(selectedColor) //
        .setView(list) //
        .setNegativeButton(android.R.string.cancel, null) //
        .setPositiveButton(R.string.btn_update, (dialog, which) -> onColorConfirm(adapter, dialog, which))
        .show();

    list.setAdapter(adapter);
    list.setHasFixedSize(true);
    list.addItemDecoration(new SpacingItemDecoration(this));
    // Five swatches per row. Scrolling to the current selection is needed only when the palette is
    // longer than one row.
    int numColumns = 5;
    list.setLayoutManager(new GridLayoutManager(this, numColumns));
    list.requestLayout();

    if (adapter.getColorCount() > numColumns) {
      int position = adapter.getSelectedPosition();
      list.scrollToPosition(position);
    }
  }

  void onColorPicked(LinearLayout selectedColor, ImageView icon, int position, String color) {
    selectedIndex = position;
    // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the adapter
    // must report colors in a form it accepts.
    int colorInt = Color.parseColor(color);
    selectedColor.setBackgroundColor(colorInt);
    icon.setColorFilter(ColorUtils.getContrastColor(colorInt));
  }

  void onColorConfirm(ColorPickerAdapter adapter, DialogInterface dialog, int which) {
    if (selectedIndex >= 0) {
      // selectedIndex is the position the pick callback reported, and it indexes the same
      // adapter's colors array.
      saveColor(adapter.colors[selectedIndex]);
    }
  }

  private void showBirthDatePicker() {
    // LocalDate.parse accepts only ISO text such as 2000-01-31, so the stored birth date must be
    // in that form; saveBirthDate writes it that way through LocalDate.toString.
    LocalDate birthday = LocalDate.parse(dataManager.getUser().getBirthDate());
    DatePickerDialog dialog =
        new DatePickerDialog(this, R.style.Theme_App_AlertDialog, null, birthday.getYear(),
            birthday.getMonthValue() - 1, birthday.getDayOfMonth());
    // The date-set listener is null, so the date is read only when this positive button is
    // pressed.
    dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_set),
        (dlg, which) -> onBirthDateConfirm(dialog, dlg, which));
    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
        (dlg, which) -> { });
    dialog.show();
  }

  /**
   * Reads the picker's current fields directly, so the saved date is whatever the picker shows
   * when the button is pressed.
   */
  void onBirthDateConfirm(DatePickerDialog dialog, DialogInterface dlg, int which) {
    DatePicker picker = dialog.getDatePicker();
    LocalDate birthDate =
        LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    saveBirthDate(birthDate);
  }

  private void showCountryDialog() {
    // Upper-cased to match the form Locale.getCountry returns. For example, a stored "jp" is
    // compared as "JP".
    String country2 = dataManager.getCountry2().toUpperCase();
    // The name and code arrays are built only once and reused by later openings.
    // selectedCountryIndex is searched only during this first build; after that only applyCountry
    // moves it.
    if (countryNames == null) {
      List<Locale> localeList = new ArrayList<>();
      for (String country : Locale.getISOCountries()) {
        Locale locale = new Locale(Locale.getDefault().getLanguage(), country);
        localeList.add(locale);
      }
      // Uses plain String.compareTo, so the order follows UTF-16 code units rather than locale
      // collation: a name starting with "Å" sorts after one starting with "Z".
      Collections.sort(localeList,
          (first, second) -> first.getDisplayCountry().compareTo(second.getDisplayCountry()));
      countryNames = new CharSequence[localeList.size()];
      countryCodes = new String[localeList.size()];
      for (int i = 0; i < countryNames.length; i++) {
        Locale locale = localeList.get(i);
        String code = locale.getCountry();
        countryNames[i] = locale.getDisplayCountry();
        countryCodes[i] = code;
        if (selectedCountryIndex < 0 && country2.equals(code)) {
          selectedCountryIndex = i;
        }
      }
    }

    selectedIndex = -1;
    DialogUtils.createImageDialog(this, R.drawable.ic_flag_white_36dp)
        .setSingleChoiceItems(countryNames, selectedCountryIndex, this::onCountrySelected)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.btn_update, this::onCountryConfirm)
        .show();
  }

  private void onCountrySelected(DialogInterface dialog, int which) {
    selectedIndex = which;
  }

  private void onCountryConfirm(DialogInterface dialog, int which) {
    if (selectedIndex >= 0) {
      // Codes are sent and stored in lower case: "JP" is saved as "jp".
      saveCountry(countryCodes[selectedIndex].toLowerCase());
    }
  }

  /**
   * Shared save path for the dialog fields. fieldType picks the adapter row, and profileField and
   * value go to StatusUpdater. Success runs onFieldSaved and failure runs onFieldError.
   * completeAction updates the session user and the row title, while successAction edits the
   * stored Realm user inside a transaction.
   */
  private void saveField(int fieldType, int profileField, String value, Action0 completeAction,
      Action1<User> successAction) {
    if (adapter != null) {
      adapter.setState(fieldType, ProfileItemState.UPDATING);
    }
    StatusUpdater //
        .load(profileField, value) //
        .observeOn(AndroidSchedulers.mainThread()) //
        .subscribe(result -> onFieldSaved(successAction, completeAction, profileField,
                fieldType, result),
            error -> onFieldError(fieldType, error));
  }

  void onFieldSaved(Action1<User> successAction, Action0 completeAction, int profileField,
      int fieldType, EmptyResponse result) {
    // Order of steps: the Realm user is written first, then the session copy and row title, then a
    // Count event carrying the field number is posted, and finally the row shows DONE.
    RealmUtils.executeTransaction(realm -> loadUser(successAction, realm));
    completeAction.call();
    EventBus.getDefault().post(new Count(profileField));
    setFieldDone(fieldType);
  }

  void loadUser(Action1<User> successAction, Realm realm) {
    long id = dataManager.getUserId();
    // If no stored user matches the session id, the Realm edit is skipped, but the rest of
    // onFieldSaved still runs.
    User user = realm.where(User.class).equalTo("id", id).findFirst();
    if (user != null) {
      successAction.call(user);
    }
  }

  void onFieldError(int fieldType, Throwable error) {
    // getNameErrorMessage is handed to ErrorMessages as the mapper that turns a gRPC status into
    // text.
    String message = ErrorMessages.getErrorMessage(this, error, this::getNameErrorMessage);
    Snackbar.make(profileImage, message, Snackbar.LENGTH_LONG).show();

    if (adapter != null) {
      adapter.setState(fieldType, ProfileItemState.ERROR);
    }
  }

  /**
   * Maps a status code to a message. NOT_FOUND gives null, FAILED_PRECONDITION asks for a higher
   * review score, OUT_OF_RANGE names the rejected text, and every other code gives the generic
   * bad-request message.
   */
  String getNameErrorMessage(io.grpc.Status errorStatus) {
    String message = null;
    switch (errorStatus.getCode()) {
      case NOT_FOUND:
        break;
      case FAILED_PRECONDITION:
        message = getString(R.string.high_review_score_required, getString(R.string.app_name));
        break;
      case OUT_OF_RANGE:
        // The description arrives Base64-encoded and is turned back into text with the platform
        // default charset before it is shown.
        String prohibited = new String(Base64.decode(errorStatus.getDescription(), Base64.DEFAULT));
        message = getString(R.string.error_display_name_not_allowed, prohibited);
        break;
      default:
        message = getString(R.string.error_bad_request);
        break;
    }
    return message;
  }

  /**
   * Without an adapter, neither the DONE state nor the later IDLE reset happens.
   */
  private void setFieldDone(int fieldType) {
    if (adapter != null) {
      adapter.setState(fieldType, ProfileItemState.DONE);

      // After three seconds the row goes back to IDLE. The switch to the main thread comes first
      // because the adapter is touched.
      Observable.timer(3, TimeUnit.SECONDS) //
          .observeOn(AndroidSchedulers.mainThread()) //
          .subscribe(num -> setFieldIdle(fieldType, num));
    }
  }

  void setFieldIdle(int fieldType, Long num) {
    try {
      if (adapter != null) {
        adapter.setState(fieldType, ProfileItemState.IDLE);
      }
    } catch (Exception e) {
    }
  }

  private void saveStatusMessage(String statusMessage) {
    saveField(ProfileAdapter.TYPE_STATUS_MESSAGE, 1, statusMessage,
        () -> applyStatusMessage(statusMessage),
        user -> user.setStatusMessage(statusMessage));
  }

  /**
   * Runs only after the server has accepted the value. The row title shows the option's text, not
   * the stored index.
   */
  void applyStatusMessage(String statusMessage) {
    dataManager.getUser().setStatusMessage(statusMessage);
    adapter.getItem(ProfileAdapter.TYPE_STATUS_MESSAGE).title =
        StatusMessageUtils.getStatusMessage(this, statusMessage);

    Answers.getInstance().logCustom(new CustomEvent("Change Status Message")
        .putCustomAttribute("Value", StatusMessageUtils.getStatusMessage(this, statusMessage)));
  }

  private void saveRateFromString(String stringValue) {
    // Parsed once, so the session and Realm users get the number while the server receives the
    // original text.
    int intValue = Integer.parseInt(stringValue);
    saveField(ProfileAdapter.TYPE_RATE, 2, stringValue,
        () -> applyRate(intValue), user -> user.setRate(intValue));
  }

  private void applyRate(int rate) {
    dataManager.getUser().setRate(rate);
    adapter.getItem(ProfileAdapter.TYPE_RATE).title = getString(R.string.rate_format, rate);

    Answers.getInstance().logCustom(new CustomEvent("Change Rate").putCustomAttribute("Value", rate));
  }

  private void saveCountry(String country) {
    saveField(ProfileAdapter.TYPE_COUNTRY, 6, country,
        () -> applyCountry(country),
        user -> user.setCountry(country));
  }

  void applyCountry(String country) {
    // Looks up the saved code so the next country dialog preselects the saved country.
    for (int i = 0; countryCodes != null && i < countryCodes.length; i++) {
      if (countryCodes[i].equalsIgnoreCase(country)) {
        selectedCountryIndex = i;
        break;
      }
    }
    dataManager.getUser().setCountry(country);
    // The code is upper-cased for Locale, and the title shows the country's display name.
    adapter.getItem(ProfileAdapter.TYPE_COUNTRY).title = new Locale(Locale.getDefault().getLanguage(), country.toUpperCase()).getDisplayCountry();

    Answers.getInstance().logCustom(new CustomEvent("Change Country").putCustomAttribute("Value", country));
  }

  private void saveColor(String color) {
    // The color is sent as the signed decimal of its ARGB int. For example, "#FF0000" parses to
    // 0xFFFF0000 and is sent as "-65536".
    int colorValue = Color.parseColor(color);
    saveField(ProfileAdapter.TYPE_COLOR, 3, String.valueOf(colorValue),
        () -> applyColor(colorValue, color),
        user -> user.setColor(colorValue));
  }

  private void applyColor(int intValue, String stringValue) {
    dataManager.getUser().setColor(intValue);
    adapter.getItem(ProfileAdapter.TYPE_COLOR).title = ColorUtils.colorize(stringValue, stringValue);

    Answers.getInstance().logCustom(new CustomEvent("Change Color")
        .putCustomAttribute("Value", stringValue));
  }

  private void saveBirthDate(LocalDate birthDate) {
    // Saves only when the date differs from the stored one and gives an age of 12 or more.
    // Otherwise the picker simply closes; a date giving age 11 is dropped without a message.
    if (!dataManager.getUser().getBirthDate().equals(birthDate.toString()) //
        && BirthdayUtils.getAge(birthDate) >= 12) {
      String value = birthDate.toString();
      saveField(ProfileAdapter.TYPE_BIRTH_DATE, 4, value,
          () -> applyBirthDate(value, birthDate),
          user -> user.setBirthDate(value));
    }
  }

  private void applyBirthDate(String value, LocalDate birthDate) {
    dataManager.getUser().setBirthDate(value);
    // The title is the long localized date followed by the age in parentheses.
    adapter.getItem(ProfileAdapter.TYPE_BIRTH_DATE).title =
        String.format("%s (%d)", birthDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)),
            BirthdayUtils.getAge(birthDate));

    Answers.getInstance().logCustom(new CustomEvent("Change BirthDate")
        .putCustomAttribute("Age", BirthdayUtils.getAgeSafe(value)));
  }

  /**
   * Checks run in order and stop at the first failure, whose text is set as the field error. Empty
   * input returns false with no error shown. Then come the length check (2 to 10 UTF-16 units, so
   * an emoji counts as two), the blank and special-character patterns, and a comparison with the
   * current name. Only a name that passes every check is saved, and only then is true returned,
   * e.g. "A" fails on length.
   */
  private boolean validateDisplayName(EditText nickname) {
    boolean cancelable = false;
    String name = nickname.getText().toString();
    if (!TextUtils.isEmpty(name)) {
      int MIN = 2;
      int MAX = 10;
      if (name.length() < MIN || name.length() > MAX) {
        nickname.setError(getString(R.string.error_display_name_length, MIN, MAX));
      } else {
        Pattern pattern = NameValidator.BLANK_PATTERN;
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
          nickname.setError(getString(R.string.error_display_name_blank));
        } else {
          pattern = NameValidator.SPECIAL_CHARACTER_PATTERN;
          matcher = pattern.matcher(name);
          if (matcher.find()) {
            nickname.setError(getString(R.string.error_display_name_special_characters));
          } else if (dataManager.getUser().getDisplayName().equals(name)) {
            nickname.setError(getString(R.string.error_display_name_same));
          } else {
            cancelable = true;
            saveField(ProfileAdapter.TYPE_DISPLAY_NAME, 0, name,
                () -> applyDisplayName(name),
                user -> user.setDisplayName(name));
          }
        }
      }
    }
    return cancelable;
  }

  /**
   * Runs from onFieldSaved, so it runs only after the server accepted the name.
   */
  void applyDisplayName(String name) {
    dataManager.getUser().setDisplayName(name);
    adapter.getItem(ProfileAdapter.TYPE_DISPLAY_NAME).title = name;

    Answers.getInstance().logCustom(new CustomEvent("Change DisplayName")
        .putCustomAttribute("Value", name));
  }

  /**
   * Cancels any earlier chain and marks the location row UPDATING, so adapter must be non-null
   * here.
   */
  void updateLocation() {
    if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
      locationSubscription.unsubscribe();
    }

    final LocationRequest request = LocationProvider.createRequest();
    adapter.setState(ProfileAdapter.TYPE_LOCATION, ProfileItemState.UPDATING);
    // Every step runs on the io scheduler until the last hop. It checks the settings and asks the
    // user to fix them when needed, requests a fix, stores it in the session, turns it into an
    // address, stores that address, and uploads coordinates and address. Only the final result or
    // error reaches the main thread.
    locationSubscription = locationProvider //
        .checkLocationSettings(new LocationSettingsRequest.Builder() //
            .addLocationRequest(request) //
            .setAlwaysShow(true) //
            .build()) //
        .subscribeOn(Schedulers.io()) //
        .observeOn(Schedulers.io()) //
        .doOnNext(this::resolveLocationSettings) //
        .flatMap(result -> fetchLocation(request, result)) //
        .doOnNext(dataManager::updateLocation) //
        .flatMap(locationProvider::getAddress) //
        .doOnNext(this::persistPreference) //
        .flatMap(this::geocodeLocation) //
        .observeOn(AndroidSchedulers.mainThread()) //
        .subscribe(this::onLocationUpdated,
            this::onLocationError);
  }

  private void resolveLocationSettings(LocationSettingsResult result) {
    Status status = result.getStatus();
    // 6: resolution required
    if (status.getStatusCode() == 6) {
      try {
        // 0xCD is 205, the code onActivityResult checks, so cancelling this settings dialog ends
        // in onLocationPermissionRejected.
        status.startResolutionForResult(this, 0xCD);
      } catch (IntentSender.SendIntentException ex) {
        Timber.e("Error opening settings activity.", ex);
      }
    }
  }

  /**
   * Asks for a fix with the same request that was used in the settings check.
   */
  private Observable<Location> fetchLocation(LocationRequest request, LocationSettingsResult result) {
    return locationProvider.requestLocation(request);
  }

  /**
   * Stores the address in the session, where geocodeLocation reads it in the next step.
   */
  void persistPreference(String address) {
    dataManager.updateAddress(address, true);
  }

  /**
   * Reads the coordinates and address back from the session, where the earlier doOnNext steps
   * stored them, so those steps must run first.
   */
  Observable<EmptyResponse> geocodeLocation(String address) {
    double latitude = dataManager.getLatitude();
    double longitude = dataManager.getLongitude();
    return LocationUpdater.load(latitude, longitude, dataManager.getAddress());
  }

  /**
   * Keeps the old row title when no address was stored, then runs the usual DONE-then-IDLE
   * sequence.
   */
  private void onLocationUpdated(EmptyResponse result) {
    if (adapter != null) {
      if (!TextUtils.isEmpty(dataManager.getAddress())) {
        adapter.getItem(ProfileAdapter.TYPE_LOCATION).title = dataManager.getAddress();
      }
    }
    setFieldDone(ProfileAdapter.TYPE_LOCATION);

    Answers.getInstance().logCustom(new CustomEvent("Update Location"));
  }

  /**
   * No message is shown; only the row turns to ERROR.
   */
  private void onLocationError(Throwable e) {
    if (adapter != null) {
      adapter.setState(ProfileAdapter.TYPE_LOCATION, ProfileItemState.ERROR);
    }
  }

  /**
   * Called through the ViewBinder's debounced listener. Option 0 of the sheet leads to the camera
   * permission request and option 1 to the storage one, as onSelect shows.
   */
  @OnClick(R.id.profile_image) void onProfileClick() {
    OptionSheet sheet = new OptionSheet(this, R.string.set_profile_picture, R.array.photo_options,
        R.drawable.attach_camera, R.drawable.attach_gallery);
    sheet.setListener(this);
    sheet.show();
  }

  @Override
  public void bindItem(ProfileItem2 item, int viewType) {
    if (viewType == ProfileAdapter.TYPE_DISPLAY_NAME) {
      showDisplayNameDialog();
    } else if (viewType == ProfileAdapter.TYPE_STATUS_MESSAGE) {
      showStatusMessageDialog();
    } else if (viewType == ProfileAdapter.TYPE_RATE) {
      showRateDialog();
    } else if (viewType == ProfileAdapter.TYPE_SCORE) {
      openCallReviews();
    } else if (viewType == ProfileAdapter.TYPE_COLOR) {
      showColorPicker();
    } else if (viewType == ProfileAdapter.TYPE_BIRTH_DATE) {
      showBirthDatePicker();
    } else if (viewType == ProfileAdapter.TYPE_COUNTRY) {
      showCountryDialog();
    } else if (viewType == ProfileAdapter.TYPE_LOCATION) {
      PermissionHelper.requestLocationPermission(this);
    } else if (viewType == ProfileAdapter.TYPE_SCORE) {
      openCallReviews();
    }
  }

  @Override
  public void bindDoubleLineItem(ProfileSwitchItem viewHolder, int viewType) {
  }

  @Override
  public void bindSingleLineItem(ProfileSingleLineItemView view, int viewType) {
    // Offers removal only when a location is known, either in the session or as non-zero
    // coordinates on the user. The null checks come first because the coordinates are boxed, and
    // unboxing a null to compare it with 0 would throw.
    if (viewType == ProfileAdapter.TYPE_LOCATION) {
      User user = dataManager.getUser();
      if (dataManager.getLocation() != null || (user.getLatitude() != null && user.getLongitude() != null
          && user.getLatitude() != 0 && user.getLongitude() != 0)) {
        showDeleteLocationDialog();
      }
    }
  }

  private void showDeleteLocationDialog() {
    DialogUtils.newAlertDialog(this) //
        .setTitle(R.string.profile_delete_location) //
        .setMessage(R.string.profile_delete_location_message) //
        .setPositiveButton(R.string.btn_disable, this::onDeleteLocationConfirm) //
        .setNegativeButton(android.R.string.cancel, null) //
        .show();
  }

  /**
   * Marks the row UPDATING before the server call. On success, onLocationCleared wipes the stored
   * location and shows the row as GPS off.
   */
  void onDeleteLocationConfirm(DialogInterface dialog, int which) {
    adapter.setState(ProfileAdapter.TYPE_LOCATION, ProfileItemState.UPDATING);
    ServerTimeLoader.fetchServerTime() //
        .observeOn(AndroidSchedulers.mainThread()) //
        .subscribe(this::onLocationCleared,
            this::onLocationDeleteError);
  }

  void onLocationCleared(EmptyResponse result) {
    dataManager.clearLocation();

    if (adapter != null) {
      adapter.getItem(ProfileAdapter.TYPE_LOCATION).title = getString(R.string.profile_gps_off);
      adapter.getItem(ProfileAdapter.TYPE_LOCATION).detail = getString(R.string.profile_update_location);
      adapter.setState(ProfileAdapter.TYPE_LOCATION, ProfileItemState.DONE);
    }
  }

  void onLocationDeleteError(Throwable e) {
    String message = ErrorMessages.getErrorMessage(this, e, this::getLocationErrorMessage);
    // profileImage is null once the ViewBinder's unbind has run, and the check skips the snackbar
    // in that case.
    if (profileImage != null) {
      Snackbar.make(profileImage, message, Snackbar.LENGTH_SHORT).show();
    }
  }

  /**
   * Every status code maps to the same generic message.
   */
  String getLocationErrorMessage(io.grpc.Status errorStatus) {
    String message = null;
    switch (errorStatus.getCode()) {
      case FAILED_PRECONDITION:
      case OUT_OF_RANGE:
      case NOT_FOUND:
      default:
        message = getString(R.string.error_bad_request);
    }

    return message;
  }

  @Override
  public void onSelect(int which) {
    // Positions follow the order of photo_options shown by the option sheet; any other value does
    // nothing.
    if (which == 0) {
      PermissionHelper.requestCameraPermission(this);
    } else if (which == 1) {
      PermissionHelper.requestStoragePermission(this);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Timber.d("requestCode=%d resultCode=%d data=%s", requestCode, resultCode, data);
    if (requestCode == 205 &&
        resultCode == RESULT_CANCELED) {
      Timber.d("User rejected loation request");
      onLocationPermissionRejected();
    } else if (requestCode == 815 &&
        resultCode == RESULT_OK) {
      // photoFile must still point at the file the camera wrote, which is why onSaveInstanceState
      // keeps its path.
      PhotoUtils.startCrop(this, Uri.fromFile(photoFile),
          Uri.fromFile(PhotoUtils.getTempFile(this)));
    } else if (requestCode == 1583 &&
        resultCode == RESULT_OK) {
      ResourcesCompat.getColor(getResources(), R.color.primaryAccentDark, getTheme());
      // A gallery result without a content Uri shows a toast instead of cropping.
      if (data != null && data.getData() != null) {
        PhotoUtils.startCrop(this, data.getData(),
            Uri.fromFile(PhotoUtils.getTempFile(this)));
      } else {
        ToastUtils.showToast(this, "Failed to pick an image");
      }
    } else if (requestCode == 69 &&
        resultCode == RESULT_OK) {
      Uri resultUri = UCrop.getOutput(data);
      if (resultUri != null) {
        uploadPhoto(resultUri);
        Timber.d("resultUri=%s", resultUri.getPath());
      }
    } else {
      // The crop error is read only for this result code; the camera file is removed either way.
      if (resultCode == 96) {
        Throwable cropError = UCrop.getError(data);
        Timber.e(cropError, "Failed to crop");
      }

      if (photoFile != null && photoFile.exists()) {
        photoFile.delete();
        photoFile = null;
      }
    }
  }

  /**
   * Shows a progress dialog and points photoFile at the cropped file. It then makes a thumbnail
   * and uploads both through createPhotoUpload, which reads photoFile as the full image. The
   * dialog is closed whether the upload succeeds or fails.
   */
  private void uploadPhoto(final Uri uri) {
    ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(getString(R.string.updating));
    dialog.showSafely(getSupportFragmentManager());

    photoFile = new File(uri.getPath());
    ThumbnailGenerator //
        .create(photoFile, PhotoUtils.getThumbFile(this)) //
        .flatMap(this::createPhotoUpload) //
        .observeOn(AndroidSchedulers.mainThread()) //
        .subscribe(response -> onPhotoUploaded(dialog, uri, response),
            error -> onPhotoUploadError(dialog, error));
  }

  /**
   * Uploads photoFile as the full picture and targetFile from the thumbnail step, under the
   * session user's id.
   */
  private Observable<PictureResponse> createPhotoUpload(File targetFile) {
    return AvatarUploader.load(dataManager.getUserId(), photoFile, targetFile);
  }

  private void onPhotoUploaded(ProgressDialogFragment dialog, final Uri uri,
      PictureResponse info) {
    DialogUtils.dismissSafely(dialog);
    Snackbar.make(profileImage, R.string.profile_picture_updated,
        Snackbar.LENGTH_SHORT).show();

    // Stores the new URL on the session user so later screens load the uploaded picture.
    User user = dataManager.getUser();
    user.setProfileUrl(info.uploadUrl);

    // Shows the local cropped file. A random signature, with both caches off, makes Glide decode
    // it again instead of reusing an older image for the same Uri.
    Glide.with(this) //
        .load(uri).asBitmap() //
        .format(DecodeFormat.PREFER_ARGB_8888) //
        .signature(new StringSignature(UUID.randomUUID().toString())) //
        .diskCacheStrategy(DiskCacheStrategy.NONE) //
        .skipMemoryCache(true) //
        .into(profileImage);

    EventBus.getDefault().post(new Count(8));

    Answers.getInstance().logCustom(new CustomEvent("Change Profile Picture"));
  }

  /**
   * Closes the progress dialog before reporting, so it does not stay on screen after a failure.
   */
  private void onPhotoUploadError(ProgressDialogFragment dialog, Throwable e) {
    DialogUtils.dismissSafely(dialog);
    String message = ErrorMessages.getErrorMessage(this, e, this::getPhotoErrorMessage);
    Snackbar.make(profileImage, message, Snackbar.LENGTH_SHORT).show();

    Timber.e(e, "Failed to update profile picture");
  }

  /**
   * OUT_OF_RANGE decodes and names the rejected text as in getNameErrorMessage, and every other
   * code gives the generic message.
   */
  String getPhotoErrorMessage(io.grpc.Status errorStatus) {
    String message = null;
    switch (errorStatus.getCode()) {
      case OUT_OF_RANGE:
        String prohibited = new String(Base64.decode(errorStatus.getDescription(), Base64.DEFAULT));
        message = getString(R.string.error_display_name_not_allowed, prohibited);
        break;
      default:
        message = getString(R.string.error_bad_request);
    }

    return message;
  }

  /**
   * Stops the location chain. If the row is still UPDATING, its text becomes the rejection message
   * and it returns to IDLE; a row in any other state is left alone.
   */
  protected void onLocationPermissionRejected() {
    if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
      locationSubscription.unsubscribe();
      locationSubscription = null;
    }

    if (((ProfileItem) adapter.getItem(ProfileAdapter.TYPE_LOCATION)).state ==
        ProfileItemState.UPDATING) {
      ((ProfileItem) adapter.getItem(ProfileAdapter.TYPE_LOCATION)).text =
          getString(R.string.profile_reject_location);
      adapter.setState(ProfileAdapter.TYPE_LOCATION, ProfileItemState.IDLE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarded to PermissionHelper, which issued the requests made from bindItem and onSelect.
    PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
  }

  /**
   * Explains why camera and storage access are needed: Continue resumes the pending request and
   * Not now cancels it. No dialog is shown while the activity is finishing.
   */
  void showCameraRationale(PermissionRequest request) {
    if (!isFinishing()) {
      int[] icons = new int[]{R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_folder_white_36dp};
      DialogUtils //
          .createPermissionDialog(this, icons) //
          .setMessage(R.string.permission_camera_external_storage) //
          .setPositiveButton(R.string.btn_continue, (dialog, which) -> onCameraRationaleAccepted(request, dialog, which)) //
          .setNegativeButton(R.string.btn_not_now, (dialog, which) -> onCameraRationaleDenied(request, dialog, which)) //
          .show();
    }
  }

  static void onCameraRationaleAccepted(PermissionRequest request, DialogInterface dialog, int which) {
    // Lets the pending permission request continue to the system prompt.
    request.proceed();
  }

  static void onCameraRationaleDenied(PermissionRequest request, DialogInterface dialog, int which) {
    request.cancel();
  }

  /**
   * The message adds the never-show text to the usual explanation.
   */
  void showCameraNeverAskAgain() {
    int[] icons = new int[]{R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_folder_white_36dp};
    DialogUtils //
        .createImageDialog(this, icons) //
        .setMessage(getString(R.string.permission_camera_external_storage) + " " +
            getString(R.string.permission_camera_external_storage_never_show)) //
        .show();
  }

  /**
   * Same pattern as the camera rationale, for the location permission.
   */
  void showLocationRationale(PermissionRequest request) {
    if (!isFinishing()) {
      DialogUtils //
          .createPermissionDialog(this, R.drawable.ic_location_on_white_36dp) //
          .setMessage(R.string.permission_location) //
          .setPositiveButton(R.string.btn_continue, (dialog, which) -> onLocationRationaleAccepted(request, dialog, which)) //
          .setNegativeButton(R.string.btn_not_now, (dialog, which) -> onLocationRationaleDenied(request, dialog, which)) //
          .show();
    }
  }

  static void onLocationRationaleAccepted(PermissionRequest request, DialogInterface dialog, int which) {
    request.proceed();
  }

  static void onLocationRationaleDenied(PermissionRequest request, DialogInterface dialog, int which) {
    request.cancel();
  }

  void showLocationNeverAskAgain() {
    int[] icons = new int[]{R.drawable.ic_location_on_white_36dp};
    DialogUtils //
        .createImageDialog(this, icons) //
        .setMessage(getString(R.string.permission_location) + " " + //
            getString(R.string.permission_location_never_show)) //
        .show();
  }

  /**
   * Same pattern as the camera rationale, for gallery access.
   */
  void showGalleryRationale(PermissionRequest request) {
    if (!isFinishing()) {
      DialogUtils //
          .createPermissionDialog(this, R.drawable.ic_folder_white_36dp) //
          .setMessage(R.string.permission_gallery) //
          .setPositiveButton(R.string.btn_continue, (dialog, which) -> onGalleryRationaleAccepted(request, dialog, which)) //
          .setNegativeButton(R.string.btn_not_now, (dialog, which) -> onGalleryRationaleDenied(request, dialog, which)) //
          .show();
    }
  }

  static void onGalleryRationaleAccepted(PermissionRequest request, DialogInterface dialog, int which) {
    request.proceed();
  }

  static void onGalleryRationaleDenied(PermissionRequest request, DialogInterface dialog, int which) {
    request.cancel();
  }

  void openCamera() {
    PhotoUtils.openGallery(this);
  }

  /**
   * Deletes an earlier camera file before PhotoUtils.openCamera supplies the new target, so an
   * abandoned capture does not stay behind.
   */
  void createPhotoFile() {
    if (photoFile != null && photoFile.exists()) {
      photoFile.delete();
    }
    photoFile = PhotoUtils.openCamera(this);
  }

  void showGalleryNeverAskAgain() {
    int[] icons = new int[]{R.drawable.ic_folder_white_36dp};
    DialogUtils //
        .createImageDialog(this, icons) //
        .setMessage(getString(R.string.permission_gallery) + " " + //
            getString(R.string.permission_gallery_never_show)) //
        .show();
  }

  /**
   * Path of the current camera capture or cropped image. It is saved in onSaveInstanceState, read
   * when the camera or crop result arrives, and deleted on other results.
   */
  File photoFile;

  // Static forms of the handlers above, for the listener classes that take the activity along.

  static void resolveLocationSettings(EditProfileActivity activity, LocationSettingsResult result) {
    activity.resolveLocationSettings(result);
  }

  static Observable<Location> fetchLocation(EditProfileActivity activity, LocationRequest request,
      LocationSettingsResult result) {
    return activity.fetchLocation(request, result);
  }

  static Observable<PictureResponse> createPhotoUpload(EditProfileActivity activity, File targetFile) {
    return activity.createPhotoUpload(targetFile);
  }

  static void onPhotoUploaded(EditProfileActivity activity, ProgressDialogFragment dialog, Uri uri,
      PictureResponse info) {
    activity.onPhotoUploaded(dialog, uri, info);
  }

  static void onPhotoUploadError(EditProfileActivity activity, ProgressDialogFragment dialog, Throwable e) {
    activity.onPhotoUploadError(dialog, e);
  }

  /**
   * Runs applyColor with the int and hex forms of the color that saveColor computed.
   */
  static void runWithIndexAndText(EditProfileActivity activity, int colorValue, String color) {
    activity.applyColor(colorValue, color);
  }

  /**
   * Runs applyBirthDate with the ISO text and the date it was built from.
   */
  static void runWithTextAndDate(EditProfileActivity activity, String value, LocalDate birthDate) {
    activity.applyBirthDate(value, birthDate);
  }

  static void runWithIndex(EditProfileActivity activity, int rate) {
    activity.applyRate(rate);
  }

  /**
   * Forwards a location upload result to onLocationUpdated.
   */
  static void handleErrorResponse(EditProfileActivity activity, EmptyResponse result) {
    activity.onLocationUpdated(result);
  }

  /**
   * Forwards a location chain failure to onLocationError.
   */
  static void handleError(EditProfileActivity activity, Throwable e) {
    activity.onLocationError(e);
  }

  /** Countries in the order of their names in the device language, as the country dialog lists them. */
  static int compareCountryNames(Locale first, Locale second) {
    // Same ordering as the comparator in showCountryDialog.
    return first.getDisplayCountry().compareTo(second.getDisplayCountry());
  }

  /** A dialog button that only closes the dialog. */
  static void noOp(DialogInterface dialog, int which) {
  }
}
