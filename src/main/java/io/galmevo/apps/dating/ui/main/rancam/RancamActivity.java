/*
 * Hosts the random-camera screen: a two-page pager whose first page is RancamFragment, plus an
 * interstitial ad that may appear when the user leaves. onCreate marks the app connected, keeps
 * the window on, secure and shown over the lock screen, builds a targeted ad request from the
 * stored user, and wires the pager; with no stored user it finishes at once. Page changes reach
 * the RancamFragment through PageSelectionCallback. Leaving takes a double back press within 1.5
 * s, after which showAdOrFinish either shows a loaded ad, whose close then finishes, or finishes
 * directly.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.galmevo.apps.dating.App;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.data.SessionManager;
import io.galmevo.apps.dating.data.model.realm.User;
import io.galmevo.apps.dating.ui.dialog2.BaseActivity;
import io.galmevo.apps.dating.ui.widget.RancamViewPager;

import java.util.Date;
import timber.log.Timber;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class RancamActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {

    RancamViewPager pager;
    RancamPagerAdapter pagerAdapter;
    /**
     * The adapter's RancamFragment, receiving page-selection calls; it stays null when onCreate
     * finishes early for lack of a user.
     */
    PageSelectionCallback pageCallback;

    InterstitialAd interstitialAd;
    AdRequest adRequest;

    /**
     * Starts at 0, so the first back press always lies far outside the 1500 ms window and only
     * shows the hint.
     */
    private long lastBackPressTime = 0L;
    /**
     * Incremented on each showAdOrFinish call and compared there against a threshold of one to
     * three.
     */
    int backPressCount = 0;
    /**
     * Once true, onBackPressed skips the double-press check and finishes directly.
     */
    private boolean adShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marked connected here and disconnected in onDestroy, bracketing the activity's life.
        App.get(this).setConnected(true);
        super.onCreate(savedInstanceState);
        // Injection fills dataManager, which the user lookup below reads, so it must stay before
        // that lookup.
        App.get(this).getComponent().inject(this);

        // Keeps the screen on, shows over and dismisses the keyguard, wakes the display, and
        // FLAG_SECURE blocks screenshots of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.rancam_activity);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));


        User user = dataManager.getUser();
        // Without a user the activity finishes with pager, pagerAdapter and pageCallback still
        // null, which is why onActivityResult checks pagerAdapter.
        if (user == null) {
            finish();
        } else {
            // The birthday goes through LocalDate.parse, so getBirthDate must be an ISO yyyy-MM-dd
            // string or parsing throws; it becomes midnight in the device time zone, in epoch
            // milliseconds for java.util.Date.
            AdRequest.Builder builder = new AdRequest.Builder()
                    .setGender(user.getGender())
                    .setBirthday(new Date(LocalDate.parse(user.getBirthDate()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))
                    .addTestDevice("4360249920DECAC2A38B93485BE26344")
                    .addTestDevice("86E43ADDDF7FC97ECBB0CCC1C64C84A8")
                    .addTestDevice("D0A39B5F377C83C51F10F0F76CD6CEAE")
                    .addTestDevice("1BFC9C61C12833D4898450833D21D8B5")
                    .addTestDevice("36B6CBAB7D46C9C8B2E48B8E538E57E2")
                    .addTestDevice("E45AC27C415188940F4A1DBE5058303F");
            if (dataManager.getLocation() != null) {
                builder.setLocation(dataManager.getLocation());
            }
            adRequest = builder.build();

            interstitialAd.loadAd(adRequest);
            // onAdClosed() finishes the activity, so after showAdOrFinish sets adShown the screen can end
            // here or through onBackPressed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Timber.d("onAdClose");
                    finish();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Timber.d("onAdLeftApplication");
                }
            });

            pager = (RancamViewPager) findViewById(R.id.pager);
            pagerAdapter = new RancamPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            // Taken from the adapter so the callback is the same instance the pager shows at
            // position 0, as long as the weak cache still holds it.
            pageCallback = pagerAdapter.getRancamFragment();
            pager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7777 is forwarded, and only once onCreate built the adapter;
        // getRancamFragment makes a fresh fragment if the cached one was collected.
        if (requestCode == 7777 &&
                pagerAdapter != null && pagerAdapter.getRancamFragment() != null) {
            pagerAdapter.getRancamFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        App.get(this).setConnected(false);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        if (pos == 0) {
            pageCallback.showFirstPage();
        } else {
            pageCallback.showSecondPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onBackPressed() {
        if (adShown) {
            finish();
        } else {
            // Example: a hint at time t and the next press at t+1200 ms gives 1200 ≤ 1500 and
            // calls showAdOrFinish(true); a press at t+2000 instead shows the hint again and
            // restarts the window.
            if ((System.currentTimeMillis() - lastBackPressTime) <= 1500L) {//threshold Back Press delay for twice
                showAdOrFinish(true);
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Snackbar.make(pager, R.string.press_back_again, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    void showAdOrFinish(boolean first) {
        final long ts = System.currentTimeMillis();
        // With first true the threshold is 1; otherwise 1 + ts % 3 yields 1 to 3, e.g. ts = 1000
        // gives 1000 % 3 = 1, threshold 2.
        int count = first ? 1 : (int) (1 + (ts % 3));//random ad showing
        // Incremented before the comparison, so with a threshold of 1 the very first call can
        // already show the ad.
        backPressCount++;
        // The isLoaded()/show() branch needs backPressCount to reach count. Otherwise the activity finishes.
        if (interstitialAd != null && interstitialAd.isLoaded() && backPressCount >= count) {
            interstitialAd.show();
            // From here a further back press finishes at once, without waiting for onAdClosed.
            adShown = true;
        } else {
            finish();
        }
    }


    /**
     * Reads the injected SessionManager, so it only works after onCreate has run the injection.
     */
    public long getDataTime() {
        return dataManager.getUserId();
    }

    /**
     * Package-private so RancamActivityMembersInjector can assign it directly.
     */
    SessionManager dataManager;
}
