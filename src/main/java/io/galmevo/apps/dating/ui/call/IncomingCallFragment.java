/*
 * Shows an incoming call screen for a caller taken from the host activity and drives the call to
 * an answered, denied or timed-out end. setupUi fills in the caller's name, age, flag and gender,
 * plus rating and rate for collect calls. It also loads a round avatar and a blurred card
 * background, starts the ripple effect and arms the timeout. The state field lets at most one of
 * answerCall or denyCall act. Accepting, denying or destroying the view cancels the timeout;
 * otherwise it records a missed call and drops the call. Accepting goes through a permission
 * helper, whose dialogs are shown by the methods near the end.
 */
package io.galmevo.apps.dating.ui.call;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.option.GenderFilter;
import io.galmevo.apps.dating.data.model.realm.Chat;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.widget.ShimmerFrameLayout;
import io.galmevo.apps.dating.ui.widget.TextAvatarDrawable;
import io.galmevo.apps.dating.util.RealmUtils;
import io.galmevo.apps.dating.util.PulseAnimations;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.VersionUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.DialogUtils;
import io.galmevo.apps.dating.util.glide.BlurTransformation;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

import io.realm.Realm;

import permissions.dispatcher.PermissionRequest;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class IncomingCallFragment extends SimpleFragment {

    @Bind(R.id.profile_image)
    ImageView profileImage;
    @Bind(R.id.info_text)
    TextView infoText;
    @Bind(R.id.collect_call_holder)
    View collectCallHolder;
    @Bind(R.id.rate_text)
    TextView rateText;
    @Bind(R.id.reviews_text)
    TextView reviewsText;
    @Bind(R.id.progress_text)
    TextView progressText;
    @Bind(R.id.call_card_holder)
    LinearLayout callCardHolder;
    @Bind(R.id.incoming_call_controls)
    View incomingCallControls;
    @Bind(R.id.btn_call_reject)
    ImageButton rejectButton;
    @Bind(R.id.btn_call_accept)
    ImageButton acceptButton;
    @Bind(R.id.shimmer)
    ShimmerFrameLayout shimmer;
    /**
     * Filled in layer1, layer2, layer3 order; setupUi requires each layer's background to be a
     * GradientDrawable.
     */
    @Bind({R.id.layer1, R.id.layer2, R.id.layer3})
    List<View> rippleLayers;

    /**
     * Copied from the host activity in onCreate; setupUi dereferences it throughout, so it must be
     * non-null by onViewCreated.
     */
    private User user;
    private boolean collectCall;
    private String callId;
    /**
     * Kept so onDestroyView can cancel the image loads; both stay null when the user has no
     * profile URL.
     */
    private Target<Bitmap> profileRequest;
    private Target<Bitmap> backgroundRequest;
    // 0 = ringing, 1 = answered, -1 = denied
    private int state = 0;

    /**
     * Non-null only while the timeout is armed; denyCall, onAccept and onDestroyView each cancel
     * and then null it, so a second cancel does nothing.
     */
    private Subscription timeoutSubscription;

    public static IncomingCallFragment newInstance() {
        IncomingCallFragment fragment = new IncomingCallFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // The host must be both a CallActivity and an IncomingCallActivity, or these casts throw.
        user = ((CallActivity) getActivity()).user;
        collectCall = ((IncomingCallActivity) getActivity()).collectCall;
        callId = ((IncomingCallActivity) getActivity()).callId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View v = inflater.inflate(R.layout.incoming_call_fragment, container, false);
        // Fields are bound here, before onViewCreated, which is the first place that reads them.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    @TargetApi(17)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");

        // When the host is missing or closing, no content is filled and no timeout is armed.
        if (getActivity() == null || getActivity().isFinishing()) {
            Timber.d("UI is not initailized due to its parent activity");
            return;
        }

        if (VersionUtils.isAtLeastSdk(17) && !getActivity().isDestroyed()) {
            setupUi();
            Timber.d("UI has been setup");
        } else {
            setupUi();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart");
        // The shimmer runs only between onStart and onStop, so it does not animate while the
        // fragment is stopped.
        shimmer.startShimmerAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.d("onStop");
        shimmer.stopShimmerAnimation();
    }

    private void setupUi() {
        // For the name Ana and age 24 the text becomes " Ana,  24", with a leading space and two
        // spaces after the comma.
        StringBuilder sb = new StringBuilder(" ").append(user.getDisplayName());
        sb.append(",  ").append(user.age());
        infoText.setText(sb.toString());
        progressText.setText(Message.collectCallPrefix(getResources(), collectCall) + getString(R.string
                .incoming_call));

        // These are relative drawables: the country's flag, or a default, goes at the start and a
        // gender icon at the end. Any gender value other than the male ordinal gets the female
        // icon.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
                ResourceUtils.getDrawableIdOrDefault(getContext(), user.getCountry()), 0,
                user.getGender() == GenderFilter.MALE.ordinal() ? R.drawable.ic_gender_male_white_24dp :
                        R.drawable.ic_gender_female_white_24dp, 0);
        // Rating and rate are filled and shown only for collect calls; otherwise the holder keeps
        // the visibility set in the layout.
        if (collectCall) {
            ViewBinder.setRating(reviewsText, user.getScore(), user.getReviews());
            ViewBinder.setRateText(rateText, user.getRate());

            collectCallHolder.setVisibility(View.VISIBLE);
        }

        // The text avatar shows at once and also serves as the placeholder and error image, so a
        // missing or failed photo still leaves a picture.
        TextAvatarDrawable drawable = new TextAvatarDrawable();
        drawable.setup(user.getDisplayName(), user.getColor(), true);
        profileImage.setImageDrawable(drawable);

        // With an empty or null URL no load starts and both request fields stay null.
        if (!TextUtils.isEmpty(user.getProfileUrl())) {
            // Only the profile load gets "&t=0" appended and is circle-cropped. The background
            // load below uses the bare URL, blurs it and sets it as the card holder's background
            // when ready.
            profileRequest = Glide
                    .with(this)
                    .load(ViewBinder.toImageUrl(user.getProfileUrl()) + "&t=0")
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(drawable)
                    .error(drawable)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new CircleCropTransformation(getContext()))
                    .into(profileImage);
            backgroundRequest = Glide
                    .with(this)
                    .load(ViewBinder.toImageUrl(user.getProfileUrl()))
                    .asBitmap()
                    .dontAnimate()
                    .transform(new BlurTransformation(getContext(), 15))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            callCardHolder.setBackground(
                                    new BitmapDrawable(getResources(), resource));
                        }
                    });
        }
        // Each ripple background is then recolored white at alpha 50 of 255, about 20 percent
        // opaque. The cast throws if a layer's background is not a GradientDrawable.
        PulseAnimations.startStaggeredPulse(rippleLayers, 1.135f, 1900, -2);
        for (View rippleLayer : rippleLayers) {
            GradientDrawable drawable1 = (GradientDrawable) rippleLayer.getBackground();
            drawable1.setColor(Color.WHITE);
            rippleLayer.getBackground().setAlpha(50);
        }
        // Unanswered calls time out after 35 seconds
        timeoutSubscription = Observable.timer(35L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout, throwable -> { });
    }

    /**
     * Runs on the main thread, and only if accept, deny and onDestroyView did not cancel the timer
     * first; timer errors go to an empty handler. It records the missed call, clears the stored
     * incoming parameters for callId, asks the service to drop the call and closes the host. It
     * neither checks nor changes state.
     */
    void onTimeout(Long aLong) {
        RealmUtils.executeTransaction(this::markMissedCall);
        CallService.removeIncomingParameters(callId);
        CallService.startDropCall(getContext(), callId);
        getActivity().finish();
    }

    void markMissedCall(Realm realm) {
        // Looks up the call's message by uuid equal to callId. If no message exists nothing
        // changes; if its chat is missing, only the message content is set to "-1".
        Message msg = realm.where(Message.class).equalTo("uuid", callId).findFirst();
        if (msg != null) {
            msg.setContent(String.valueOf(-1));
            Chat chat = realm.where(Chat.class).equalTo("id", msg.getChatId()).findFirst();
            if (chat != null) {
                chat.setLastMessage(getString(R.string.missed_call));
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.d("onDestroyView");
        // Cancelling both image loads keeps their callbacks from reaching views that unbind is
        // about to null, such as the background target setting callCardHolder's background.
        if (profileRequest != null) {
            Glide.clear(profileRequest);
        }
        if (backgroundRequest != null) {
            Glide.clear(backgroundRequest);
        }
        // Cancelling here keeps onTimeout from running against a fragment whose view is gone.
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }
        // Unbinding comes last, after every user of the fields has been stopped; afterwards every
        // bound field is null.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_call_reject)
    void onHangup() {
        denyCall(true);
    }

    /**
     * Acts only from the ringing state, so a repeat call, or one made after answerCall, does
     * nothing beyond cancelling the timeout. The button null checks let it run after the view is
     * unbound. With finishActivity false the host stays open and closing is left to the caller.
     */
    public void denyCall(boolean finishActivity) {
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }

        if (state == 0) {
            state = -1;
            if (rejectButton != null && acceptButton != null) {
                rejectButton.setVisibility(View.GONE);
                acceptButton.setVisibility(View.GONE);
            }
            // Without a callId the service is not told, yet the state still becomes denied and the
            // event is still logged.
            if (callId != null) {
                CallService.startDenyCall(getActivity(), callId);
            }
            Answers.getInstance().logCustom(new CustomEvent("Incoming Call").putCustomAttribute("State", "Deny"));
            if (finishActivity) {
                getActivity().finish();
            }
        }
    }

    /**
     * Setting any value other than 0 from outside makes both answerCall and denyCall do nothing.
     */
    public void setState(int state) {
        this.state = state;
    }

    @OnClick(R.id.btn_call_accept)
    void onAccept() {
        // The timeout is stopped before any permission prompt, so a slow permission answer cannot
        // time the call out. The call itself is not answered here.
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }

        CallPermissionHelper.requestCallPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed to the helper together with this fragment.
        CallPermissionHelper.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Moves from ringing to answered only once. Unlike denyCall, it uses the buttons without null
     * checks, so it must run while the view is bound. When callId or user is missing, it shows an
     * error and closes the host with state left at answered, so a later denyCall does nothing.
     */
    void answerCall() {
        if (state == 0) {
            state = 1;
            progressText.setText(R.string.connecting);
            rejectButton.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            if (callId != null && user != null) {
                CallService.startAnswerCall(getContext(), callId);
                Answers.getInstance().logCustom(new CustomEvent("Incoming Call").putCustomAttribute("State", "Answer"));
            } else {
                Toast.makeText(getContext(), R.string.error_bad_request, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    void showVideoPermissionDialog(final PermissionRequest callback) {
        // The rationale dialog is skipped when the host is missing or closing; its buttons
        // continue or cancel the pending permission request.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogUtils.createPermissionDialog(getContext(), R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp)
                    .setMessage(R.string.permission_video_call)
                    .setPositiveButton(R.string.btn_continue, (dialog, which) -> callback.proceed())
                    .setNegativeButton(R.string.btn_not_now, (dialog, which) -> callback.cancel())
                    .show();
        }
    }

    void showPermanentlyDeniedDialog() {
        // Joins the two permission strings with a space and sets no buttons.
        DialogUtils.createImageDialog(getContext(), R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp)
                .setMessage(getString(R.string.permission_video_call) + " " + getString(R.string.permission_video_call_never_show)).show();
    }


    /**
     * Logs the error at debug level and otherwise drops it.
     */
    static void ignoreError(Throwable error) {
        Timber.d(error, "ignored");
    }

    /** The rationale's continue button: the permissions are asked for again. */
    static void onPermissionAccepted(PermissionRequest request, DialogInterface dialog, int which) {
        request.proceed();
    }

    /**
     * Cancels the pending permission request; the dialog and button index are not used.
     */
    static void onPermissionDeclined(PermissionRequest request, DialogInterface dialog, int which) {
        request.cancel();
    }
}
