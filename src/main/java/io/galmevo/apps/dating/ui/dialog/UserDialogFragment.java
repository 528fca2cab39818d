/*
 * Shows one user's profile in a dialog, reading the User row for the id given to newInstance from
 * the default Realm. Lifecycle order matters: onCreate opens the Realm, reads the id and injects
 * sessionManager; onCreateView inflates and binds views; onViewCreated queries the user, fills the
 * views and subscribes to live status; onDestroyView unsubscribes, closes the Realm and unbinds.
 * The more button opens a menu to block, message or report, and the call buttons go through
 * PermissionHelper before a call starts. For the signed-in user, call and menu controls are
 * hidden.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import timber.log.Timber;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.attendance.UserStatusLoader;
import io.galmevo.apps.dating.service.ReportIntentService;
import io.galmevo.apps.dating.ui.base.AlertDialogFragment;
import io.galmevo.apps.dating.ui.call.OutgoingCallActivity;
import io.galmevo.apps.dating.ui.main.chat.ChatActivity;
import io.galmevo.apps.dating.ui.main.profile.EditProfileActivity;
import io.galmevo.apps.dating.ui.main.profile.UserProfileActivity;
import io.galmevo.apps.dating.ui.widget.UserStatusImageView;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSheet;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.RoundedCornersTransformation;

import io.realm.Realm;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import permissions.dispatcher.PermissionRequest;

/**
 * Show a profile of a user.
 */

public class UserDialogFragment extends AlertDialogFragment implements PopupMenu.OnMenuItemClickListener {
    @Bind(R.id.profile_image)
    UserStatusImageView profileImage;
    @Bind(R.id.info_text)
    TextView infoText;
    @Bind(R.id.status_message_text)
    TextView introText;
    @Bind(R.id.reviews_text)
    TextView reviewText;
    @Bind(R.id.rate_text)
    TextView rateText;
    /**
     * Read in onCreate from the arguments, else from saved state; stays 0 if neither has it.
     */
    private long userId;
    /**
     * Menu from the latest onMore; toggleBlock retitles its block item, so onMore must have run
     * first.
     */
    Menu menu;
    private Realm realm;
    private User user;
    private Subscription subscription;
    /**
     * Optional; told of each status change before the image is repainted.
     */
    private IntResultCallback statusListener;

    @Bind(R.id.more_button)
    ImageButton moreButton;

    @Bind(R.id.video_call_button)
    Button videoCallButton;
    @Bind(R.id.collect_call_button)
    Button collectCallButton;
    @Bind(R.id.view_profile_button)
    Button viewProfileButton;

    @Inject
    SessionManager sessionManager;

    /**
     * Stores the id under the "user" key that onCreate reads back.
     */
    public static UserDialogFragment newInstance(long userId) {
        UserDialogFragment f = new UserDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("user", userId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_dialog_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closed in onDestroyView; every query in this class goes through it.
        this.realm = Realm.getDefaultInstance();
        if (getArguments() != null) {
            userId = getArguments().getLong("user");
        } else if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("user");
        }
        App.get(getContext()).getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findFirst returns null when no User has this id, and the next line reads from the
        // result, so the row has to exist before the dialog is shown.
        user = realm.where(User.class).equalTo("id", userId).findFirst();
        if (sessionManager.getUserId() == user.getId()) {
            // this is the user himself
            collectCallButton.setVisibility(View.GONE);
            videoCallButton.setVisibility(View.GONE);
            viewProfileButton.setText(R.string.view_my_profile);
            viewProfileButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        }
        // The text starts with a space and adds the age after a comma and two spaces only when
        // known: Sam aged 27 gives " Sam,  27", without an age " Sam".
        StringBuilder builder = new StringBuilder(" ");
        builder.append(user.getDisplayName());
        Integer age = user.age();
        if (age != null) {
            builder.append(",  ").append(age);
        }
        infoText.setText(builder.toString());
        // Relative drawables go start, top, end, bottom: the country flag or a default before the
        // text, the gender icon after it.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
                ResourceUtils.getDrawableIdOrDefault(getContext(), user.getCountry()),
                0,
                user.genderIcon(),
                0
        );
        ViewBinder.setDisplayText(introText, user.getStatusMessage());
        profileImage.setUserStatus(user.getStatus());

