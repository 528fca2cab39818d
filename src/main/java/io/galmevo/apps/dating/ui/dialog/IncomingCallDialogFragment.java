/*
 * Shows a non-cancelable incoming call dialog built from a call message and reports the user's
 * decision to a listener. newInstance packs the call id and serialized room parameters into the
 * arguments; onCreate parses them, and onViewCreated fills in the caller's name, age, flag, gender
 * and photo, starts the ripple pulse and a 20-second timer. Accept, hangup and timeout each check
 * and set callHandled, so only the first of them acts; a matching call-ended event sets it too and
 * always dismisses. onDestroyView stops the timer and undoes the event bus registration made in
 * onCreateView.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.backend.api.proto.call.model.CallMessage;
import com.backend.api.proto.call.model.RoomParams;
import com.app.net.rpc.user.proto.ProfileResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.renrorix.rtc.signal.event.CallEndedEvent;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.ui.base.AlertDialogFragment;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.util.BirthdayUtils;
import io.galmevo.apps.dating.util.PulseAnimations;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.glide.BlurTransformation;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;
import io.galmevo.apps.dating.util.ViewBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class IncomingCallDialogFragment extends AlertDialogFragment {
    @Bind(R.id.profile_image)
    ImageView profileImage;
    @Bind(R.id.info_text)
    TextView infoText;
    @Bind(R.id.progress_text)
    TextView progressText;
    @Bind(R.id.accept)
    ImageButton acceptButton;
    @Bind(R.id.hangup)
    ImageButton hangupButton;
    @Bind({R.id.layer1, R.id.layer2, R.id.layer3})
    List<View> rippleLayers;
    /**
     * Parsed from the arguments in onCreate; its peer profile supplies the caller details shown in
     * onViewCreated.
     */
    private RoomParams roomParams;
    /**
     * Compared with each incoming call-ended event to pick out this call.
     */
    private String callId;
    private ReviewActionListener callListener;
    /**
     * Set by the first of accept, hangup, timeout or call-ended; once set, accept, hangup and
     * timeout do nothing.
     */
    private boolean callHandled;
    /**
     * Pending 20-second timer; accept and hangup unsubscribe and null it, which also makes the
     * check in onTimeout fail.
     */
    private Subscription timeoutSubscription;

    public static IncomingCallDialogFragment newInstance(CallMessage message) {
        IncomingCallDialogFragment fragment = new IncomingCallDialogFragment();
        Bundle args = new Bundle();
        args.putString("call.id", message.id);
        args.putLong("chat.id", message.chatId);
        args.putByteArray("room.params", RoomParams.toByteArray(message.parameters));
        fragment.setArguments(args);
        // The dialog cannot be closed by a back press or an outside touch; it closes through the
        // buttons, the timeout or a call-ended event.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.incoming_call_dialog_fragment, container, false);
        ButterKnife.bind(this, view);
        // Registering here, paired with the unregister in onDestroyView, means a sticky call-ended
        // event posted before the dialog appeared is delivered right away.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            this.roomParams = RoomParams.parseFrom(getArguments().getByteArray("room.params"));
            this.callId = getArguments().getString("call.id");
        } catch (InvalidProtocolBufferNanoException e) {
            // The dialog is dismissed when the room parameters cannot be parsed.
            dismiss();
        }
    }

    public void setCallListener(ReviewActionListener actionListener) {
        this.callListener = actionListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ProfileResponse profile = roomParams.peer;

        // Builds text such as " Ana,  25" for a peer named Ana whose birth date gives age 25; the
        // flag is placed at the start and the gender icon at the end.
        StringBuilder builder = new StringBuilder(" ");
        builder.append(profile.displayName);
        builder.append(",  ").append(BirthdayUtils.getAge(profile.birthDate));
        infoText.setText(builder.toString());
        // Any gender value other than the male ordinal gets the female icon.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
                ResourceUtils.getDrawableIdOrDefault(getContext(), profile.country), 0,
                profile.gender == GenderFilter.MALE.ordinal() ? R.drawable.ic_gender_male_white_24dp
                        : R.drawable.ic_gender_female_white_24dp, 0);

        // The text avatar shows at once and, when a photo URL exists, stays as the placeholder and
        // error image of the circle-cropped load.
        TextAvatarDrawable avatarDrawable = new TextAvatarDrawable();
        avatarDrawable.setup(profile.displayName, profile.color, true);
        profileImage.setImageDrawable(avatarDrawable);

        if (!TextUtils.isEmpty(profile.profileUrl)) {
            // Both requests use the SOURCE disk cache, which keeps the unmodified download, so the
            // blurred request can reuse the bytes the circle-cropped one fetched.
            Glide.with(this).load(ViewBinder.toImageUrl(profile.profileUrl)).asBitmap()
                    .transform(new Transformation[]{new CircleCropTransformation(getContext())})
                    .placeholder(avatarDrawable)
                    .error(avatarDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(profileImage);

            // Blurred copy of the profile picture as the dialog background
            Glide.with(this).load(ViewBinder.toImageUrl(profile.profileUrl)).asBitmap()
                    .transform(new Transformation[]{new BlurTransformation(getContext(), 15)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new BlurredBackgroundTarget(this));
        }

        PulseAnimations.startStaggeredPulse(rippleLayers, 1.135f, 1900, 2f);
        // Each layer's background must be a GradientDrawable or the cast throws; -1 as an ARGB int
        // is opaque white, and alpha 50 of 255 leaves it about 20 percent opaque.
        for (View v : rippleLayers) {
            ((GradientDrawable) v.getBackground()).setColor(-1);
            v.getBackground().setAlpha(50);
        }

        // Unanswered after 20 seconds: report a timeout to the listener
        timeoutSubscription = Observable.timer(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout);
    }

    void onTimeout(Long seconds) {
        // The timer result is ignored once the call is handled, the timer is cleared, or no
        // listener is set; with no listener the dialog stays open after the timeout.
        if (!callHandled && timeoutSubscription != null && !timeoutSubscription.isUnsubscribed() && callListener != null) {
            callHandled = true;
            // The timeout reaches the listener as onPositive, after which the dialog closes
            // through DialogUtils.dismissSafely.
            callListener.onPositive();
            DialogUtils.dismissSafely(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here keeps onTimeout from firing after the view is gone.
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe(sticky = true)
    public void onCallEnded(CallEndedEvent event) {
        // The sticky event is removed before the id check, so a dialog registered later will not
        // receive it, whichever call it names.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.callId.equals(callId)) {
            // The subscriber declares no thread mode, so it runs on the posting thread; dismissal
            // is moved to the UI thread.
            getActivity().runOnUiThread(this::dismissCall);
        }
    }

    /**
     * Marks the call handled so a pending timeout or a late tap does nothing, then dismisses even
     * if the call was already accepted.
     */
    final void dismissCall() {
        callHandled = true;
        dismiss();
    }

    @OnClick(R.id.accept)
    void onAccept() {
        if (!callHandled) {
            callHandled = true;
            // Hides both buttons and shows the connecting text but, unlike onHangup, leaves the
            // dialog open.
            acceptButton.setVisibility(View.GONE);
            hangupButton.setVisibility(View.GONE);
            progressText.setText(R.string.connecting);
            // Cancels the timer so a timeout cannot follow an accept.
            if (timeoutSubscription != null) {
                timeoutSubscription.unsubscribe();
                timeoutSubscription = null;
            }
            if (callListener != null) {
                // The listener receives the parsed room parameters.
                callListener.onReview(roomParams);
            }
        }
    }

    @OnClick(R.id.hangup)
    void onHangup() {
        if (!callHandled) {
            callHandled = true;
            acceptButton.setVisibility(View.GONE);
            hangupButton.setVisibility(View.GONE);
            if (timeoutSubscription != null) {
                timeoutSubscription.unsubscribe();
                timeoutSubscription = null;
            }
            if (callListener != null) {
                callListener.onNegative();
            }
            // The listener is told before the dialog closes.
            dismiss();
        }
    }
}
