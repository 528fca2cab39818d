/*
 * Shows one user's profile in a collapsing app bar with a tabbed pager. The user is identified by
 * an id from the launch intent, plus an optional parceled User used for an immediate first render.
 * onCreate opens a Realm, binds views, then subscribes to async Realm queries for the User and
 * Friend rows with that id. User results trigger network fetches through UserLoader, and each
 * fetched User is written back to Realm along with the matching chat's cached name, photo and
 * color. bindUser pushes each User into the header, the color scheme and both child fragments,
 * while toolbar tint, tab colors and menu items follow the app bar's collapse state and the fab's
 * debounced visibility.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Friend;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.attendance.UserLoader;
import io.galmevo.apps.dating.service.ReportIntentService;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.call.OutgoingCallActivity;
import io.galmevo.apps.dating.ui.dialog.MessageDialogFragment;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSheet;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.DisplayUtils;
import io.galmevo.apps.dating.util.RealmUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import permissions.dispatcher.PermissionRequest;
import rx.subjects.PublishSubject;

public class UserProfileActivity extends BaseActivity
    implements AppBarLayout.OnOffsetChangedListener,
    ViewPager.OnPageChangeListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
  /**
   * Intent extra keys. ARG_USER_ID is required, and ARG_USER carries an optional parceled User.
   */
  private static final String ARG_USER_ID = "u.id";
  private static final String ARG_USER = "user";

  @Bind(R.id.profile_toolbar) Toolbar profileToolbar;
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.appbar) AppBarLayout appBarLayout;
  @Bind(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
  @Bind(R.id.tabs) TabLayout tabs;
  @Bind(R.id.pager) ViewPager pager;
  ProfileFragment profileFragment;
  CallReviewsFragment callReviewsFragment;
  @Bind(R.id.fab) FloatingActionButton fab;
  @Bind(R.id.profile_photo_cover) View cover;
  @Bind(R.id.profile_image) ImageView profileImage;
  TextView titleView;
  TextView statusView;

  /**
   * Mirrors the last state computed in onOffsetChanged, so tab and tint updates run only when that
   * state flips.
   */
  private boolean collapsed = false;
  /**
   * The color last applied by applyTint, which skips all work when asked for the same color again.
   */
  private int tintColor;

  /**
   * isDark is set from ColorUtils.isLightColor, so it is true for a light user color, where dark
   * icons and text are needed. accentColor is the contrasting text color, and currentColor lets
   * applyColor skip repeats.
   */
  boolean isDark;
  int accentColor;
  int currentColor;

  long userId;
  User user;

  private Menu menu;
  /**
   * Set once applyColorFilters has recolored the header. From then on onOffsetChanged no longer
   * swaps tab and tint colors.
   */
  private boolean tinted;
  private int tabPaddingBottom;

  /**
   * Receives the fab's visibility on every global layout pass. distinctUntilChanged and a 200 ms
   * debounce turn that stream into occasional menu invalidations.
   */
  private PublishSubject<Boolean> visibilitySubject = PublishSubject.create();
  private Subscription layoutSubscription;
  private Subscription userSubscription;
  private io.realm.Realm realm;

  /**
   * Makes the first non-empty User result trigger one network fetch, so later Realm updates only
   * rebind.
   */
  private boolean userLoaded = false;
  /**
   * Handle of the async transaction started in subscribeUser, closed in onDestroy.
   */
  io.realm.RealmAsyncTask userRealmListener;
  private Subscription fetchSubscription;
  private boolean isFemale = false;
  private Subscription friendSubscription;

  /**
   * Passes both the id and the User so the header can render before Realm or the network answers.
   * Also logs a content view keyed by the user id.
   */
  public static void start(Context context, User row) {
    Intent intent = new Intent(context, UserProfileActivity.class);
    intent.putExtra(ARG_USER_ID, row.getId());
    intent.putExtra(ARG_USER, row);
    context.startActivity(intent);

    Answers.getInstance()
        .logContentView(new ContentViewEvent()
            .putContentType("User Profile")
            .putContentId(String.valueOf(row.getId()))
        );
  }

  /**
   * Only the id is passed, so the header stays empty until the Realm query or the fetch yields a
   * User.
   */
  public static void startWithId(Context context, long id) {
    Intent intent = new Intent(context, UserProfileActivity.class);
    intent.putExtra(ARG_USER_ID, id);
    context.startActivity(intent);

    Answers.getInstance()
        .logContentView(new ContentViewEvent()
            .putContentType("User Profile")
            .putContentId(String.valueOf(id)));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // This Realm serves the main-thread queries and menu lookups and is closed in onDestroy. Auto
    // refresh lets the async query observables emit when other threads write.
    realm = io.realm.Realm.getDefaultInstance();
    ((io.realm.BaseRealm) realm).setAutoRefresh(true);

    setContentView(R.layout.user_profile_activity);
    ButterKnife.bind(this);
    // The screen runs only with a valid id and a logged-in session. Otherwise it finishes at once,
    // leaving every subscription null for onDestroy.
    if (readIntent(getIntent()) && !App.get(this).dataManager.isLoggedOut()) {
      // The viewer's own gender picks the primary call type: collect call for female viewers,
      // video call otherwise. It drives the fab icon, the fab action and which call menu item is
      // hidden.
      isFemale = App.get(this).dataManager.getUser().getGender()
          == GenderFilter.FEMALE.ordinal();
      tabPaddingBottom = (int) DisplayUtils.dpToPx(this, 16f);
      // Views must exist first, because bindUser writes to the toolbars, the fab and both
      // fragments.
      setupViews();
      if (user != null) {
        bindUser(user);
      }
      // Example: layouts reporting true, true, false within 200 ms become true, false after
      // distinctUntilChanged, then a single false after the debounce, so the menu is rebuilt once.
      layoutSubscription = visibilitySubject.distinctUntilChanged().debounce(200L, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::invalidateMenu);
      // skip results until the async query has loaded
      userSubscription = realm.where(User.class).equalTo("id", userId)
          .findAllAsync().asObservable().filter(results -> results.isLoaded())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onUsersChanged);
      // Friend changes only refresh the menu state; the Friend rows themselves are never read.
      friendSubscription = realm.where(Friend.class).equalTo("id", userId)
          .findAllAsync().asObservable().filter(results -> results.isLoaded())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onFriendChanged);
    } else {
      finish();
    }
  }

  /**
   * The Boolean is unused, because onPrepareOptionsMenu reads the fab's visibility directly.
   */
  void invalidateMenu(Boolean present) {
    supportInvalidateOptionsMenu();
  }

  /**
   * An empty result means the user is not stored locally, so each empty emission starts a fetch. A
   * non-empty result rebinds from Realm and, the first time, also fetches to refresh the stored
   * copy.
   */
  void onUsersChanged(io.realm.RealmResults<User> users) {
    if (users.size() > 0) {
      if (!userLoaded) {
        userLoaded = true;
        fetchUser();
      }
      bindUser(users.get(0));
    } else {
      fetchUser();
    }
  }

  void onFriendChanged(io.realm.RealmResults<Friend> friends) {
    Timber.d("friend udpated");
    refreshMenuState();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the result so ProfilePermissions can handle the outcome of its camera and audio
    // request.
    ProfilePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  private void fetchUser() {
    // The fetched User is handled on the main thread. Errors are only logged, leaving whatever is
    // already shown.
    fetchSubscription = UserLoader.fetchUser(userId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::subscribeUser, UserProfileActivity::logLoadError);
  }

  void subscribeUser(User row) {
    // The write runs on a Realm background thread, while bindUser shows the fetched row at once.
    // The write then makes the User query emit again. If the first result was empty, this write
    // produces the first non-empty result, which triggers one more fetch before userLoaded stops
    // further ones.
    userRealmListener = realm.executeTransactionAsync(transactionRealm -> updateChat(row, transactionRealm));
    bindUser(row);
  }

  /**
   * Runs inside the async transaction, so the realm parameter is the transaction's instance, not
   * the activity's field.
   */
  void updateChat(User row, io.realm.Realm realm) {
    realm.insertOrUpdate(row);
    // keep the chat's cached peer info in sync
    Chat chat = realm.where(Chat.class).equalTo("peer.id", userId)
        .equalTo("status", 1).findFirst();
    // Only a chat with status 1 for this peer is updated. With none, only the User row is written.
    if (chat != null) {
      chat.setColor(row.getColor());
      chat.setPhotoUrl(row.getProfileUrl());
      chat.setName(row.getDisplayName());
    }
  }

  static void logLoadError(Throwable error) {
    Timber.e(error, "Failed to load user's profile");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The field keeps this menu for the later title and tint changes made outside the menu
    // callbacks.
    getMenuInflater().inflate(R.menu.profile, menu);
    this.menu = menu;
    if (user != null) {
      // White is used only when a light scheme is expanded over a photo; otherwise the tint is the
      // text color contrasting with the user's color.
      applyTint((isDark && !collapsed && !TextUtils.isEmpty(user.getProfileUrl())) ? Color.WHITE
          : ColorUtils.contrastTextColor(user.getColor()));
    }
    // The block title is chosen by whether a BlockedUser row with this id exists when the menu is
    // created.
    setBlockTitle(realm.where(BlockedUser.class).equalTo("id", userId).findFirst() == null);
    refreshMenuState();
    return true;
  }

  private void setBlockTitle(boolean blocked) {
    menu.findItem(R.id.block).setTitle(blocked ? R.string.menu_block : R.string.menu_unblock);
  }

  private void refreshMenuState() {
    if (menu == null) {
      return;
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // A visible fab already offers the primary call type, so its menu twin is hidden. Messaging
    // then becomes an always-shown action tinted like the toolbar.
    if (fab.getVisibility() == View.VISIBLE) {
      // hide the call menu and pin the message action
      menu.findItem(isFemale ? R.id.collect_call : R.id.video_call).setVisible(false);
      MenuItem item = menu.findItem(R.id.send_message);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      item.getIcon().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    } else {
      // Without the fab, the primary call item takes the toolbar slot instead, dark grey on a
      // light scheme and white otherwise. Messaging drops to the overflow.
      MenuItem item = menu.findItem(isFemale ? R.id.collect_call : R.id.video_call);
      item.getIcon().mutate().setColorFilter(isDark ? 0xff444444 : 0xffffffff, PorterDuff.Mode.SRC_IN);
      item.setVisible(true);
      item = menu.findItem(R.id.send_message);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    // show the other call option in the overflow
    MenuItem item = menu.findItem(isFemale ? R.id.video_call : R.id.collect_call);
    item.setVisible(true);
    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    return true;
  }

  /**
   * Recolors the navigation, overflow and send-message icons together. tintColor is stored only
   * when a menu exists, so a call made before the menu is created is retried by the next call with
   * the same color.
   */
  private void applyTint(int color) {
    if (tintColor != color) {
      try {
        if (menu != null) {
          // The overflow button is taken as the toolbar's last child and the navigation icon as
          // its first. If either cast fails, control ends in the catch and tintColor is left
          // unchanged.
          View toolbarOverflowButton = toolbar.getChildAt(toolbar.getChildCount() - 1);
          if (toolbarOverflowButton instanceof ActionMenuView) {
            Drawable overflow = ((ActionMenuView) toolbarOverflowButton).getOverflowIcon();
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_IN);
            ((ImageView) toolbar.getChildAt(0)).setColorFilter(filter);
            if (overflow != null) {
              overflow.setColorFilter(filter);
            }

            MenuItem item = menu.findItem(R.id.send_message);
            if (item != null && item.getIcon() != null) {
              // mutate gives this icon its own drawable state, so the filter does not spread to
              // other drawables loaded from the same resource.
              item.getIcon().mutate().setColorFilter(filter);
            }
          }
          tintColor = color;
        }
      } catch (Exception e) {
        // ignore
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only home and the handled message and report branches return true here. The call and block
    // branches, and send_message when neither a chat nor a user is known, end at the superclass
    // call.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else  if (item.getItemId() == R.id.video_call || item.getItemId() == R.id.collect_call) {
      startCallFromMenu(item.getItemId());
    } else if (item.getItemId() == R.id.block) {
      toggleBlock();
    } else if (item.getItemId() == R.id.send_message) {
      // send message
      Chat chat = realm.where(Chat.class).equalTo("peer.id", userId).equalTo("status", 1).findFirst();
      // An open chat (status 1) with this peer is reopened. Otherwise, if a User is loaded, a
      // message dialog for that user is shown.
      if (chat != null) {
        ChatActivity.open(this, chat.getId());
        return true;
      } else if (user != null) {
        MessageDialogFragment.showUserDialog(getSupportFragmentManager(), user);
        return true;
      }
    } else if (item.getItemId() == R.id.report) {
      // The three icons accompany the entries of report_options. The selected option reaches
      // reportUser as its int reason.
      OptionSheet sheet = new OptionSheet(this,
          R.string.report_this_user,
          R.array.report_options,
          R.drawable.ic_account_alert_grey600_24dp,
          R.drawable.ic_emoticon_sad_grey600_24dp,
          R.drawable.ic_eye_off_grey600_24dp
      );
      sheet.setListener(this::reportUser);
      sheet.show();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  final void reportUser(int reason) {
    ReportIntentService.reportUser(this, userId, reason);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The layout listener is registered only between onStart and onStop, so fab visibility is not
    // sampled while the screen is hidden.
    fab.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    fab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }

  private void toggleBlock() {
    // menu should be in sync
    BlockedUser row = realm.where(BlockedUser.class).equalTo("id", userId).findFirst();
    setBlockTitle(row == null);
    if (row != null || user != null) {
      menu.findItem(R.id.block).setTitle(row != null ? R.string.menu_block : R.string.menu_unblock);
    }
    // An existing row is deleted; otherwise one is built from the loaded User. Both run as
    // synchronous transactions on the main-thread Realm.
    if (row != null) {
      // remove
      realm.executeTransaction(transactionRealm -> deleteBlock(row, transactionRealm));
    } else {
      // add
      realm.executeTransaction(this::addBlock);
    }
  }

  /**
   * Runs inside the transaction, which deleteFromRealm requires.
   */
  static void deleteBlock(BlockedUser row, final io.realm.Realm realm) {
    row.deleteFromRealm();
  }

  /**
   * Without a loaded User nothing is written. copyToRealmOrUpdate replaces any existing row with
   * the same id.
   */
  void addBlock(io.realm.Realm realm) {
    if (user != null) {
      this.realm.copyToRealmOrUpdate(new BlockedUser(userId, user.getDisplayName(), user.getProfileUrl(), user.getColor()));
    }
  }

  @Override
  protected void onDestroy() {
    // Every subscription is released so no callback reaches views after teardown. The async
    // transaction and the Realm are closed after them.
    super.onDestroy();
    if (friendSubscription != null) {
      friendSubscription.unsubscribe();
      friendSubscription = null;
    }
    if (userSubscription != null) {
      userSubscription.unsubscribe();
      userSubscription = null;
    }
    if (fetchSubscription != null) {
      fetchSubscription.unsubscribe();
      fetchSubscription = null;
    }
    if (layoutSubscription != null) {
      layoutSubscription.unsubscribe();
      visibilitySubject = null;
    }

    RealmUtils.closeResults(userRealmListener);
    RealmUtils.closeRealm(realm);
  }

  private void setupViews() {
    setupToolbar(toolbar);
    setTitle(" ");
    profileToolbar.setTitle(" ");
    if (isFemale) {
      fab.setImageResource(R.drawable.ic_collect_call_white_24dp);
    }
    // The title and subtitle TextViews are read by child position, 1 and 2, after setting a title
    // and subtitle has made the toolbar create them.
    titleView = ((TextView) profileToolbar.getChildAt(1));
    titleView.setCompoundDrawablePadding(((int) DisplayUtils.dpToPx(this, 4f)));
    profileToolbar.setSubtitle(" ");
    statusView = ((TextView) profileToolbar.getChildAt(2));
    statusView.setPadding(((int) DisplayUtils.dpToPx(this, 28f)), 0, 0, 0);
    // The collapsing title is disabled, so profileToolbar's own title and subtitle are the only
    // header text.
    collapsingToolbar.setTitleEnabled(false);
    appBarLayout.addOnOffsetChangedListener(this);
    // bindUser calls both fragments directly, so they must exist before the first bindUser in
    // onCreate.
    profileFragment = ProfileFragment.newInstance();
    callReviewsFragment = CallReviewsFragment.newInstance();
    pager.setAdapter(new ProfilePagerAdapter(this, getSupportFragmentManager()));
    pager.addOnPageChangeListener(this);
    tabs.setupWithViewPager(pager);
  }

  private boolean readIntent(Intent intent) {
    // A missing id reads as -1, so only ids of 0 and above are accepted.
    userId = intent.getLongExtra(ARG_USER_ID, -1L);
    if (userId < 0) {
      // invalid id, not go ahead
      return false;
    } else if (intent.hasExtra(ARG_USER)) {
      user = intent.getParcelableExtra(ARG_USER);
    }
    return true;
  }

  /**
   * Runs once per distinct color. For example, a light user color sets isDark true and accentColor
   * to its contrasting text color, fills the scrim and fab with the color, and gives the ripple a
   * darker shade.
   */
  private void applyColor(int color) {
    if (currentColor != color) {
      currentColor = color;
      isDark = ColorUtils.isLightColor(color);
      accentColor = ColorUtils.contrastTextColor(color);
      collapsingToolbar.setContentScrimColor(color);

      fab.setColorFilter(color);
      fab.setRippleColor(ColorUtils.darken(color));
    }
  }

  private void bindUser(User row) {
    user = row;
    // Title is the name, a comma and the age, e.g. "<name>, 25".
    profileToolbar.setTitle(row.getDisplayName() + ", " + row.age());
    // titleView and statusView stay null until setupViews has run.
    if (titleView != null) {
      titleView.setCompoundDrawablesWithIntrinsicBounds(
          getResources().getDrawable(
              row.getGender() == GenderFilter.MALE.ordinal()
                  ? R.drawable.ic_gender_male_white_24dp
                  : R.drawable.ic_gender_female_white_24dp
          ),
          null, null, null
      );
    }
    if (statusView != null) {
      // The status line is derived from the user's presence flags and last login time.
      statusView.setText(PresenceFlags.statusText(this, row.getStatus(), row.getLogined().getTime()));
    }
    // init background color
    applyColor(row.getColor());
    // profile image
    final TextAvatarDrawable placeholder = new TextAvatarDrawable();
    // This text avatar, built from the name and color, is the image when there is no profile URL
    // and the placeholder while a photo loads.
    placeholder.setup(row.getDisplayName(), row.getColor(), false);
    if (TextUtils.isEmpty(row.getProfileUrl())) {
      profileImage.setImageDrawable(placeholder);
      // With no photo on a light scheme, the header switches to accent tinting at once, because no
      // image will cover the light background.
      if (isDark) {
        applyTint(accentColor);
        applyColorFilters();
      }
    } else {
      Glide.with(this)
          .load(row.profileUrl())
          .placeholder(placeholder)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
              // A failed load leaves the placeholder, so the same tinting as the no-photo case
              // applies. Returning false lets Glide still run its own failure handling on the
              // target.
              if (isDark) {
                applyTint(accentColor);
                applyColorFilters();
              }
              profileImage.postInvalidateDelayed(200);
              return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              Timber.d("onResourceReady model=%s isFromMemoryCache=%s isFirstResource=%s", model, isFromMemoryCache, isFirstResource);
              // Only once a real photo is shown does the cover appear and the image start handling
              // touches through onTouch.
              cover.setVisibility(View.VISIBLE);
              profileImage.setOnTouchListener(UserProfileActivity.this);
              return false;
            }
          })
          .into(profileImage);
    }

    // update children
    profileFragment.setUser(row);
    // Both fragments get every bound row, including the first one taken from the intent.
    callReviewsFragment.bindUser(row);
  }

  /**
   * Switches the header to accent-colored text and icons for a light user color with no photo.
   * Setting tinted stops onOffsetChanged from swapping the colors back.
   */
  final void applyColorFilters() {
    PorterDuffColorFilter filter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
    ((ImageView) toolbar.getChildAt(0)).setColorFilter(filter);
    titleView.getCompoundDrawables()[0].mutate().setColorFilter(filter);
    titleView.setTextColor(accentColor);
    // The mask keeps accentColor's RGB and caps its alpha at 0xaa, so opaque black 0xff000000
    // becomes 0xaa000000.
    statusView.setTextColor(0xaaffffff & accentColor);
    tabs.setTabTextColors(Color.GRAY, Color.DKGRAY);
    tabs.setSelectedTabIndicatorColor(Color.DKGRAY);
    tinted = true;
  }

  @OnClick(R.id.fab)
  public void onFabClick() {
    // Nothing happens until a User is bound, and an away user gets a short notice instead of a
    // call. Female viewers go through the fallback request, others through the plain camera and
    // audio request.
    if (user != null) {
      if (!PresenceFlags.isAway(user.getStatus())) {
        if (isFemale) {
          ProfilePermissions.requestCameraAudioFallback(this);
        } else {
          ProfilePermissions.requestCameraAudio(this);
        }
      } else {
        Snackbar.make(fab, R.string.user_away, Snackbar.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Same checks as onFabClick, but the chosen menu item sets the call type rather than the
   * viewer's gender.
   */
  private void startCallFromMenu(int menuId) {
    if (user != null) {
      if (!PresenceFlags.isAway(user.getStatus())) {
        if (menuId == R.id.collect_call) {
          ProfilePermissions.requestCameraAudioFallback(this);
        } else {
          ProfilePermissions.requestCameraAudio(this);
        }
      } else {
        Snackbar.make(fab, R.string.user_away, Snackbar.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // collapsed once less than twice the minimum height (plus the status bar inset) is showing
    final int minHeight = ViewCompat.getMinimumHeight(collapsingToolbar) * 2;
    int statusBarHeight = 0;
    try {
      // The top inset is read by reflection from a private field of CollapsingToolbarLayout. Any
      // failure leaves it at 0, so the threshold is then just twice the minimum height.
      Field insetField = collapsingToolbar.getClass().getDeclaredField("mLastInsets");
      insetField.setAccessible(true);
      WindowInsetsCompat insets = (WindowInsetsCompat) insetField.get(collapsingToolbar);
      statusBarHeight = insets != null ? insets.getSystemWindowInsetTop() : 0;
    } catch (Exception e) {
      // ignore
    }
    // Example: a minimum height of 56 doubles to 112, and a 24 inset makes 136. A 300 px bar
    // counts as collapsed once verticalOffset drops below -164, since 300 - 165 = 135 < 136.
    boolean isCollapsed = collapsingToolbar.getHeight() + verticalOffset < minHeight + statusBarHeight;
    if (collapsed != isCollapsed) {
      collapsed = isCollapsed;
      // Colors swap only on a light scheme not already fixed by applyColorFilters: dark grey when
      // collapsed over the scrim, white when expanded over the photo.
      if (isDark && !tinted) {
        if (isCollapsed) {
          tabs.setTabTextColors(Color.GRAY, Color.DKGRAY);
          tabs.setSelectedTabIndicatorColor(Color.DKGRAY);
          applyTint(Color.DKGRAY);
        } else {
          tabs.setTabTextColors(statusView.getCurrentTextColor(), Color.WHITE);
          tabs.setSelectedTabIndicatorColor(Color.WHITE);
          applyTint(Color.WHITE);
        }
        if (statusBarHeight > 0) {
          ViewCompat.postInvalidateOnAnimation(collapsingToolbar);
        }
      }
      // The extra bottom padding applies only while expanded and follows every state change,
      // whatever the color scheme.
      tabs.setPadding(0, 0, 0, isCollapsed ? 0 : tabPaddingBottom);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // A press hides the cover so the photo is seen unobscured, and up or cancel restores it. Only
    // these actions count as handled; all others return false.
    boolean handled = true;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      cover.setVisibility(View.GONE);
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
      cover.setVisibility(View.VISIBLE);
    } else {
      handled = false;
    }
    return handled;
  }

  @Override
  public void onGlobalLayout() {
    // Called on every layout pass; the subject's operators filter out repeats.
    visibilitySubject.onNext((fab.getVisibility() == View.VISIBLE));
  }

  /**
   * Both call starters pass the bound user, and startVideoCall launches the collect-call variant.
   */
  void startCall() {
    OutgoingCallActivity.startCall(this, user);
  }

  void startVideoCall() {
    OutgoingCallActivity.startCollectCall(this, user);
  }

  /**
   * The dialog is shown only while not finishing. Continue is routed to request.proceed() and Not now to
   * request.cancel().
   */
  void requestCallPermission(final PermissionRequest request) {
    if (!isFinishing()) {
      DialogUtils.createImageDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp)
          .setMessage(R.string.permission_video_call)
          .setPositiveButton(R.string.btn_continue, (dialog, which) -> acceptCallPermission(request, dialog, which))
          .setNegativeButton(R.string.btn_not_now, (dialog, which) -> declineCallPermission(request, dialog, which))
          .show();
    }
  }

  static void acceptCallPermission(PermissionRequest request, DialogInterface dialog, int which) {
    request.proceed();
  }

  static void declineCallPermission(PermissionRequest request, DialogInterface dialog, int which) {
    request.cancel();
  }

  /**
   * Combines the video call explanation with the never-show notice in a single dialog.
   */
  void showPermissionDenied() {
    DialogUtils.createPermissionDialog(this, R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp)
        .setMessage(getString(R.string.permission_video_call) + " " + getString(R.string.permission_video_call_never_show))
        .show();
  }


}
