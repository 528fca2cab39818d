/*
 * Shows one chat conversation, identified by the "c.id" intent extra, and sends text, photo and
 * gift messages in it. onCreate opens a UI-thread Realm and calls setupChat. setupChat loads the
 * Chat row, tints the toolbar and send button from the chat color, and subscribes to an async
 * query of the chat's messages that feeds updateMessages and the MessageAdapter. Sending writes
 * the message to Realm first through persistMessage and only then calls the server by message
 * type; the responses mark the stored row as sent (1) or failed (-1). A locked chat routes sending
 * through the unlock dialogs. EventBus events for this chat id drive unlock notices, upload
 * progress and missed-call prompts. The one-shot shouldScrollToBottom flag is set before writes
 * and consumed by the next message update.
 */
package io.galmevo.apps.dating.ui.main.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.net.rpc.chat.proto.GiftMessageRequest;
import com.app.net.rpc.chat.proto.MessageResponse;
import com.app.net.rpc.chat.proto.TextMessageRequest;
import com.app.net.rpc.chat.proto.UnlockChatResponse;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.yalantis.ucrop.UCrop;

import permission.core.CallPermissionCallback;
import permissions.dispatcher.PermissionRequest;
import log.core.Logger;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.BuildConfig;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.attendance.ChatUpdater;
import io.galmevo.apps.dating.attendance.DetailLoader;
import io.galmevo.apps.dating.attendance.ObjectLoader;
import io.galmevo.apps.dating.attendance.UserStatusLoader;
import io.galmevo.apps.dating.data.GiftCatalog;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.event.TimedCount;
import io.galmevo.apps.dating.data.event.TimedId;
import io.galmevo.apps.dating.data.event.TimedNamedScore;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.data.model.realm.BlockedUser;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.service.ReportIntentService;
import io.galmevo.apps.dating.service.message.ChatCleaner;
import io.galmevo.apps.dating.service.message.ClearUnreadTask;
import io.galmevo.apps.dating.service.message.PhotoMessageSender;
import io.galmevo.apps.dating.ui.call.CallInfo;
import io.galmevo.apps.dating.ui.call.OutgoingCallActivity;
import io.galmevo.apps.dating.ui.dialog.ProgressDialogFragment;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.main.chat.message.BaseMessageView;
import io.galmevo.apps.dating.ui.main.chat.message.MessageActionListener;
import io.galmevo.apps.dating.ui.main.chat.message.MessageAdapter;
import io.galmevo.apps.dating.ui.main.chat.message.MessagePhotoView;
import io.galmevo.apps.dating.ui.main.profile.EditProfileActivity;
import io.galmevo.apps.dating.ui.main.profile.UserProfileActivity;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.ui.widget.AttachPopup;
import io.galmevo.apps.dating.ui.widget.sheet.GiftSheet;
import io.galmevo.apps.dating.ui.widget.sheet.OptionSheet;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.DensityUtils;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.DisplayUtils;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.FileUtils;
import io.galmevo.apps.dating.util.MessageTextHelper;
import io.galmevo.apps.dating.util.NotificationHelper;
import io.galmevo.apps.dating.util.NumberParser;
import io.galmevo.apps.dating.util.PhotoUtils;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.SnackbarUtils;
import io.galmevo.apps.dating.util.ToastUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Acts as the editor listener for enter-to-send and as the MessageActionListener the adapter calls
 * for avatar and bubble taps.
 */
