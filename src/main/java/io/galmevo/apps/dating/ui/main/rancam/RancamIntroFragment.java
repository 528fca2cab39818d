/*
 * Intro page before a random video call. It picks four avatar images alternating between male and
 * female sets, cycles them in an ImageSwitcher every three seconds while resumed, and on the start
 * button runs PermissionHelper's camera and audio permission flow. PermissionHelper calls back
 * into openRancam, showPermissionRationale or showPermissionDenied depending on grant state, and
 * onRequestPermissionsResult forwards results to it. The slideshow subscription is started in
 * onResume, stopped in onPause, and ends itself after a bounded number of advances.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.base.SimpleFragment;
import io.galmevo.apps.dating.ui.widget.SquaredImageView;
import io.galmevo.apps.dating.util.DialogUtils;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import timber.log.Timber;
import permissions.dispatcher.PermissionRequest;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RancamIntroFragment extends SimpleFragment {

    /**
     * Six avatars per gender; onCreate draws random entries from this array and from
     * femaleAvatars.
     */
    public static final int[] maleAvatars = new int[]{
            R.drawable.male_0, R.drawable.male_1, R.drawable.male_2, R.drawable.male_3,
            R.drawable.male_4, R.drawable.male_5,
    };

    public static final int[] femaleAvatars = new int[]{
            R.drawable.female_0, R.drawable.female_1, R.drawable.female_2, R.drawable.female_3,
            R.drawable.female_4, R.drawable.female_5,
    };

    /**
     * The four avatars for this instance, fixed in onCreate and cycled by index modulo four.
     */
    private final int[] shownAvatars = new int[4];

    public static RancamIntroFragment newInstance() {
        return new RancamIntroFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills four slots alternating gender, starting from the clock's parity; a rejected pick
        // is redrawn with the same gender and the same slot until it differs from earlier
        // same-gender slots.
        final Random rand = new Random();
        boolean male = (System.currentTimeMillis() % 2) != 0;
        for (int i = 0; i < shownAvatars.length; ) {
            shownAvatars[i] = male ?
                    maleAvatars[rand.nextInt(maleAvatars.length)] :
                    femaleAvatars[rand.nextInt(femaleAvatars.length)];
            boolean used = false;
            // Slots before i-1 are checked; slot i-1 always came from the other array, so it could
            // never match.
            for (int j = 0; j < i - 1; j++) {
                if (shownAvatars[j] == shownAvatars[i]) {
                    used = true;//Already used
                    break;
                }
            }
            // Gender flips only on an accepted pick, giving male, female, male, female when the
            // clock is odd.
            if (!used) {
                male = !male;
                i++;//Move to next slot
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.rancam_intro_fragment, container, false);
        ButterKnife.bind(this, view);

        // Starting slot 0 to 3 taken from the clock, e.g. 1006 ms gives 1006 % 4 = 2.
        currentIndex = (int) (System.currentTimeMillis() % shownAvatars.length);
        // The factory must be set before setImageResource, because ImageSwitcher builds its two
        // child views from it when setFactory is called.
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return createImageView();
            }
        });
        switcher.setImageResource(shownAvatars[currentIndex]);
        return view;
    }

    /**
     * Builds each switcher child: a square image filling the width, pinned bottom-center in the
     * FrameLayout-based switcher and stretched with FIT_XY.
     */
    final View createImageView() {
        final ImageView view = new SquaredImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(lp);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Grows past the slot count; every read takes it modulo four.
     */
    private int currentIndex;
    private Subscription subscription;


    /**
     * Any old subscription goes through unsubscribe() before a new one is made. Passing false does only that
     * step.
     */
    public void slideAvatars(boolean slide) {
        Timber.d("slideAvatars=" + slide);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (slide) {
            // Folding the index back into 0..3 restarts the advance limit on each resume, e.g.
            // stopping at 13 resumes at 1, allowing twelve more ticks.
            currentIndex = currentIndex % shownAvatars.length;
            // interval emits every three seconds off the main thread; observeOn moves delivery to
            // the main thread before the switcher is touched.
            subscription = Observable.interval(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long tick) {
                            advanceAvatar(tick);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            logError(t);
                        }
                    });
        }
    }

    /**
     * Each tick shows the next slot, e.g. from index 1 it shows slots 2, 3, 0, 1 and onward; when
     * the index reaches 13 the subscription ends, so twelve ticks, about 36 s, per resume from
     * index 1.
     */
    private void advanceAvatar(Long tick) {
        currentIndex++;
        // switcher is set to null by ButterKnife.unbind in onDestroyView, hence the check.
        if (switcher != null) {
            switcher.setImageResource(shownAvatars[currentIndex % shownAvatars.length]);
        }
        if (currentIndex > 12) {
            subscription.unsubscribe();
        }
    }

    /**
     * Used as the error action so a stream failure is printed instead of RxJava raising
     * OnErrorNotImplementedException.
     */
    static void logError(final Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        // Resuming restarts the slideshow and onPause only stops it, so no ticks run while the
        // fragment is paused.
        slideAvatars(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        slideAvatars(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper, which acts only on request code 17.
        PermissionHelper.onPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.start)
    void onStartClick(View v) {
        PermissionHelper.checkPermissions(this);
    }


    @Bind(R.id.switcher)
    ImageSwitcher switcher;

    void openRancam() {
        // Starts RancamActivity and logs a Rancam content view to Answers.
        startActivity(new Intent(getContext(), RancamActivity.class));
        Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Rancam"));
    }

    /**
     * Skips the dialog if the activity is gone or finishing. Continue calls callback.proceed(), not now
     * calls callback.cancel().
     */
    void showPermissionRationale(final PermissionRequest callback) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogUtils.createImageDialog(getContext(), R.drawable.ic_photo_camera_white_36dp, R.drawable.ic_mic_white_36dp)
                    .setMessage(R.string.permission_video_call)
                    .setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.proceed();
                        }
                    }).setNegativeButton(R.string.btn_not_now, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.cancel();
                }
            }).show();
        }
    }

    void showPermissionDenied() {
        // Shown when the permissions were refused with no rationale left to show; the message
        // joins the two strings with a space.
        DialogUtils.createPermissionDialog(getContext(),
                R.drawable.ic_photo_camera_white_36dp,
                R.drawable.ic_mic_white_36dp)
                .setMessage(getString(R.string.permission_video_call)
                        + " " + getString(R.string.permission_video_call_never_show)
                )
                .show();
    }

}
