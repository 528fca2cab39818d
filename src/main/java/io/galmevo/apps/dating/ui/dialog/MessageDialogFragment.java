/*
 * Shows a dialog for starting a chat with another user: their profile, a count of remaining
 * message credits, and an input prefilled with the last typed message. onCreate opens a Realm and
 * reads the target user and the hide flag; onCreateView subscribes to the credit row in that
 * Realm; onViewCreated fills in the profile either masked and blurred or in full. onSend checks
 * credits, then the target's invisible status against the user's points, then the text, before
 * sending. onDestroyView releases the views, the subscription and the Realm, in that order.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.PresenceFlags;
import io.galmevo.apps.dating.data.model.realm.Item;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.service.message.MessageSender;
import io.galmevo.apps.dating.ui.base.AlertDialogFragment;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.ui.widget.UserStatusImageView;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.TextViewUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.BlurTransformation;
import io.realm.Realm;
import io.realm.RealmObject;

import java.text.NumberFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MessageDialogFragment extends AlertDialogFragment {
    @Bind(R.id.profile_image)
    UserStatusImageView profileImage;
    @Bind(R.id.info_text)
    TextView infoText;
    @Bind(R.id.status_message_text)
    TextView statusMessageText;
    @Bind(R.id.message_text)
    TextView messageText;
    @Bind(R.id.message_input)
    EditText messageInput;
    @Bind(R.id.send_button)
    ImageButton sendButton;
    @Bind(R.id.clear)
    ImageButton clearButton;

    private Realm realm;
    private User targetUser;
    /**
     * Live subscription to the item row; ended in onDestroyView.
     */
    private Subscription itemSubscription;
    /**
     * Remaining credits from the item row; it stays 0 until the asynchronous query loads, so a
     * send before then shows the buy prompt.
     */
    private int remainder;
    /**
     * When true the name is masked, the photo blurred and the status shown as 1.
     */
    private boolean hideProfile;

    public static void showUserDialog(FragmentManager manager, User targetUser) {
        MessageDialogFragment.newInstance(targetUser).show(manager, "user_dialog");
    }

    public static void showProfileDialog(FragmentManager manager, ProfileResponse response) {
        // A profile response is wrapped in a User and always shown in hidden form.
        MessageDialogFragment.newInstance(new User(response), true).show(manager, "user_dialog");
    }

    public static MessageDialogFragment newInstance(Parcelable data) {
        return newInstance(data, false);
    }

    public static MessageDialogFragment newInstance(Parcelable data, boolean showGenericProfile) {
        Bundle args = new Bundle();
        args.putParcelable("user", data);
        // Stored under hide.profile, so passing true for showGenericProfile yields the masked
        // profile.
        args.putBoolean("hide.profile", showGenericProfile);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_dialog_fragment, container, false);
        ButterKnife.bind(this, view);

        // Needs the Realm opened in onCreate, which runs before onCreateView; the query for the
        // row whose item field is 1 runs off the main thread, and the observable emits again on
        // each change to the row.
        Item item = realm.where(Item.class).equalTo("item", 1).findFirstAsync();
        // Filtering out the unloaded result keeps onItemChanged from reading a row before the
        // query has finished.
        itemSubscription = item.asObservable()
                .filter(realmObject -> realmObject.isLoaded())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onItemChanged);

        // Tints the send icon with a color chosen by ColorUtils to contrast with the primary
        // color.
        sendButton.setColorFilter(ColorUtils.contrastTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, getContext().getTheme())));

        return view;
    }

    /**
     * The item row is looked up asynchronously; only a loaded row says how many credits are left.
     */
    static Boolean isItemLoaded(RealmObject realmObject) {
        return realmObject.isLoaded();
    }

    final void onItemChanged(RealmObject realmObject) {
        // A loaded but invalid object means no row matched, which counts as zero credits; a
        // remainder of 1234 displays as 1,234 in an English locale.
        remainder = realmObject.isValid() ? ((Item) realmObject).getRemainder() : 0;
        // The null check skips updates while the views are not bound.
        if (messageText != null) {
            messageText.setText(NumberFormat.getInstance().format(remainder));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        // Arguments take precedence; the saved state is read only when there are none.
        if (getArguments() != null) {
            targetUser = getArguments().getParcelable("user");
            hideProfile = getArguments().getBoolean("hide.profile");
        } else if (savedInstanceState != null) {
            targetUser = savedInstanceState.getParcelable("user");
            hideProfile = savedInstanceState.getBoolean("hide.profile");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Masked path: only the flag is shown beside the masked name, the status is fixed at 1,
        // and the photo is loaded blurred with the text avatar as placeholder and error image.
        if (hideProfile) {
            infoText.setText(TextViewUtils.maskText(targetUser.getDisplayName()));
            infoText.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(getContext(), targetUser.getCountry()),
                    null, null, null);
            ViewBinder.setDisplayText(statusMessageText, targetUser.getStatusMessage());
            profileImage.setUserStatus(1);
            TextAvatarDrawable avatarDrawable = new TextAvatarDrawable();
            avatarDrawable.setup(targetUser.getDisplayName(), targetUser.getColor(), true);
            if (!TextUtils.isEmpty(targetUser.getProfileUrl())) {
                // ProfilePhotoListener also sets the loaded or fallback drawable on the image view
                // while that view is still bound.
                Glide.with(getContext()).load(ViewBinder.toImageUrl(targetUser.getProfileUrl()))
                        .bitmapTransform(new Transformation[]{new BlurTransformation(getContext())})
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(avatarDrawable)
                        .error(avatarDrawable)
                        .listener(new ProfilePhotoListener(this, avatarDrawable))
                        .into(profileImage);
            } else {
                profileImage.setImageDrawable(avatarDrawable);
            }
        } else {
            StringBuilder builder = new StringBuilder(" ");
            builder.append(targetUser.getDisplayName());
            // Age may be null, in which case only the name appears, e.g. " Ana" instead of " Ana,
            // 25".
            Integer age = targetUser.age();
            if (age != null) {
                builder.append(",  ").append(age);
            }
            infoText.setText(builder.toString());
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
                    ResourceUtils.getDrawableIdOrDefault(getContext(), targetUser.getCountry()),
                    0, targetUser.genderIcon(), 0);
            ViewBinder.setDisplayText(statusMessageText, targetUser.getStatusMessage());
            profileImage.setUserStatus(targetUser.getStatus());
            ViewBinder.loadProfileImage(profileImage, targetUser.getGender(), targetUser.getProfileUrl());
        }

        // Restores the last saved draft and puts the cursor at its end.
        messageInput.setText(AppPrefs.getLastMessage(getContext()));
        messageInput.setSelection(messageInput.getText().length());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog exists, so its window can ask for the soft keyboard to be shown.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released first, then the item subscription, then the Realm that backs it.
        ButterKnife.unbind(this);
        if (itemSubscription != null) {
            itemSubscription.unsubscribe();
            itemSubscription = null;
        }
        if (realm != null) {
            realm.close();
        }
    }

    @OnClick(R.id.close_button)
    void onClose() {
        this.dismiss();
    }

    @OnClick(R.id.send_button)
    void onSend() {
        String message = messageInput.getText().toString();
        // The checks run in a fixed order: with no credits the buy prompt appears even for an
        // empty message, and with remainder 3, an invisible target of rate 50 and 20 points, the
        // restricted prompt appears before the text is checked.
        if (remainder <= 0) {
            DialogUtils.createImageDialog(getContext(), R.drawable.ic_mail_outline_white_36dp)
                    .setMessage(R.string.not_enough_message_to_start)
                    .setPositiveButton(R.string.buy, this::onBuyConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (PresenceFlags.isInvisible(targetUser.getStatus()) &&
                AppPrefs.getPoint(getContext()) < targetUser.getRate()) {
            // The name in the restricted message is masked when the profile is hidden.
            DialogUtils.createImageDialog(getContext(), R.drawable.ic_heart_white_36dp)
                    .setMessage(getString(R.string.chat_restricted,
                            hideProfile ? TextViewUtils.maskText(targetUser.getDisplayName()) : targetUser.getDisplayName(),
                            targetUser.getRate()))
                    .setPositiveButton(R.string.buy, this::onBuyClicked)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if (message.length() == 0) {
            Snackbar.make(messageInput, R.string.type_a_message, Snackbar.LENGTH_SHORT).show();
        } else {
            // Sends the text with type 1 to the target user, then closes the dialog.
            MessageSender.sendMessage(getActivity(), targetUser, 1, message);
            this.dismiss();
        }
    }

    /**
     * Closes the prompt and opens the store; reached from the no-credits prompt.
     */
    final void onBuyConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(getContext());
    }

    /**
     * Same steps as onBuyConfirmed, reached from the restricted-chat prompt.
     */
    void onBuyClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(getContext());
    }
}
