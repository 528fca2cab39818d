/*
 * Shared base for video call screens. onViewCreated sets up two WebRTC renderers and the audio
 * manager. onActivityCreated opens a store purchase manager tied to the call activity's session.
 * Tapping the small preview swaps the local and remote videos between the two layouts. Tapping the
 * large video asks the subclass to handle the controls. A profile response fills the caller's
 * image, name and location, and the incoming bubble's color. The RTC client pauses and resumes
 * with the fragment.
 */
package io.galmevo.apps.dating.ui.call;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.app.net.rpc.user.proto.ProfileResponse;
import com.renrorix.inapp.v3.PurchaseManager;
import com.renrorix.rtc.core.RtcAudioManager;
import com.renrorix.rtc.core.RtcClient;
import com.renrorix.rtc.RtcSession;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.StoreCatalog;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.main.rancam.RancamControlCallbacks;
import io.galmevo.apps.dating.ui.main.rancam.RancamControlView;
import io.galmevo.apps.dating.ui.store.StoreItem;
import io.galmevo.apps.dating.ui.widget.DotsDrawable;
import io.galmevo.apps.dating.ui.widget.sheet.HeartSheet;
import io.galmevo.apps.dating.util.BirthdayUtils;
import io.galmevo.apps.dating.util.BoundedQueue;
import io.galmevo.apps.dating.util.ColorUtils;
import io.galmevo.apps.dating.util.DisplayUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.ResourceUtils;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

import java.util.Locale;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import com.backend.api.proto.call.model.ChatMessage;
import timber.log.Timber;

public abstract class BaseCallFragment extends SimpleFragment implements PurchaseManager.PurchaseListener, RancamControlCallbacks {

    @Bind(R.id.local_video_view)      protected SurfaceViewRenderer localRender;
    @Bind(R.id.remote_video_view)     protected SurfaceViewRenderer remoteRender;
    @Bind(R.id.local_video_layout)    protected FrameLayout localRenderLayout;
    @Bind(R.id.remote_video_layout)   protected FrameLayout remoteRenderLayout;

    @Bind(R.id.profile_image)         protected ImageView profileImage;
    @Bind(R.id.profile_text)          protected TextView profileText;
    @Bind(R.id.location)              protected TextView locationText;

    @Bind(R.id.incoming_message_bubble) protected FrameLayout incomingBubble;
    @Bind(R.id.incoming_message_text)   protected TextView incomingMessageText;

    @Bind(R.id.outgoing_message_bubble) protected FrameLayout outgoingBubble;
    @Bind(R.id.outgoing_message_text)   protected TextView outgoingMessageText;

    @Bind(R.id.controls)                protected RancamControlView controls;

    /**
     * The remote renderer gets these events. The local renderer gets none.
     */
    abstract RendererCommon.RendererEvents createRendererEvents();
    protected abstract void onControlTap();

    /**
     * Must be assigned before onViewCreated, which passes its context to both renderers.
     */
    protected EglBase eglBase;
    protected PurchaseManager purchaseManager;

    // session resources
    protected RtcClient rtcClient = null;
    protected RtcSession signalingClient = null;
    protected RtcAudioManager audioManager = null;
    protected DotsDrawable tipView;

    protected boolean connected = false;
    protected boolean swapEnabled = true;
    protected long startTime;

    /**
     * Message history created with a bound of 20.
     */
    protected BoundedQueue<ChatMessage> messageHistory = new BoundedQueue<>(20);
    protected ProfileResponse userProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment takes the control view's callbacks, so showControls below runs for it.
        controls.setListener(this);

        // Initialize video renderers.
        localRender.init(eglBase.getEglBaseContext(), null);
        remoteRender.init(eglBase.getEglBaseContext(), createRendererEvents());

        // The local surface is drawn above the remote one, so the small preview stays visible over
        // the full-size video.
        localRender.setZOrderMediaOverlay(true);
        remoteRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        remoteRender.setMirror(false);

        localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        // Only the local view is mirrored; the remote view is set to not mirror.
        localRender.setMirror(true);

        remoteRender.setOnClickListener(remoteClickListener);
        localRender.setOnClickListener(localClickListener);

        localRender.requestLayout();
        remoteRender.requestLayout();

