/*
 * Shows the profile summary of the user held by the session manager, offers navigation entries,
 * and runs one attendance request at a time. Dagger fills userRepository in onCreate, ButterKnife
 * binds the views in onCreateView, and onViewCreated registers on the EventBus and fills the
 * profile views, with later Count events refreshing single parts. A tap on the attendance row
 * starts ItemLoader.fetchItems, tracked by attendanceSubscription, and the result or error
 * callback updates the message text and clears that subscription. onDestroyView cancels any
 * pending request, unregisters from the bus and unbinds the views.
 */
package io.galmevo.apps.dating.ui.main.more;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.app.net.rpc.user.proto.AttendResponse;

import io.grpc.Status;
import io.grpc.Status.Code;
import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.event.Count;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.attendance.ItemLoader;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.exchange.ExchangeActivity;
import io.galmevo.apps.dating.ui.main.more.settings.SettingsActivity;
import io.galmevo.apps.dating.ui.main.profile.EditProfileActivity;
import io.galmevo.apps.dating.ui.store.StoreActivity;
import io.galmevo.apps.dating.util.ErrorMessages;
import io.galmevo.apps.dating.util.TextViewUtils;
import io.galmevo.apps.dating.util.ViewBinder;
import io.galmevo.apps.dating.util.glide.CircleCropTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MoreFragment extends SimpleFragment {

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Bind(R.id.exchange) TextView exchangeText;
    @Bind(R.id.store) TextView storeText;
    @Bind(R.id.settings) TextView settingsText;
    @Bind(R.id.profile_image) ImageView profileImage;
    @Bind(R.id.display_name) TextView displayName;
    @Bind(R.id.status_message) TextView statusMessage;
    @Bind(R.id.attendance_message) TextView attendanceMessage;
    /**
     * Set by MoreFragment_MembersInjector through the component's inject call in onCreate; each
     * update method checks it for null before use.
     */
    SessionManager userRepository;

    /**
     * Non-null only while an attendance request is pending; it blocks a second request and is
     * reset by both callbacks and by onDestroyView.
     */
    private Subscription attendanceSubscription;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting here, before onCreateView, makes userRepository available when onViewCreated
        // first fills the profile views.
        App.get(getContext()).getComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_fragment, container, false);
        ButterKnife.bind(this, view);
        // Index 1 of getCompoundDrawables is the top drawable; the three entries are tinted with
        // the primary color using SRC_IN, which keeps each icon's shape. A missing top drawable
        // would make setColorFilter throw a NullPointerException.
        int primary = ResourcesCompat.getColor(getContext().getResources(), R.color.primary, getContext().getTheme());
        storeText.getCompoundDrawables()[1].setColorFilter(primary, PorterDuff.Mode.SRC_IN);
        exchangeText.getCompoundDrawables()[1].setColorFilter(primary, PorterDuff.Mode.SRC_IN);
        settingsText.getCompoundDrawables()[1].setColorFilter(primary, PorterDuff.Mode.SRC_IN);
        return view;
    }

    /**
     * Runs after ButterKnife.bind in onCreateView, so the bound views are set when the first
     * refresh happens. The bus subscription lives with the view; onDestroyView ends it.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        updateProfileImage();
        updateDisplayName();
        updateStatusMessage();
    }

    private void updateProfileImage() {
        // Returns early before injection or after unbinding; the Context check is needed because
        // the CircleCropTransformation is built from it.
        if (userRepository == null || profileImage == null) return;
        User user = userRepository.getUser();
        if (profileImage != null && user != null && getContext() != null) {
            ViewBinder.loadImageWithTransform(
                    profileImage, user.getDisplayName(),
                    user.getColor(), user.getProfileUrl(),
                    new CircleCropTransformation(getContext()));
        }
    }

    private void updateDisplayName() {
        // Skips silently when injection, binding or the user is missing; getUser is called once
        // for the check and again for use.
        if (userRepository != null && displayName != null && statusMessage !=  null
                && userRepository.getUser() != null) {
            User user = userRepository.getUser();
            displayName.setText(user.getDisplayName());
        }
    }

    private void updateStatusMessage() {
        if (userRepository == null) return;
        User user = userRepository.getUser();
        if (user != null && statusMessage != null) {
            // ViewBinder here is the app's util class, not the generated binder.
            ViewBinder.setDisplayText(statusMessage, user.getStatusMessage());
        }
    }

    @OnClick(R.id.store) void onStoreClick() {
        StoreActivity.start(getContext());
    }

    @OnClick(R.id.exchange) void onExchangeClick() {
        ExchangeActivity.start(getContext());
    }

    @OnClick(R.id.settings) void onSettingsClick() {
        SettingsActivity.start(getContext());
    }

    @OnClick(R.id.profile_holder) void onProfileClick() {
        EditProfileActivity.launch(getContext());
    }

    @OnClick(R.id.attendance_holder) void onAttendanceClick() {
        // A second tap while the request is pending does nothing, because the subscription is
        // still set.
        if (attendanceSubscription == null) {
            attendanceMessage.setText(R.string.wait_for_sec);
            // The dancing_ellipsis resource must be an animation-list for this cast to succeed;
            // start runs its frames after it is set as the right drawable.
            AnimationDrawable background = (AnimationDrawable) ResourcesCompat.getDrawable(
                    getResources(), R.drawable.dancing_ellipsis, getContext().getTheme());
            TextViewUtils.setDrawableRight(attendanceMessage, background);
            background.start();
            // observeOn moves both callbacks onto the main thread so they may touch views; the two
            // adapter classes route success and error back to this fragment.
            attendanceSubscription = ItemLoader
                    .fetchItems().observeOn(AndroidSchedulers.mainThread()).subscribe(
                            AttendanceCompletedAction.create(this),
                            AttendanceErrorAction.create(this));
        }
    }

    void onAttendanceCompleted(AttendResponse response) {
        // attendanceMessage is checked because unbind nulls it.
        if (attendanceMessage != null) {
            attendanceMessage.setText(R.string.attendance_completed);
            TextViewUtils.clearDrawables(attendanceMessage);
        }
        // Unsubscribing and nulling reset the guard in onAttendanceClick so a later tap can start
        // a new request; an Answers event then records the success.
        attendanceSubscription.unsubscribe();
        attendanceSubscription = null;
        Answers.getInstance().logCustom(new CustomEvent("Attendance"));
    }

    void onAttendanceFailed(Throwable t) {
        // ErrorMessages receives the Status-to-text function so attendance-specific gRPC codes get
        // their own wording.
        String message =
                ErrorMessages.getErrorMessage(getContext(), t, AttendanceErrorMessageFunc.create(this));
        if (attendanceMessage != null) {
            attendanceMessage.setText(message);
            TextViewUtils.clearDrawables(attendanceMessage);
        }
        attendanceSubscription.unsubscribe();
        attendanceSubscription = null;
    }

    String getAttendanceFailureMessage(Status status) {
        // Only ALREADY_EXISTS gets specific text, the duplicate-attendance string; every other
        // code falls back to the generic unknown-error string.
        if (status.getCode() == Code.ALREADY_EXISTS) {
            return getString(R.string.attendance_duplicated);
        } else {
            return getString(R.string.error_unknown);
        }
    }

    @OnClick(R.id.votox_holder) void onVotoxClick() {
        // Opens the store listing through an ACTION_VIEW intent with URL-encoded referral
        // parameters in the referrer value, then logs a House Ad event; startActivity throws
        // ActivityNotFoundException if no app handles the URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        final String url = "https://play.google.com/store/apps/details?id=com.example.apps.votox"
                + "&referrer=utm_source%3Ddatingapp%26utm_medium%3Dcpc%26utm_content%3Dmore";
        i.setData(Uri.parse(url));
        startActivity(i);
        Answers.getInstance().logCustom(new CustomEvent("House Ad").putCustomAttribute("Name", "Votox"));
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps callbacks from reaching views that are about to be unbound, and
        // the null reset lets a recreated view start a fresh request.
        if (attendanceSubscription != null) {
            attendanceSubscription.unsubscribe();
            attendanceSubscription = null;
        }
        // This must pair with the register in onViewCreated, since EventBus throws when the same
        // subscriber registers twice.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onProfileUpdated(Count counter) {
        // The count value picks the part to refresh: 0 the display name, 1 the status message, 8
        // the profile image, and any other value is ignored. ThreadMode.MAIN delivers on the main
        // thread, so the view writes are allowed.
        switch (counter.count) {
            case 0:
                updateDisplayName();
                break;
            case 1:
                updateStatusMessage();
                break;
            case 8:
                updateProfileImage();
                break;
            default:
                break;
        }
    }
}
