package io.galmevo.apps.dating.ui.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorix.rtc.client.events.PeerStatus;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.data.model.realm.Message;
import io.galmevo.apps.dating.service.call.CallService;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.util.CallStatusMessages;
import io.galmevo.apps.dating.util.ToastUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

/**
 * The outgoing call while it rings: places the call with the call service as it opens, shows the
 * callee, and ends the screen when the call ends unanswered (no answer, rejected, busy).
 */
public class CallingFragment extends SimpleFragment {

    /** Shared as "profile" into the call screen once the call connects. */
    public ImageView profileImage;
    private TextView progressText;
    private Subscription callSubscription;

    public static CallingFragment newInstance() {
        return new CallingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calling_fragment, container, false);
        profileImage = (ImageView) view.findViewById(R.id.profile_image);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        view.findViewById(R.id.btn_call_hangup).setOnClickListener(v -> {
            onHangup();
            getActivity().finish();
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OutgoingCallActivity activity = (OutgoingCallActivity) getActivity();
        User user = activity.user;
        ViewBinder.loadImageWithTransform(profileImage, user.getDisplayName(), user.getColor(),
                user.profileUrl(), new CircleCropTransformation(getContext()));
        ((TextView) view.findViewById(R.id.info_text)).setText(user.getDisplayName());
        progressText.setText(Message.collectCallPrefix(getResources(), activity.collectCall) + getString(R.string.calling));
        EventBus.getDefault().register(this);
        // The call is placed once, when the screen first shows the callee.
        if (savedInstanceState == null) {
            callSubscription = Observable.just(user.getId()).subscribe(CallingFragmentAction.create(this));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (callSubscription != null) {
            callSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /** A video call pays the callee's rate each minute; a collect call is paid by the callee. */
    void placeCall(Long peerId) {
        OutgoingCallActivity activity = (OutgoingCallActivity) getActivity();
        if (activity.collectCall) {
            CallService.startCollectCall(activity, peerId);
        } else {
            CallService.startOutgoingCall(activity, peerId, activity.user.getRate());
        }
    }

    public void onHangup() {
        CallService.startHangup(getContext(), 0);
    }

    public void showConnecting() {
        progressText.setText(R.string.connecting);
    }

    /** The call ended unanswered: its outcome is shown and the screen ends. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCallCancelled(PeerStatus status) {
        EventBus.getDefault().removeStickyEvent(status);
        OutgoingCallActivity activity = (OutgoingCallActivity) getActivity();
        activity.callEnded = true;
        ToastUtils.showToast(activity, CallStatusMessages.getCallStatusMessage(status.status));
        activity.finish();
    }
}