        // Created here, after the view exists, because it is built from the fragment's context.
        audioManager = RtcAudioManager.create(getContext(), BaseCallRunnable.create(this));
        Timber.d("Initializing the audio manager...");
        audioManager.init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the activity, so it waits for onActivityCreated. The cast requires a CallActivity
        // host and throws ClassCastException under any other activity.
        purchaseManager = new PurchaseManager(getActivity(), this,
                ((CallActivity) getActivity()).getSessionId(), false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The purchase manager sees each result first. Results it does not handle, or any result
        // before it exists, go to the normal fragment handling.
        if (purchaseManager == null || !purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The client may not exist yet, so calls to it are skipped while it is null.
     */
    private void resumeRtc() {
        if (rtcClient != null) {
            rtcClient.resume();
        }
    }

    private void pauseRtc() {
        if (rtcClient != null) {
            rtcClient.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeRtc();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseRtc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed with the view, since it was created after the view in onActivityCreated.
        if (purchaseManager != null) {
            purchaseManager.dispose();
        }
    }

    void onCallEnded2() {

    }

    private void setBubbleColor(final int color) {
        // The views are null after unbind, so a late profile update is ignored then.
        if (incomingBubble != null && incomingMessageText != null) {
            // SRC_ATOP tints the bubble's background drawable, and the text gets a contrasting
            // color for readability.
            incomingBubble.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            incomingMessageText.setTextColor(ColorUtils.contrastTextColor(color));
        }
    }

    protected void bindProfile(final ProfileResponse profile, boolean isReplyHandled) {
        ViewBinder.loadImageWithTransform(profileImage, profile.displayName,
            profile.color, profile.profileUrl, new CircleCropTransformation(getContext()));

        try {
            // Builds a locale from the device language and the profile's country code. For
            // example, "de" becomes Germany's display name in the device language. A failure, such
            // as a null country, falls back to the device's own country.
            Locale locale = new Locale(Locale.getDefault().getLanguage(), profile.country.toUpperCase());
            locationText.setText(locale.getDisplayCountry());
        } catch (Exception e) {
            locationText.setText(Locale.getDefault().getDisplayCountry());
        }

        profileImage.setVisibility(View.VISIBLE);
        if (isReplyHandled) {
            // Hides the name for a handled reply: "Alex" becomes "A" followed by four bullet
            // characters.
            profileText.setText(profile.displayName.charAt(0) + "\u2022\u2022\u2022\u2022");
        } else {
            profileText.setText( profile.displayName + ", " + BirthdayUtils.getAge(profile.birthDate) );
        }
        // The drawable picked from the country code sits at the start (left) of the location text.
        locationText.setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(getContext(), profile.country), null, null, null
        );
        locationText.setVisibility(View.VISIBLE);
        profileText.setVisibility(View.VISIBLE);

        setBubbleColor(profile.color);
    }

    @Override
    public boolean setVideoEnabled(boolean enabled) {
        return connected;
    }

    /**
     * False when the local video is in the small layout and the remote video is full size.
     */
    boolean videosSwapped = false;

    View.OnClickListener localClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Swapping is ignored until a call is connected.
            if (!connected) {
                return;
            }
            if (videosSwapped) {
                // Both renderers are removed before being re-added, because a view can have only
                // one parent. Adding a view that still has one throws.
                remoteRenderLayout.removeView(localRender);
                localRenderLayout.removeView(remoteRender);
                remoteRender.setZOrderMediaOverlay(false);
                localRender.setZOrderMediaOverlay(true);
                localRender.setLayoutParams(createLocalParams());
                remoteRender.setLayoutParams(createWrapParams());
                remoteRenderLayout.addView(remoteRender);
                // Index 0 places the renderer beneath the other children of the small layout.
                localRenderLayout.addView(localRender, 0);
                localRender.setOnClickListener(localClickListener);
                remoteRender.setOnClickListener(remoteClickListener);
            } else {
                remoteRenderLayout.removeView(remoteRender);
                localRenderLayout.removeView(localRender);
                // The z-order is flipped to match the new positions, so whichever renderer sits in
                // the small layout draws on top.
                localRender.setZOrderMediaOverlay(false);
                remoteRender.setZOrderMediaOverlay(true);
                localRender.setLayoutParams(createWrapParams());
                remoteRender.setLayoutParams(createLocalParams());
                remoteRenderLayout.addView(localRender);
                localRenderLayout.addView(remoteRender, 0);
                // The listeners follow the views: tapping the small video again swaps back, and
                // tapping the large one opens the controls.
                localRender.setOnClickListener(remoteClickListener);
                remoteRender.setOnClickListener(localClickListener);
            }

            videosSwapped = !videosSwapped;

            localRender.requestLayout();
            remoteRender.requestLayout();
        }
    };

    protected View.OnClickListener remoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps do nothing until the call is connected and the controls are bound.
            if (connected && controls != null) {
                onControlTap();
            }
        }
    };

    protected void showUpgradeDialog() {
        final HeartSheet dialog = new HeartSheet(getContext());
        dialog.setListener(BaseCallIntListener.create(this));
        dialog.show();
    }

    void purchaseProduct(final int index) {
        // The index picks an entry in StoreCatalog.hearts. An out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        final StoreItem product = StoreCatalog.hearts[index];
        // Nothing happens if the purchase manager is not ready; the request is not queued.
        if (purchaseManager.isReady()) {
            purchaseManager.launchPurchase(product);
        }
    }

    /**
     * Called through RancamControlCallbacks, and opens the heart purchase sheet in place of any
     * controls.
     */
    @Override
    public void showControls() {
        showUpgradeDialog();
    }

    private FrameLayout.LayoutParams createWrapParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sizes the small preview from dimension resources and pins it to the top right. The 8dp
     * margin becomes whole pixels; at density 2.0 that gives 16px.
     */
    private FrameLayout.LayoutParams createLocalParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.local_render_width),
                getResources().getDimensionPixelSize(R.dimen.local_render_height));
        params.gravity = Gravity.RIGHT;
        final int margin = (int) DisplayUtils.dpToPx(getContext(), 8.0F);
        params.topMargin = margin;
        params.rightMargin = margin;
        return params;
    }

}