public class ChatActivity extends BaseActivity
        implements TextView.OnEditorActionListener, MessageActionListener {

    /**
     * Request codes checked in onActivityResult. A camera capture is read from cameraFile, and
     * both camera and gallery results go on to the crop step before a photo message is created.
     */
    public static final int REQUEST_CAMERA = 815;
    private static final int REQUEST_GALLERY = 1583;

    /**
     * Holds -1 when the intent has no "c.id" extra. Notifications, the active-chat mark and the
     * message query only run when it is above 0.
     */
    private long chatIdValue;
    /**
     * True while the chat type is TYPE_LOCKED. Sending, camera and gallery then open the unlock
     * dialog instead; unlockChat clears it.
     */
    private boolean isLocked;
    /**
     * UI-thread Realm opened in onCreate and closed in onDestroy. The chat field and the message
     * query live on this instance.
     */
    private Realm realm;
    /**
     * Live message query. It is cancelled before a chat delete so that the emptied result cannot
     * trigger the deleted-by-peer dialog.
     */
    private Subscription messagesSubscription;

    /**
     * Set true by the scroll listener once the list can still scroll down, and false when its end
     * is reached. showChatUnlockedEvent uses it to choose between showing the page-down button and
     * scheduling an auto-scroll.
     */
    boolean isAtBottom = false;
    /**
     * Toolbar child 1, found in setupChat. It carries the gender icon on the left and the star
     * icon on the right, and opens the peer profile on click.
     */
    TextView subtitleView;
    private MessageAdapter messageAdapter;
    /**
     * chatColor comes from the stored chat. textColor is the contrasting color ColorUtils picks
     * for it, used for the toolbar and the send icon.
     */
    private int chatColor;
    private int textColor;

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.list)
    protected RecyclerView messagesView;
    @Bind(R.id.divider)
    protected View divider;
    @Bind(R.id.page_down)
    protected ImageView scrollDownButton;
    @Bind(R.id.progress)
    protected ProgressBar progress;
    @Bind(R.id.attach_button)
    ImageButton attachButton;
    @Bind(R.id.message_input)
    EditText messageEdit;
    @Bind(R.id.send_button)
    ImageButton sendButton;

    /**
     * Per-chat cache directory. If it cannot be created, onCreate leaves the screen without
     * building the UI.
     */
    protected File chatDir;
    /**
     * Target file of the current camera capture. Its path survives recreation through
     * onSaveInstanceState, and it is deleted on cancelled or failed results.
     */
    File cameraFile;
    /**
     * Set in onCreateOptionsMenu. setStarTitle and setBlockTitle look up their items through it,
     * so they depend on the menu having been created.
     */
    private Menu optionsMenu;
    private MenuItem blockMenuItem;
    private Subscription statusSubscription;
    /**
     * Holds ColorUtils.isLightColor(chatColor). When true, toolbar icons, the title and the star
     * are tinted with textColor.
     */
    private boolean isDarkColor;
    /**
     * SRC_IN filter that recolors a drawable's opaque pixels to textColor.
     */
    PorterDuffColorFilter colorFilter;
    /**
     * One-shot request that the next updateMessages scroll to the last item. It is set before
     * local writes, unlocks and calls, and cleared after the scroll.
     */
    private boolean shouldScrollToBottom;

    private Chat chat;
    private long myUserId;
    /**
     * True between onPause and onResume. A message event arriving while paused shows the page-down
     * button instead of scheduling a scroll.
     */
    private boolean isPaused;

    /**
     * The action is set to the current time in milliseconds. Intents built at different moments
     * then differ under Intent.filterEquals, so matching rules such as those for PendingIntents do
     * not merge them.
     */
    public static Intent createIntent(Context context, long chatId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        intent.putExtra("c.id", chatId);
        return intent;
    }

    /**
     * Starts the chat screen and logs a content view of type "Chat" to Answers.
     */
    public static void open(Context context, long chatId) {
        context.startActivity(createIntent(context, chatId));

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentType("Chat"));
    }

    /**
     * Registers on EventBus first so chat events reach this instance; onDestroy unregisters it. An
     * id below 0 or an uncreatable cache directory leaves via onBackPressed before any layout is
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Logger.info("onCreate");

        realm = Realm.getDefaultInstance();
        // Restores the pending camera file after recreation so a capture result that arrives later
        // can still be cropped.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }

        chatIdValue = getChatIdFromIntent(getIntent());
        if (chatIdValue < 0) {
            onBackPressed();
        } else {
            chatDir = chatCacheDir(this, chatIdValue);
            if (chatDir != null) {
                setContentView(R.layout.chat_activity);

                setupChat();
            } else {
                ToastUtils.showToast(this, R.string.chat_directory_creation_failed);
                onBackPressed();
            }
        }
    }

    /**
     * Only a positive id different from the shown chat replaces the screen: this activity goes
     * back and a fresh one is started for the new id. The same id, or a missing id (-1), only logs
     * a warning.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("onNewIntent");

        long chatId = getChatIdFromIntent(intent);
        if (chatId > 0 && chatIdValue != chatId) {
            Intent openChatIntent = new Intent(this, ChatActivity.class);
            openChatIntent.putExtra("c.id", chatId);
            onBackPressed();
            startActivity(openChatIntent);
        } else {
            Logger.warn("Invalid intent");
        }
    }

    /**
     * The chat menu is inflated only after setupChat has loaded the chat; before that an empty
     * menu is shown. Always returns true so the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.info("onCreateOptionsMenu");

        optionsMenu = menu;

        if (chat != null) {
            getMenuInflater().inflate(R.menu.chat, menu);

            // Male users get the video call item on the bar and collect call in the overflow;
            // everyone else gets the reverse.
            boolean showVideoCall = appComponent.getUser().getGender() == GenderFilter.MALE.ordinal();
            if (showVideoCall) {
                menu.findItem(R.id.video_call).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.findItem(R.id.collect_call).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                menu.findItem(R.id.video_call).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                menu.findItem(R.id.collect_call).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // change the dropdown icon color
            try {
                // Tinting assumes the last toolbar child is the ActionMenuView and child 0 is the
                // navigation ImageView. Any mismatch throws into the empty catch, leaving the
                // default colors.
                if (isDarkColor) {
                    int count = toolbar.getChildCount();
                    View view = toolbar.getChildAt(count - 1);
                    if (view instanceof ActionMenuView) {
                        ActionMenuView v = (ActionMenuView) view;

                        Drawable overflowIcon = v.getOverflowIcon();
                        PorterDuffColorFilter theColorFilter = new PorterDuffColorFilter(textColor,
                                PorterDuff.Mode.SRC_IN);
                        ((ImageView) toolbar.getChildAt(0)).setColorFilter(theColorFilter);
                        if (overflowIcon != null)
                            overflowIcon.setColorFilter(theColorFilter);


                        // Only the call item shown on the bar is tinted. Its icon is mutated first
                        // so other users of the same drawable keep their color.
                        MenuItem callMenuItem = menu.findItem(showVideoCall ? R.id.video_call : R.id.collect_call);
                        if (callMenuItem != null && callMenuItem.getIcon() != null) {
                            callMenuItem.getIcon().mutate().setColorFilter(theColorFilter);
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            blockMenuItem = menu.findItem(R.id.block);
            if (blockMenuItem != null) {
                try {
                    long userId = chat.getPeer().getId();
                    // A peer with id 1 gets no block, video call or report items. Otherwise the
                    // block title comes from whether a BlockedUser row exists: no row gives true,
                    // which shows the block action.
                    if (userId == 1) {
                        blockMenuItem.setVisible(false);
                    } else {
                        if (chat != null) {
                            setBlockTitle(realm.where(BlockedUser.class).equalTo("id", Long.valueOf(chat.getPeer().getId())).findFirst() == null);
                            setStarTitle(chat.isStarred());
                        }
                    }
                    MenuItem videoCall = menu.findItem(R.id.video_call);
                    if (videoCall != null && userId == 1) {
                        videoCall.setVisible(false);
                    }

                    MenuItem report = menu.findItem(R.id.report);
                    if (report != null && userId == 1) {
                        report.setVisible(false);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // When the app reports being in the background, this only finishes. Otherwise it reopens
        // the main screen with the "chat" extra and a fade before finishing, so leaving a chat
        // always lands on the main screen while the app is visible.
        if (App.get(this).isInBackground()) {
            finish();
        } else {
            Intent intent = new Intent(this, BuildConfig.MAIN_CLASS);
            intent.putExtra("chat", true);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    /**
     * Home goes back. The two call items start a permission request that ChatPermissions resolves.
     * Report returns early without calling super. Delete, block and star do their work and then
     * return super's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.video_call) {
            if (chat != null && chat.getPeer() != null) {
                ChatPermissions.requestCameraAudioPermission(this);
            }
        } else if (item.getItemId() == R.id.collect_call) {
            if (chat != null && chat.getPeer() != null) {
                ChatPermissions.requestVideoPermission(this);
            }
        } else {
            if (item.getItemId() == R.id.delete) {
                showDeleteChatDialog();
            } else if (item.getItemId() == R.id.block) {
                toggleBlockUser();
            } else if (item.getItemId() == R.id.report) {
                OptionSheet reportSheet = new OptionSheet(this, R.string.report_this_user, R.array.report_options,
                        R.drawable.ic_account_alert_grey600_24dp,
                        R.drawable.ic_emoticon_sad_grey600_24dp,
                        R.drawable.ic_eye_off_grey600_24dp);
                reportSheet.setListener(this::reportChat);
                reportSheet.show();
                return consumed;
            } else if (item.getItemId() == R.id.star) {
                // The star flag is flipped in a background transaction; refreshStarMenu runs on
                // the UI thread after it commits.
                realm.executeTransactionAsync(this::toggleStarredInRealm,
                        this::refreshStarMenu);
            }
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    /**
     * Hands the chat id and the reason value passed by the report sheet listener to
     * ReportIntentService.
     */
    void reportChat(int reason) {
        ReportIntentService.reportChat(this, chatIdValue, reason);
    }

    /**
     * Runs on Realm's background transaction thread with its own instance, so it re-queries the
     * chat by id instead of using the UI-thread field. A missing chat is ignored.
     */
    final void toggleStarredInRealm(Realm realm) {
        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(chatIdValue))
                .findFirst();
        if (chat != null) {
            boolean isStarred = chat.isStarred();
            chat.setStarred(!isStarred);
        }
    }

    /**
     * Reads the flag from the UI-thread chat object once the async transaction has succeeded.
     */
    final void refreshStarMenu() {
        setStarTitle(chat.isStarred());
    }

    /**
     * The title is set before the write. If the peer is blocked now, the title becomes the block
     * action because the row is about to be removed; otherwise it becomes unblock. Both writes are
     * synchronous on the UI Realm.
     */
    private void toggleBlockUser() {
        BlockedUser blockedUser = realm.where(BlockedUser.class)
                .equalTo("id", Long.valueOf(chat.getPeer().getId()))
                .findFirst();

        setBlockTitle(blockedUser != null);
        if (blockedUser != null) {
            realm.executeTransaction(r -> updateBlockedUser(blockedUser, r));
        } else {
            realm.executeTransaction(this::blockUser);
        }
    }

    /**
     * Deleting the BlockedUser row is what unblocks the peer.
     */
    static void updateBlockedUser(BlockedUser blockedUser, Realm realm) {
        blockedUser.deleteFromRealm();
    }

    /**
     * executeTransaction passes the calling Realm to its callback, so this.realm and the parameter
     * are the same instance here. copyToRealmOrUpdate makes a repeated block overwrite the row
     * instead of failing.
     */
    final void blockUser(Realm realm) {
        if (chat != null) {
            User peer = chat.getPeer();
            this.realm.copyToRealmOrUpdate(new BlockedUser(peer.getId(),
                    peer.getDisplayName(),
                    peer.getProfileUrl(),
                    peer.getColor()));
        }
    }

    /**
     * Sets the menu title from the argument, but the subtitle star follows chat.isStarred()
     * directly. With a star, the right drawable (index 2) is set, keeping the left gender icon,
     * and is tinted on light chat colors. Without one, only the left drawable is kept.
     */
    private void setStarTitle(boolean isStarred) {
        optionsMenu.findItem(R.id.star).setTitle(isStarred ? R.string.remove_from_starred : R.string.add_to_starred);

        if (subtitleView != null) {
            if (chat.isStarred()) {
                subtitleView.setCompoundDrawablesWithIntrinsicBounds(subtitleView.getCompoundDrawables()[0],
                        null,
                        ResourcesCompat.getDrawable(getResources(), R.drawable.ic_star_white_18dp, getTheme()),
                        null);
                if (isDarkColor)
                    subtitleView.getCompoundDrawables()[2].mutate().setColorFilter(colorFilter);
            } else {
                subtitleView.setCompoundDrawables(subtitleView.getCompoundDrawables()[0], null, null, null);
            }
        }
    }

    /**
     * true means the peer is not blocked, so the item offers blocking; false offers unblocking.
     */
    private void setBlockTitle(boolean isBlocked) {
        optionsMenu.findItem(R.id.block).setTitle(isBlocked ? R.string.menu_block : R.string.menu_unblock);
    }

    /**
     * The isFinishing check avoids showing a dialog on an activity that is going away.
     */
    private void showDeleteChatDialog() {
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                    .setTitle(R.string.delete_this_chat)
                    .setMessage(R.string.message_delete_this_chat)
                    .setPositiveButton(R.string.menu_delete, this::onDeleteChatConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * The chat is only marked for deletion here. ChatCleaner runs after that write commits. The
     * message subscription is dropped right away, so updateMessages cannot see the emptied list
     * and show the deleted-by-peer dialog while the screen closes.
     */
    final void onDeleteChatConfirmed(DialogInterface dialog, int which) {
        realm.executeTransactionAsync(this::markChatDeletedInRealm,
                this::cleanChatHistory);

        if (messagesSubscription != null) {
            messagesSubscription.unsubscribe();
            messagesSubscription = null;
        }

        Answers.getInstance().logCustom(new CustomEvent("Delete Chat"));

        onBackPressed();
    }

    /**
     * Runs on the async transaction thread and re-queries by id. STATUS_TO_BE_DELETED also
     * excludes the chat from setupChat's status-1 query.
     */
    final void markChatDeletedInRealm(Realm realm) {
        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(chatIdValue))
                .findFirst();
        if (chat != null) {
            chat.setStatus(Chat.STATUS_TO_BE_DELETED);
        }
    }

    final void cleanChatHistory() {
        ChatCleaner.startWithChatId(this, chatIdValue);
    }

    /**
     * Only chats with status 1 are opened; anything else leaves at once. Injection and the logout
     * check come after the chat is found, and ButterKnife.bind runs after onCreate has set the
     * layout, so every bound view exists.
     */
    private void setupChat() {
        chat = realm.where(Chat.class)
                .equalTo("id", Long.valueOf(chatIdValue))
                .equalTo("status", Integer.valueOf(1))
                .findFirst();

        if (chat == null) {
            onBackPressed();
            return;
        }

        isLocked = chat.getType() == Chat.TYPE_LOCKED;
        App.get(this).getComponent().inject(this);
        if (appComponent.isLoggedOut()) {
            onBackPressed();
            return;
        }
        myUserId = appComponent.getUserId();

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        User peer = chat.getPeer();

        chatColor = chat.getColor();

        // setStatusBar and the toolbar tints below all derive from chatColor and the textColor
        // chosen for it.
        isDarkColor = ColorUtils.isLightColor(chatColor);
        textColor = ColorUtils.getStateColor(isDarkColor);

        colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        try {
            // The styled title assumes toolbar child 1 is the subtitle TextView. On any exception
            // the title is set again without styling and the error is logged.
            setTitle(ViewBinder.getChatTitle(this, peer.getDisplayName(), peer.getBirthDate()));

            subtitleView = (TextView) toolbar.getChildAt(1);
            subtitleView.setOnClickListener(view -> openPeerProfile(peer, view));
            subtitleView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this, 4.0F));

            ViewBinder.setGenderIcon(subtitleView, peer.getGender(), peer.getCountry(), isDarkColor);
            if (isDarkColor) {
                subtitleView.getCompoundDrawables()[0].mutate().setColorFilter(colorFilter);

                toolbar.setTitleTextColor(textColor);
                // The mask keeps the RGB bits and clears alpha bits outside 0xaa, making the
                // subtitle translucent; for example 0xff202020 becomes 0xaa202020.
                toolbar.setSubtitleTextColor(textColor & 0xaaffffff);
            }
        } catch (Exception e) {
            Logger.error(e, "Failed to set a beautiful toolbar title");
            setTitle(ViewBinder.getChatTitle(this, peer.getDisplayName(), peer.getBirthDate()));
        }

        setStatusBar(chatColor);

        // The initial presence text comes from the stored peer. onResume replaces it with fresh
        // status from UserStatusLoader.
        toolbar.setSubtitle(PresenceFlags.statusText(this, peer.getStatus(), peer.getLogined().getTime()));

        TextView textView;
        // Toolbar child 2, when present, is shifted 28dp to the right.
        if ((textView = (TextView) toolbar.getChildAt(2)) != null) {
            textView.setPadding(DensityUtils.dpToPx(28.0F), 0, 0, 0);
        }

        ViewCompat.setElevation(sendButton, DensityUtils.dpToPx(2.0F));

        // The send button background gets the chat color and its icon the text color. Both
        // drawables are mutated so the tint does not leak to other users of the same resources. A
        // locked chat shows a lock icon instead of the send icon.
        PorterDuffColorFilter bgColorFilter = new PorterDuffColorFilter(chatColor, PorterDuff.Mode.SRC_IN);
        sendButton.setImageResource(isLocked ? R.drawable.ic_lock_white_24dp : R.drawable.ic_send_white_24dp);
        sendButton.getBackground().mutate().setColorFilter(bgColorFilter);
        sendButton.getDrawable().mutate().setColorFilter(colorFilter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation against the input field, like a chat
        // log.
        layoutManager.setStackFromEnd(true);

        // With no item animator, each setMessages refresh redraws rows in place without change
        // animations.
        messagesView.setItemAnimator(null);
        messagesView.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter(this, appComponent.getUser(), peer, bgColorFilter, chatColor, textColor);
        messagesView.setAdapter(messageAdapter);
        // When the list cannot scroll further down (it is at the end), the page-down button and
        // divider are hidden. The first scroll away from the end shows the divider once, guarded
        // by isAtBottom.
        messagesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {
                    scrollDownButton.setVisibility(View.GONE);

                    divider.setVisibility(View.GONE);
                    isAtBottom = false;
                } else if (!isAtBottom) {
                    divider.setVisibility(View.VISIBLE);
                    isAtBottom = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Enter-to-send only wires the editor action when the preference is on; otherwise the send
        // button is the only way to send.
        if (AppPrefs.isEnterToSend(this)) {
            messageEdit.setOnEditorActionListener(this);
        }

        // The async query sorts the chat's messages by "updated" ascending. Results pass through
        // RealmResultsEntityFunction before being delivered on the main thread to updateMessages.
        if (chatIdValue > 0) {
            messagesSubscription = realm.where(Message.class).equalTo("chatId", Long.valueOf(chatIdValue))
                    .findAllSortedAsync("updated").asObservable()
                    .filter(RealmResultsEntityFunction.getInstance())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(messages -> updateMessages((List<Message>) messages));
        }
    }

    /**
     * Opens the peer's profile when the toolbar subtitle is tapped.
     */
    void openPeerProfile(User user, View avatarView) {
        UserProfileActivity.start(this, user);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The first delivery hides the loading spinner. An empty list whose chat is gone, invalid or
     * not STATUS_AVAILABLE means the chat was removed, so the deleted dialog is shown. Otherwise
     * the adapter gets the list, and a pending scroll jumps to the last index, e.g. 12 messages
     * gives position 11.
     */
    void updateMessages(List<Message> messagesList) {
        if (progress != null && progress.getVisibility() != View.GONE)
            progress.setVisibility(View.GONE);

        Logger.info("updateMessages messages=%d", messagesList.size());
        if (messagesList.size() == 0 && (chat == null || !chat.isValid() || chat.getStatus() != Chat.STATUS_AVAILABLE)) {
            showChatDeletedDialog();
        } else {
            if (messageAdapter != null) {
                messageAdapter.setMessages(messagesList);
                if (shouldScrollToBottom) {
                    try {
                        if (messagesView != null && messageAdapter != null) {
                            Logger.info("scroll to bottom position=%d", messagesList.size() - 1);
                            messagesView.scrollToPosition(messagesList.size() - 1);
                        }
                    } catch (Exception ignored) {
                    }
                    shouldScrollToBottom = false;
                }
            }
        }
    }

    /**
     * Not cancelable, so the only way out is the quit button, which leaves the screen.
     */
    protected void showChatDeletedDialog() {
        if (!isFinishing()) {
            DialogUtils.newAlertDialog(this)
                    .setMessage(R.string.chat_deleted_by_peer)
                    .setCancelable(false)
                    .setPositiveButton(R.string.btn_quit, this::onChatDeletedConfirmed)
                    .show();
        }
    }

    final void onChatDeletedConfirmed(DialogInterface dialog, int whichButton) {
        onBackPressed();
    }

    /**
     * For a valid id: clears this chat's notifications, marks it as the app's active chat, clears
     * unread when the count is above 0, and subscribes to the peer's live status. All of these are
     * undone or dropped in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isPaused = false;
        if (chatIdValue > 0) {
            NotificationHelper.cancelNotificationsAsync(this, chatIdValue);

            App.get(this).setActiveChatId(chatIdValue);

            if (chat != null && chat.getUnread() > 0) {
                ClearUnreadTask.clearUnread(chatIdValue);
            }

            if (chat != null) {
                statusSubscription = UserStatusLoader.fetchStatusPair(chat.getPeer().getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::updateSubtitleStatus,
                                ChatActivity::logStatusError);
            }
        }
    }

    static void logStatusError(Throwable throwable) {
        Logger.error(throwable, "Failed to get a userStatus");
    }

    /**
     * first is the presence status and second the time passed to statusText, in the same order
     * setupChat uses with getLogined().
     */
    void updateSubtitleStatus(Pair<Integer, Long> status) {
        if (toolbar != null)
            toolbar.setSubtitle(PresenceFlags.statusText(this, status.first, status.second));
    }

    /**
     * Stops status polling and releases the active-chat mark, so events arriving while paused are
     * handled as background ones.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isPaused = true;
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
            statusSubscription = null;
        }
        if (chatIdValue > 0)
            App.get(this).clearChatId(chatIdValue);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only the path is saved; onCreate rebuilds the File from it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    /**
     * The subscription is cancelled before the Realm closes so no query result is delivered on a
     * closed instance. The active chat id is cleared again in case onPause did not clear it for an
     * invalid id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        Logger.info("onDestroy");

        if (messagesSubscription != null) {
            messagesSubscription.unsubscribe();
            messagesSubscription = null;
        }

        if (realm != null)
            realm.close();

        App.get(this).clearChatId(chatIdValue);
    }

    /**
     * Returns -1 when the extra is missing; callers treat anything below 1 as invalid.
     */
    private long getChatIdFromIntent(Intent intent) {
        return intent.getLongExtra("c.id", -1);
    }

    /**
     * Colors the action bar with the chat color and, on API 21 and above, the status bar with a
     * darker shade. Any failure is ignored and leaves the theme colors.
     */
    private void setStatusBar(int color) {
        try {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ColorUtils.darken(color));
            }
        } catch (Exception e) {
        }
    }

    /**
     * A locked chat opens the unlock dialog instead of sending. Empty text is ignored. The input
     * is cleared before the write. The fifth argument 1 is the text type that sendNewMessage
     * dispatches on.
     */
    @OnClick(R.id.send_button)
    public void onSendMessage() {
        if (isLocked) {
            showUnlockDialog();
        } else {
            String text = messageEdit.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                messageEdit.setText("");
                persistMessage(
                        Message.outgoingMessage(chatIdValue,
                                System.currentTimeMillis(),
                                myUserId,
                                0,
                                1,
                                text, null),
                        text, true);
            }
        }
    }

    /**
     * Picks one of three dialogs. No unlock items left offers buying. A peer flagged invisible
     * whose rate exceeds the user's points offers buying points. Otherwise the dialog shows the
     * remaining item count (e.g. 3) and offers unlocking.
     */
    private void showUnlockDialog() {
        int itemRemainder = RealmUtils.getItemRemainder(realm);
        if (itemRemainder <= 0) {
            DialogUtils.createImageDialog(this, R.drawable.ic_mail_outline_white_36dp)
                    .setMessage(R.string.not_enough_message_to_unlock)
                    .setPositiveButton(R.string.buy, this::onNegativeClicked)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (PresenceFlags.isInvisible(chat.getPeer().getStatus()) &&
                AppPrefs.getPoint(this) < chat.getPeer().getRate()) {
            DialogUtils.createImageDialog(this, R.drawable.ic_heart_white_36dp)
                    .setMessage(getString(R.string.chat_restricted,
                            chat.getPeer().getDisplayName(),
                            chat.getPeer().getRate()))
                    .setPositiveButton(R.string.buy, this::onStoreClicked)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            DialogUtils.createImageDialog(this, R.drawable.ic_lock_open_white_36dp)
                    .setMessage(getString(R.string.needs_to_be_unlocked, itemRemainder))
                    .setPositiveButton(R.string.btn_unlock, this::onUnlockClicked)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Both buy buttons dismiss the dialog and open the store.
     */
    void onNegativeClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(this);
    }

    void onStoreClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(this);
    }

    /**
     * Shows a progress dialog, asks ChatUpdater to unlock this chat, and handles the result on the
     * main thread. Both outcomes dismiss the progress dialog.
     */
    void onUnlockClicked(DialogInterface dialog, int which) {
        ProgressDialogFragment fragment =
                ProgressDialogFragment.showProgress(getSupportFragmentManager(),
                        getString(R.string.unlocking));

        ChatUpdater.load(chatIdValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onUnlockResponse(fragment, response),
                        throwable -> onUnlockFailed(fragment, throwable));
    }

    /**
     * The preview is built on the UI thread, where resources are at hand, then passed into the
     * background write. The scroll flag is set first so the stored incoming message scrolls into
     * view. unlockChat(true) also sends any text already typed.
     */
    void onUnlockResponse(ProgressDialogFragment fragment, UnlockChatResponse response) {
        String messagePreview = MessageTextHelper.getMessagePreview(getResources(),
                response.message.type,
                response.message.content, false);

        shouldScrollToBottom = true;

        realm.executeTransactionAsync(r -> saveUnlockedChat(response, messagePreview, r));

        unlockChat(true);

        fragment.dismiss();

        Answers.getInstance().logCustom(new CustomEvent("Unlock Chat"));
    }

    /**
     * Runs on the async transaction thread. It updates the chat time and preview from the server
     * message and stores that message as incoming. Nothing is written if the chat row is gone.
     */
    void saveUnlockedChat(UnlockChatResponse response, String messagePreview, Realm realm) {
        Chat chat = realm.where(Chat.class)
                .equalTo("id", Long.valueOf(chatIdValue))
                .findFirst();
        if (chat != null) {
            chat.setUpdated(new Date(response.message.timestamp));
            chat.setLastMessage(messagePreview);
            realm.copyToRealmOrUpdate(Message.incomingMessage(response.message));
        }
    }

    /**
     * ErrorMessages is given getSendErrorMessage to turn gRPC statuses into text. The text is
     * shown in a long snackbar anchored to the send button.
     */
    void onUnlockFailed(ProgressDialogFragment fragment, Throwable throwable) {
        String errorMessage = ErrorMessages.getErrorMessage(this, throwable, this::getSendErrorMessage);
        Snackbar.make(sendButton, errorMessage, Snackbar.LENGTH_LONG).show();
        Logger.error(throwable, "Failed to unlock this chat");
        fragment.dismiss();
    }

    /**
     * Besides returning text, some statuses change state. ALREADY_EXISTS marks the chat normal
     * locally and unlocks the UI without the success snackbar. RESOURCE_EXHAUSTED sets the unlock
     * item count to 0, so the next showUnlockDialog offers buying. FAILED_PRECONDITION reports the
     * peer restriction with name and rate. Any other status gives the generic error.
     */
    String getSendErrorMessage(Status status) {
        String errorMessage;
        if (status.getCode() == Status.Code.ALREADY_EXISTS) {
            realm.executeTransactionAsync(this::setChatTypeUnlocked);

            unlockChat(false);

            errorMessage = getString(R.string.chat_already_unlocked);
        } else if (status.getCode() == Status.Code.RESOURCE_EXHAUSTED) {
            realm.executeTransactionAsync(ChatActivity::resetItem);

            errorMessage = getString(R.string.not_enough_message_unlock_failed);
        } else {
            if (status.getCode() == Status.Code.FAILED_PRECONDITION) {
                errorMessage = getString(R.string.chat_restricted,
                        chat.getPeer().getDisplayName(),
                        chat.getPeer().getRate());
            } else {
                errorMessage = getString(R.string.error_unknown);
            }
        }
        return errorMessage;
    }

    /**
     * Async transaction body that re-queries the chat by id and sets it to TYPE_NORMAL.
     */
    final void setChatTypeUnlocked(Realm realm) {
        Chat c = realm.where(Chat.class)
                .equalTo("id", Long.valueOf(chatIdValue))
                .findFirst();

        if (c != null)
            c.setType(Chat.TYPE_NORMAL);
    }

    /**
     * Sets the remainder of the Item row whose "item" is 1 to 0, if that row exists.
     */
    static void resetItem(Realm realm) {
        Item item = realm.where(Item.class)
                .equalTo("item", Integer.valueOf(1))
                .findFirst();
        if (item != null)
            item.setRemainder(0);
    }

    /**
     * Clears the lock, swaps the lock icon for the send icon and re-tints both layers. It then
     * calls onSendMessage, which sends any text waiting in the input; isLocked is already false,
     * so this cannot loop back into the unlock dialog. Nothing visual happens if the views are
     * unbound.
     */
    private void unlockChat(boolean success) {
        isLocked = false;

        if (sendButton != null) {
            sendButton.setImageResource(R.drawable.ic_send_white_24dp);

            PorterDuffColorFilter bgColorFilter = new PorterDuffColorFilter(chatColor, PorterDuff.Mode.SRC_IN);
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);

            sendButton.getBackground().mutate().setColorFilter(bgColorFilter);
            sendButton.getDrawable().mutate().setColorFilter(colorFilter);

            if (success) {
                Snackbar.make(sendButton, R.string.chat_unlocked, Snackbar.LENGTH_SHORT).show();
            }

            onSendMessage();
        }
    }

    /**
     * The server call is made only after the local row commits, so the response handlers can find
     * it by its local uuid. A failed write is only logged and nothing is sent.
     */
    private void persistMessage(Message message, String lastMessage, boolean scroll) {
        Logger.info("Persist message=%s lastMessage=%s", message, lastMessage);
        shouldScrollToBottom = true;
        realm.executeTransactionAsync(r -> saveMessageInRealm(lastMessage, scroll, message, r),
                () -> onMessagePersisted(lastMessage, message),
                throwable -> logPersistError(lastMessage, throwable));
    }

    /**
     * Adds the date header and updates the chat's preview and time. The message row is inserted
     * only when scroll is true. Resends pass false because their row already exists, which avoids
     * a duplicate.
     */
    void saveMessageInRealm(String lastMessage, boolean scroll, Message message, Realm realm) {
        Chat.addDateHeader(realm, chatIdValue);

        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(chatIdValue)).findFirst();
        if (chat != null) {
            chat.setLastMessage(lastMessage);
            chat.setUpdated(new Date());
        }

        if (scroll) {
            message.setDisplayTime(true);
            realm.insert(message);
        }
    }

    void onMessagePersisted(String lastMessage, Message message) {
        Logger.info("Message persisted lastMessage=%s", lastMessage);
        sendNewMessage(message.getUuid(), message.getType(), message.getContent());
    }

    static void logPersistError(String lastMessage, Throwable throwable) {
        Logger.error(throwable, "Failed to persist the message lastMessage=%s", lastMessage);
    }

    /**
     * Dispatches on type: 1 sends text through DetailLoader, 4 hands the content, a local Uri
     * string, to PhotoMessageSender, and 7 sends a gift through ObjectLoader. Any other type is
     * not sent. No observeOn is applied, so the callbacks write through RealmUtils rather than the
     * UI Realm.
     */
    private void sendNewMessage(String uuid, int type, String content) {
        Logger.info("Sending a new message uuid=%s type=%d content=%s", uuid, type, content);
        if (type == 1) {
            TextMessageRequest request = new TextMessageRequest();
            request.chatId = chatIdValue;
            request.uuid = uuid;
            request.content = content;

            DetailLoader.load(request)
                    .subscribe(response -> onTextMessageSent(uuid, content, request, response),
                            throwable -> onTextMessageFailed(uuid, throwable));
        } else if (type == 4) {
            PhotoMessageSender.sendPhoto(this, chatIdValue, uuid, Uri.parse(content));
        } else if (type == 7) {
            GiftMessageRequest request = new GiftMessageRequest();
            request.chatId = chatIdValue;
            request.uuid = uuid;
            request.content = content;

            ObjectLoader.load(request)
                    .subscribe(response -> onGiftMessageSent(uuid, content, request, response),
                            throwable -> onGiftMessageFailed(uuid, throwable));
        }
    }

    void onTextMessageSent(String uuid, String content, TextMessageRequest request, MessageResponse response) {
        Logger.info("Message request uuid=%s content=%s", uuid, content);

        RealmUtils.executeTransaction(r -> updateTextMessageResponse(response, request, new Date(response.timestamp), r));
    }

    /**
     * Looks the row up by the local uuid, then replaces it with the server uuid and timestamp and
     * sets status 1. Chat.updateTimeStamp also receives the server time.
     */
    void updateTextMessageResponse(MessageResponse response, TextMessageRequest request, Date updated, Realm realm) {
        Logger.info("Message response uuid=%s", response.uuid);
        Message m = Message.findByUuid(realm, request.uuid);
        if (m != null) {
            m.setUuid(response.uuid);
            m.setUpdated(updated);
            m.setStatus(1);

            Chat.updateTimeStamp(realm, appComponent.getUserId(), chatIdValue, updated);
        }
    }

    /**
     * NOT_FOUND from the server means the chat no longer exists there: it is marked for deletion
     * and ChatCleaner is started. Every failure marks the message -1, which onBubbleClick turns
     * into a resend or delete offer.
     */
    void onTextMessageFailed(String uuid, Throwable throwable) {
        if (throwable instanceof StatusRuntimeException) {
            StatusRuntimeException e = (StatusRuntimeException) throwable;
            if (e.getStatus().getCode() == Status.Code.NOT_FOUND) {
                RealmUtils.executeTransaction(this::handleRealmResult);
                ChatCleaner.startWithChatId(this, chatIdValue);
            }
        }
        Logger.error(throwable, "Failed to send the message uuid=%s", uuid);
        RealmUtils.executeTransaction(r -> markMessageFailed(uuid, r));
    }

    /**
     * Only a chat of type 1 is marked for deletion; other types are left as they are.
     */
    void handleRealmResult(Realm realm) {
        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(chatIdValue))
                .equalTo("type", Integer.valueOf(1))
                .findFirst();
        if (chat != null) {
            chat.setStatus(Chat.STATUS_TO_BE_DELETED);
        }
    }

    static void markMessageFailed(String uuid, Realm realm) {
        Message m = Message.findByUuid(realm, uuid);
        if (m != null) {
            m.setUpdated(new Date());
            m.setStatus(-1);
        }
    }

    /**
     * The response payload is the user's new point balance as text. For example "120" stores 120,
     * while an unparsable payload gives -1 and keeps the old value.
     */
    void onGiftMessageSent(String uuid, String content, GiftMessageRequest request, MessageResponse response) {
        Logger.info("Message request uuid=%s content=%s", uuid, content);

        final int point = NumberParser.parseIntOrDefault(new String(response.payload), -1);
        if (point >= 0) {
            AppPrefs.setPoint(this, point);
        }

        RealmUtils.executeTransaction(r -> updateGiftMessageResponse(response, request, new Date(response.timestamp), r));
    }

    /**
     * Same update as for text messages: server uuid and time, status 1, and the chat time stamp.
     */
    void updateGiftMessageResponse(MessageResponse response, GiftMessageRequest request, Date updated, Realm realm) {
        Logger.info("Message response uuid=%s", response.uuid);
        Message m = Message.findByUuid(realm, request.uuid);
        if (m != null) {
            m.setUuid(response.uuid);
            m.setUpdated(updated);
            m.setStatus(1);

            Chat.updateTimeStamp(realm, appComponent.getUserId(), chatIdValue, updated);
        }
    }

    /**
     * NOT_FOUND is handled as for text. RESOURCE_EXHAUSTED carries the current point balance in
     * the status description, which is stored; the gift row is deleted and a buy snackbar shown.
     * Other gRPC codes delete the row and show a generic error. Non-gRPC errors keep the row, and
     * the final write marks it -1; for deleted rows the lookup finds nothing.
     */
    void onGiftMessageFailed(String uuid, Throwable throwable) {
        if (throwable instanceof StatusRuntimeException) {
            StatusRuntimeException e = (StatusRuntimeException) throwable;
            if (e.getStatus().getCode() == Status.Code.NOT_FOUND) {
                RealmUtils.executeTransaction(this::handleUpdateResult);
                ChatCleaner.startWithChatId(this, chatIdValue);
            } else if (e.getStatus().getCode() == Status.Code.RESOURCE_EXHAUSTED) {
                Integer point = NumberParser.parseIntOrDefault(e.getStatus().getDescription(), -1);
                if (point >= 0) {
                    AppPrefs.setPoint(this, point);
                }

                deleteMessageLocally(uuid);
                runOnUiThread(this::showNotEnoughHeartsDialog);
            } else {
                deleteMessageLocally(uuid);
                runOnUiThread(this::showUnknownError);
            }
        }
        Logger.error(throwable, "Failed to send the message uuid=%s", uuid);
        RealmUtils.executeTransaction(r -> updateTextRealm(uuid, r));
    }

    /**
     * Same rule as handleRealmResult: only a type-1 chat is marked for deletion.
     */
    void handleUpdateResult(Realm realm) {
        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(chatIdValue))
                .equalTo("type", Integer.valueOf(1))
                .findFirst();
        if (chat != null) {
            chat.setStatus(Chat.STATUS_TO_BE_DELETED);
        }
    }

    /**
     * Short snackbar on the message list whose buy action opens the store.
     */
    final void showNotEnoughHeartsDialog() {
        SnackbarUtils.showSnackbarWithAction(messagesView,
                R.string.not_enough_hearts_to_send_gift,
                Snackbar.LENGTH_SHORT,
                R.string.buy,
                this::openStore);
    }

    void openStore(View view) {
        StoreActivity.start(this);
    }

    final void showUnknownError() {
        SnackbarUtils.showSnackbar(messagesView, R.string.error_unknown);
    }

    /**
     * Marks the row failed (-1) with the current time; does nothing if the row was already
     * deleted.
     */
    static void updateTextRealm(String uuid, Realm realm) {
        Message m = Message.findByUuid(realm, uuid);
        if (m != null) {
            m.setUpdated(new Date());
            m.setStatus(-1);
        }
    }

    /**
     * Hides the button itself, then jumps to the adapter's last item.
     */
    @OnClick(R.id.page_down)
    public void onScrollDownClick(View view) {
        view.setVisibility(View.GONE);
        messagesView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    /**
     * Builds the attach popup from chat_attach_popup and routes item choices to
     * onMenuItemSelectedForAttach.
     */
    @OnClick(R.id.attach_button)
    public void onAttachmentClick() {
        AttachPopup popup = new AttachPopup(this, attachButton, 5, true, true);
        popup.getMenuInflater().inflate(R.menu.chat_attach_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(this::onMenuItemSelectedForAttach);
        popup.show();
    }

    /**
     * Gifts can be sent even in a locked chat. Any other item in a locked chat opens the unlock
     * dialog. Camera and gallery first go through their permission requests.
     */
    boolean onMenuItemSelectedForAttach(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == R.id.gift) {
            showGiftMenu();
        } else if (isLocked) {
            showUnlockDialog();
        } else if (item.getItemId() == R.id.camera) {
            ChatPermissions.requestCameraPermission(this);
        } else if (item.getItemId() == R.id.gallery) {
            ChatPermissions.requestStoragePermission(this);
        } else {
            consumed = false;
        }
        return consumed;
    }

    private void showGiftMenu() {
        Logger.info("Send Gift Click Popup");
        GiftSheet giftSheet = new GiftSheet(this);
        giftSheet.setListener(this::showGiftConfirmDialog);
        giftSheet.show();

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("View Gift Menu"));
    }

    /**
     * The index selects an entry of GiftCatalog.gifts, and the stored points are compared with its
     * price. For example, 50 points with a price of 30 opens the confirm dialog, while 20 points
     * opens the buy dialog.
     */
    void showGiftConfirmDialog(int index) {
        final CallInfo info = GiftCatalog.gifts[index];

        if (AppPrefs.getPoint(this) >= info.price) {
            User peer = chat.getPeer();
            DialogUtils.newAlertDialog(this)
                    .setMessage(getString(R.string.would_you_like_to_gift,
                            peer.getDisplayName(),
                            getString(info.nameRes).toLowerCase()))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onGiftConfirmed(info, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            DialogUtils.createImageDialog(this, R.drawable.ic_heart_white_36dp)
                    .setMessage(getString(R.string.not_enough_hearts_to_send_gift))
                    .setPositiveButton(R.string.buy, this::onDialogCancelled)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    void onGiftConfirmed(CallInfo info, DialogInterface dialog, int which) {
        sendGift(info);
    }

    /**
     * The buy button closes the dialog and opens the store.
     */
    void onDialogCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(this);
    }

    /**
     * Gift messages use type 7, store the gift id as content and the price as a decimal string
     * payload. The chat preview is the localized gift-sent text.
     */
    private void sendGift(CallInfo info) {
        persistMessage(Message.outgoingMessage(chatIdValue,
                System.currentTimeMillis(),
                myUserId,
                0,
                7,
                info.id,
                String.valueOf(info.price).getBytes()),
                getString(R.string.gift_sent_message, getString(info.nameRes)), true);
    }

    /**
     * Only IME_ACTION_SEND sends. Returning true for every action keeps the editor from running
     * its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            onSendMessage();
        }
        return true;
    }

    /**
     * Taps on the user's own avatar open profile editing; any other avatar opens the peer's
     * profile.
     */
    @Override
    public void onAvatarClick(Message message) {
        if (message.getUserId() == appComponent.getUserId()) {
            EditProfileActivity.launch(this);
        } else {
            UserProfileActivity.start(this, chat.getPeer());
        }
    }

    /**
     * Status 0 ignores the tap. Status -1 offers resend or delete. Any other status on a photo
     * message (type 4) opens the viewer with the bubble's image view.
     */
    @Override
    public void onBubbleClick(Message message, BaseMessageView view, int position) {
        if (message.getStatus() != 0) {
            if (message.getStatus() == -1) {
                if (!isFinishing()) {
                    DialogUtils.newAlertDialog(this)
                            .setMessage(R.string.resend_this_message)
                            .setPositiveButton(R.string.btn_resend, (dialog, which) -> onResendConfirmed(message, dialog, which))
                            .setNeutralButton(R.string.btn_delete, (dialog, which) -> onDeleteMessageConfirmed(message, dialog, which))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            } else if (message.getType() == 4) {
                PhotoViewerActivity.start(this, ((MessagePhotoView) view).messageImage, message.getUuid());
            }
        }
    }

    /**
     * scroll is false so saveMessageInRealm does not insert the existing row again. Only the chat
     * preview is refreshed before the same uuid is sent again.
     */
    final void onResendConfirmed(Message message, DialogInterface dialog, int which) {
        persistMessage(message,
                MessageTextHelper.getMessagePreview(getResources(), message.getType(), message.getContent(), false),
                false);
    }

    void onDeleteMessageConfirmed(Message message, DialogInterface dialog, int which) {
        deleteMessageRemotely(message.getUuid());
    }

    /**
     * Runs the deletion on a new thread; RealmUtils opens its own transaction there.
     */
    private void deleteMessageRemotely(String uuid) {
        new Thread(() -> sendMessageAgain(uuid)).start();
    }

    void sendMessageAgain(String uuid) {
        deleteMessageLocally(uuid);
    }

    private void deleteMessageLocally(String uuid) {
        RealmUtils.executeTransaction(r -> deleteMessageInRealm(uuid, r));
    }

    /**
     * After removing the row, the chat summary is rebuilt from the newest remaining message by
     * "updated". A status of 2 changes the preview form. If no messages remain, the old preview
     * and time stay.
     */
    private void deleteMessageInRealm(String uuid, Realm realm) {
        Message message = realm.where(Message.class).equalTo("uuid", uuid)
                .findFirst();
        if (message != null) {
            message.deleteFromRealm();
        }

        Chat chat = realm.where(Chat.class).equalTo("id", Long.valueOf(chatIdValue))
                .findFirst();
        if (chat != null) {
            RealmResults messages = realm.where(Message.class)
                    .equalTo("chatId", Long.valueOf(chatIdValue))
                    .findAllSorted("updated", Sort.DESCENDING);
            if (messages.size() > 0) {
                Message m = (Message) messages.first();
                chat.setLastMessage(MessageTextHelper.getMessagePreview(getResources(), m.getType(),
                        m.getContent(), m.getStatus() == 2));
                chat.setUpdated(m.getUpdated());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // ChatPermissions maps the request code and grant results to the camera, gallery or call
        // follow-up.
        ChatPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Camera and gallery results are cropped into a fresh temp file using the chat colors. The
     * branch that reads UCrop.getOutput sends the cropped file as a type 4 photo message. Any
     * other outcome, including cancellation, deletes a leftover camera file; the resultCode 96
     * case also logs UCrop.getError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            Uri sourceUri = Uri.fromFile(cameraFile);
            Uri destinationUri = Uri.fromFile(PhotoUtils.getTempFile(this));
            int darkColor = ColorUtils.darken(chatColor);
            PhotoUtils.startCropFreeform(this, sourceUri, destinationUri, chatColor, darkColor);
        } else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            // A gallery result without data or Uri only shows a toast.
            if (data != null && data.getData() != null) {
                Uri sourceUri = data.getData();
                Uri destinationUri = Uri.fromFile(PhotoUtils.getTempFile(this));
                int darkColor = ColorUtils.darken(chatColor);
                PhotoUtils.startCropFreeform(this, sourceUri, destinationUri, chatColor, darkColor);
            } else {
                ToastUtils.showToast(this, "Failed to pick an image");
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                Message message = Message.outgoingMessage(chatIdValue,
                        System.currentTimeMillis(),
                        myUserId,
                        0,
                        4,
                        resultUri.toString(),
                        null);

                Logger.info("send a resultUri=%s message=%s", resultUri.toString(), message);
                persistMessage(message,
                        getString(R.string.message_photo_sent), true);
            }
        } else {
            if (resultCode == 96) {
                final Throwable cropError = UCrop.getError(data);
                Logger.error(cropError, "Failed to crop");
            }

            if (cameraFile != null && cameraFile.exists()) {
                cameraFile.delete();
                cameraFile = null;
            }
        }
    }

    /**
     * Deletes the previous capture before PhotoUtils.openCamera supplies the file for the new one.
     */
    void prepareCameraFile() {
        if (cameraFile != null && cameraFile.exists())
            cameraFile.delete();

        cameraFile = PhotoUtils.openCamera(this);
    }

    /**
     * Rationale dialog before the camera request. Continue and Not now resolve the callback with
     * accept or decline.
     */
    void showCameraPermissionRationale(final CallPermissionCallback callback) {
        if (!isFinishing()) {
            DialogUtils.createPermissionDialog(this,
                    R.drawable.ic_photo_camera_white_36dp,
                    R.drawable.ic_folder_white_36dp)
                    .setMessage(R.string.permission_camera_external_storage)
                    .setPositiveButton(R.string.btn_continue, (dialog, which) -> onCameraRationaleAccepted(callback, dialog, which))
                    .setNegativeButton(R.string.btn_not_now, (dialog, which) -> onCameraRationaleDenied(callback, dialog, which))
                    .show();
        }
    }

    @SuppressWarnings("unused")
    static void onCameraRationaleAccepted(CallPermissionCallback callback,
                                          DialogInterface dialog, int which) {
        callback.accept();
    }

    @SuppressWarnings("unused")
    static void onCameraRationaleDenied(CallPermissionCallback callback,
                                        DialogInterface dialog, int which) {
        callback.decline();
    }

    /**
     * Shown when the camera permission is permanently refused; the message combines the rationale
     * and the never-show text.
     */
    void showCameraPermissionDenied() {
        DialogUtils.createImageDialog(this,
                R.drawable.ic_photo_camera_white_36dp,
                R.drawable.ic_folder_white_36dp)
                .setMessage(getString(R.string.permission_camera_external_storage) + " " + getString(R.string.permission_camera_external_storage_never_show))
                .show();
    }

    /**
     * Opens the gallery picker through PhotoUtils.
     */
    void openAppSettingsForFiles() {
        PhotoUtils.openGallery(this);
    }

    /**
     * Same rationale pattern as the camera, for storage access.
     */
    void showGalleryPermissionRationale(final CallPermissionCallback callback) {
        if (!isFinishing()) {
            DialogUtils.createPermissionDialog(this, R.drawable.ic_folder_white_36dp)
                    .setMessage(R.string.permission_gallery)
                    .setPositiveButton(R.string.btn_continue, (dialog, which) -> onGalleryRationaleAccepted(callback, dialog, which))
                    .setNegativeButton(R.string.btn_not_now, (dialog, which) -> onGalleryRationaleDenied(callback, dialog, which))
                    .show();
        }
    }

    @SuppressWarnings("unused")
    static void onGalleryRationaleAccepted(CallPermissionCallback callback,
                                           DialogInterface dialog, int which) {
        callback.accept();
    }

    @SuppressWarnings("unused")
    static void onGalleryRationaleDenied(CallPermissionCallback callback,
                                         DialogInterface dialog, int which) {
        callback.decline();
    }

    void showGalleryPermissionDenied() {
        DialogUtils.createImageDialog(this, R.drawable.ic_folder_white_36dp)
                .setMessage(getString(R.string.permission_gallery) + " " + getString(R.string.permission_gallery_never_show))
                .show();
    }

    /**
     * Acts only on events whose time field equals this chat id. EventBus may deliver on another
     * thread, so the UI work is posted to the main thread.
     */
    @Subscribe
    public void onMessageReceived(TimedCount event) {
        if (chatIdValue == event.time) {
            runOnUiThread(() -> showChatUnlockedEvent(event));
        }
    }

    /**
     * A count of 9 shows the unlocked notice and unlocks without the snackbar. If the user has
     * scrolled up or the screen is paused, the page-down button is shown unless a scroll is
     * already pending. Otherwise the next updateMessages scrolls to the end. Errors are swallowed.
     */
    void showChatUnlockedEvent(TimedCount event) {
        try {
            if (event.count == 9) {
                DialogUtils.createImageDialog(this, R.drawable.ic_lock_open_white_36dp)
                        .setMessage(getString(R.string.message_chat_unlocked_details, chat.getPeer().getDisplayName()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                unlockChat(false);
            }

            if (isAtBottom || isPaused) {
                if (!shouldScrollToBottom)
                    scrollDownButton.setVisibility(View.VISIBLE);
            } else {
                Logger.info("shouldScrollToBottom");
                shouldScrollToBottom = true;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Searches only the currently attached rows for the photo view whose messageUuid equals the
     * event name. The score is applied on the main thread; rows scrolled off-screen miss the
     * update.
     */
    @Subscribe
    public void onProgressUpdated(TimedNamedScore event) {
        if (chatIdValue == event.time && messagesView != null) {
            try {
                for (int index = 0; index < messagesView.getChildCount(); index++) {
                    View childView = messagesView.getChildAt(index);
                    if (childView instanceof MessagePhotoView) {
                        MessagePhotoView view = (MessagePhotoView) childView;
                        if (event.name.equals(view.messageUuid)) {
                            runOnUiThread(() -> updatePhotoView(view, event));
                            return;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    static void updatePhotoView(MessagePhotoView view, TimedNamedScore event) {
        try {
            view.progressBar.setProgress(event.score, true);
        } catch (Exception ex) {
        }
    }

    /**
     * For this chat's event, the id field is used as the missed-call count in the plural title,
     * and the dialog offers a collect call.
     */
    @Subscribe
    public void onMissedCallsEvent(TimedId event) {
        if (chatIdValue == event.time) {
            runOnUiThread(() -> handleTimedId(event));
        }
    }

    /**
     * Skipped when the chat or peer is not loaded or the activity is finishing.
     */
    void handleTimedId(TimedId event) {
        if (chat != null && chat.getPeer() != null) {
            if (!isFinishing()) {
                DialogUtils.newAlertDialog(this)
                        .setTitle(getResources().getQuantityString(R.plurals.missed_call, event.id, event.id))
                        .setMessage(R.string.ask_collect_call_from_missed_call)
                        .setPositiveButton(R.string.collect_call, this::onOpenCallPermission)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }

    void onOpenCallPermission(DialogInterface dialog, int which) {
        ChatPermissions.requestVideoPermission(this);
    }

    /**
     * Builds cacheDir/chat/<id>, e.g. chat 42 gives cache/chat/42. Returns null when creation
     * fails, which onCreate treats as fatal for the screen.
     */
    public static File chatCacheDir(Context context, Long chatId) {
        File dir = new File(context.getCacheDir(), "chat/" + chatId);
        try {
            FileUtils.createDirectory(dir);
        } catch (FileUtils.CreateDirectoryException e) {
            e.printStackTrace();
            return null;
        }
        return dir;
    }

    /**
     * Unlike chatCacheDir, this places the file directly in the cache root under the uuid.
     */
    public static File chatCacheFile(Context context, String uuid) {
        return new File(context.getCacheDir(), uuid);
    }

    /**
     * Both call starts set the scroll flag so the next message update after the call lands at the
     * end.
     */
    void startOutgoingAudioCall() {
        shouldScrollToBottom = true;
        OutgoingCallActivity.startCall(this, chat.getPeer());
    }

    void startOutgoingVideoCall() {
        shouldScrollToBottom = true;
        OutgoingCallActivity.startCollectCall(this, chat.getPeer());
    }

    /**
     * Rationale dialog for camera and microphone before a call; the buttons resolve the callback.
     */
    void showVideoCallPermissionRationale(final CallPermissionCallback callback) {
        if (!isFinishing()) {
            DialogUtils.createPermissionDialog(this,
                    R.drawable.ic_photo_camera_white_36dp,
                    R.drawable.ic_mic_white_36dp)
                    .setMessage(R.string.permission_video_call)
                    .setPositiveButton(R.string.btn_continue, (dialog, which) -> onVideoCallRationaleAccepted(callback, dialog, which))
                    .setNegativeButton(R.string.btn_not_now, (dialog, which) -> onVideoCallRationaleDenied(callback, dialog, which))
                    .show();
        }
    }

    static void onVideoCallRationaleAccepted(CallPermissionCallback callback,
                                             DialogInterface dialog,
                                             int which) {
        callback.accept();
    }

    static void onVideoCallRationaleDenied(CallPermissionCallback callback,
                                           DialogInterface dialog,
                                           int which) {
        callback.decline();
    }

    /**
     * The rationale answers for the dialog listeners that hold a PermissionsDispatcher request
     * instead of a CallPermissionCallback: confirming asks again, cancelling drops the request.
     */
    static void onCallPermissionConfirmed(PermissionRequest request, DialogInterface dialog, int which) {
        request.proceed();
    }

    /**
     * The remaining proceed and cancel handlers act exactly like the two described above and
     * differ only in name.
     */
    static void onPermissionConfirmed(PermissionRequest request, DialogInterface dialog, int which) {
        request.proceed();
    }

    static void onCallbackDialogClick(PermissionRequest request, DialogInterface dialog, int which) {
        request.proceed();
    }

    static void onPermissionOptionSelected(PermissionRequest request, DialogInterface dialog, int which) {
        request.proceed();
    }

    static void onPermissionCancelled(PermissionRequest request, DialogInterface dialog, int which) {
        request.cancel();
    }

    static void onCallbackDialogOther(PermissionRequest request, DialogInterface dialog, int which) {
        request.cancel();
    }

    /**
     * Shown when call permissions are permanently refused; it combines the rationale with the
     * never-show text.
     */
    void showVideoCallPermissionDenied() {
        DialogUtils.createImageDialog(this,
                R.drawable.ic_photo_camera_white_36dp,
                R.drawable.ic_mic_white_36dp)
                .setMessage(getString(R.string.permission_video_call) + " " + getString(R.string.permission_video_call_never_show))
                .show();
    }

    /**
     * Read only after injection in setupChat. It supplies the logged-in user, their id and gender,
     * and the logout state.
     */
    SessionManager appComponent;
}