        ViewBinder.setRating(reviewText, user.getScore(), user.getReviews());
        ViewBinder.setRateText(rateText, user.getRate());

        // With a profile URL the photo loads, with the gender placeholder on error; without one
        // any pending load is cleared and the placeholder is shown directly.
        if (!TextUtils.isEmpty(user.getProfileUrl())) {
            DrawableRequestBuilder<String> requestBuilder = Glide.with(getContext())
                    .load(ViewBinder.toImageUrl(user.getProfileUrl()))
                    .error(user.getGender() == GenderFilter.MALE.ordinal() ? R.drawable.empty_profile_male : R.drawable.empty_profile_female)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate();
            // Busy users get the rounded-corner transform with 16 passed as its size; others are
            // drawn as loaded.
            if (PresenceFlags.isBusy(user.getStatus())) {
                requestBuilder.bitmapTransform(new RoundedCornersTransformation(getContext(), 16));
            }
            requestBuilder.into(profileImage);
        } else {
            Glide.clear(profileImage);
            Glide.with(getContext())
                    .load(user.getGender() == GenderFilter.MALE.ordinal() ? R.drawable.empty_profile_male : R.drawable.empty_profile_female)
                    .dontAnimate()
                    .into(profileImage);
        }

        // Emissions are moved to the main thread because updateUserStatus touches views; the
        // subscription is kept so onDestroyView can end it.
        subscription = UserStatusLoader.fetchStatus(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUserStatus, UserDialogFragment::logError);
    }

    private static void logError(Throwable e) {
        Timber.e(e, "Failed to get a userStatus");
    }

    void updateUserStatus(int userStatus) {
        // profileImage is null after unbind, so a late emission is dropped; an unchanged status
        // neither notifies nor repaints.
        if (profileImage != null && profileImage.getUserStatus() != userStatus) {
            if (statusListener != null) {
                statusListener.onResult(userStatus);
            }
            profileImage.setUserStatus(userStatus);
            profileImage.invalidate();
        }
    }

    @OnClick(R.id.more_button)
    void onMore(View v) {
        // The popup is rebuilt on every tap and kept in menu so toggleBlock can retitle it.
        final PopupMenu popupMenu = new PopupMenu(getContext(), v, Gravity.RIGHT);
        popupMenu.getMenuInflater().inflate(R.menu.profile, popupMenu.getMenu());

        this.menu = popupMenu.getMenu();

        ensureMenu();
        BlockedUser blockedUser = realm.where(BlockedUser.class).equalTo("id", userId).findFirst();
        // No BlockedUser row means the item offers to block; an existing row makes it offer to
        // unblock.
        updateBlockItem(blockedUser == null);

        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public void onDestroyView() {
        // The subscription ends first so no status update arrives, then the Realm from onCreate is
        // closed and the views released.
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (realm != null) {
            realm.close();
        }
        ButterKnife.unbind(this);
    }

    public void setStatusListener(IntResultCallback statusListener) {
        this.statusListener = statusListener;
    }

    @OnClick(R.id.close_button)
    void onClose() {
        dismiss();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every branch ends by returning true, so each item click counts as handled.
        if (item.getItemId() == R.id.block) {
            toggleBlock();
        } else if (item.getItemId() == R.id.send_message) {
            // An existing chat with this peer and status 1 opens directly; otherwise this dialog
            // closes and a message dialog for the user is shown.
            Chat chat = realm.where(Chat.class).equalTo("peer.id", userId).equalTo("status", 1).findFirst();
            if (chat != null) {
                ChatActivity.open(getContext(), chat.getId());
            } else if (user != null) {
                dismiss();
                MessageDialogFragment.showUserDialog(getFragmentManager(), user);
            }
        } else if (item.getItemId() == R.id.report) {
            // The sheet lists R.array.report_options with three icons; its listener is built from
            // this fragment by UserDialogIntListener.
            OptionSheet option = new OptionSheet(getContext(), R.string.report_this_user, R.array.report_options, R.drawable.ic_account_alert_grey600_24dp, R.drawable.ic_emoticon_sad_grey600_24dp, R.drawable.ic_eye_off_grey600_24dp);
            option.setListener(UserDialogIntListener.create(this));
            option.show();
        }
        return true;
    }

    /**
     * index goes unchanged to ReportIntentService along with the shown user's id.
     */
    void reportUser(int index) {
        ReportIntentService.reportUser(getContext(), userId, index);
    }

    @OnClick({R.id.view_profile_button, R.id.profile_image})
    void onViewProfileClick() {
        dismiss();
        // The signed-in user goes to profile editing, anyone else to their profile screen.
        if (sessionManager.getUserId() == user.getId()) {
            EditProfileActivity.launch(getContext());
        } else {
            UserProfileActivity.start(getActivity(), user);
        }
    }

    @OnClick(R.id.video_call_button)
    void onVideCallClick() {
        // Both call buttons go through PermissionHelper, which also receives the results forwarded
        // in onRequestPermissionsResult.
        PermissionHelper.requestCamera(this);
    }

    @OnClick(R.id.collect_call_button)
    void onCollectCallClick() {
        PermissionHelper.requestAudio(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionsResult(this, requestCode, grantResults);
    }

    private void updateBlockItem(boolean toBlock) {
        // true shows the block title, false the unblock title.
        menu.findItem(R.id.block).setTitle(toBlock ? R.string.menu_block : R.string.menu_unblock);
    }

    private void ensureMenu() {
        if (menu == null) {
        }
    }

    private void toggleBlock() {
        final BlockedUser blockedUser = realm.where(BlockedUser.class).equalTo("id", userId).findFirst();

        updateBlockItem(blockedUser == null);

        if (blockedUser != null || user != null) {
            // This overrides the title set just above, leaving the item named for the state after
            // the toggle: an existing block is about to be removed, so the item reads block again.
            menu.findItem(R.id.block).setTitle(blockedUser != null ? R.string.menu_block : R.string.menu_unblock);
        }
        // An existing row is deleted in a write transaction; otherwise a row built from the shown
        // user is inserted.
        if (blockedUser != null) {
            realm.executeTransaction(BlockedUserRealmListener.create(blockedUser));
        } else {
            realm.executeTransaction(UserDialogRealmListener.create(this));
        }
    }

    /**
     * deleteFromRealm needs an open write transaction, which toggleBlock provides.
     */
    final static void deleteBlockedUser(final BlockedUser blockedUser, final Realm realm) {
        blockedUser.deleteFromRealm();
    }

    /**
     * Copies the user's name, profile URL and colour into a BlockedUser for userId;
     * copyToRealmOrUpdate replaces a row with the same primary key instead of adding another.
     * Writes nothing when user is null.
     */
    void insertBlockedUser(Realm r) {
        if (user != null) {
            realm.copyToRealmOrUpdate(new BlockedUser(userId, user.getDisplayName(),
                    user.getProfileUrl(), user.getColor()));
        }
    }

    /**
     * The dialog closes only when startCall reports success; dismissAllowingStateLoss still works
     * after state is saved, and any exception from dismissing is ignored.
     */
    void dismissVideoCall() {
        if (OutgoingCallActivity.startCall(getContext(), user)) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Like dismissVideoCall, but starts a collect call.
     */
    void dismissCollectCall() {
        if (OutgoingCallActivity.startCollectCall(getContext(), user)) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Shows nothing once the activity is gone or finishing. Continue makes the pending request
     * proceed and not now cancels it, through the two listener classes.
     */
    void showPermissionDialog(PermissionRequest callback) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        DialogUtils.createImageDialog(getContext(),
                R.drawable.ic_photo_camera_white_36dp,
                R.drawable.ic_mic_white_36dp)
                .setMessage(R.string.permission_video_call)
                .setPositiveButton(R.string.btn_continue, PermissionGrantListener.create(callback))
                .setNegativeButton(R.string.btn_not_now, PermissionDenyListener.create(callback))
                .show();
    }

    /**
     * Only the request is used; the dialog and button arguments are ignored.
     */
    final static void onPermissionAccepted(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    final static void onPermissionRejected(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    /**
     * The message joins the video-call rationale and the never-show text with a space.
     */
    void showPermissionDeniedDialog() {
        DialogUtils.createPermissionDialog(getContext(),
                R.drawable.ic_photo_camera_white_36dp,
                R.drawable.ic_mic_white_36dp)
                .setMessage(getString(R.string.permission_video_call) + " " + getString(R.string.permission_video_call_never_show))
                .show();
    }
}
