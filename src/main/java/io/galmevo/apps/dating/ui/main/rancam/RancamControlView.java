/*
 * Manages the control overlay of a call screen: a chat input, several action buttons, and heart
 * and cash counters. Taps become calls on a RancamControlCallbacks listener supplied through
 * setListener. Views are bound from the layout in onFinishInflate and released in
 * onDetachedFromWindow, which also stops the typing timer and the keyboard watcher started from
 * the constructor. Typing runs a timer that switches the listener's audio on at the first
 * keystroke and off after a quiet period. applyCallState rearranges buttons and counter sizes for
 * a numbered state and reads privateCall, so setPrivateCall must come first for it to take effect.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Camera;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.ui.widget.hearts.HeartLayout;
import io.galmevo.apps.dating.util.AppPrefs;
import io.galmevo.apps.dating.util.KeyboardPaddingHelper;
import io.galmevo.apps.dating.util.KeyboardVisibilityListener;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;
import rx.Subscription;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The class is its own editor-action listener for the message field and the keyboard listener
 * registered in init, so both keyboard paths end in methods of this class.
 */
public class RancamControlView extends FrameLayout implements TextView.OnEditorActionListener, KeyboardVisibilityListener {
    /**
     * This is the number of milliseconds without typing before onTypingTimeout turns audio off.
     * For example, keystrokes at 0 s and 2 s keep audio on until about 5 s.
     */
    private static final int KEYBOARD_TIMEOUT = 3000;
    /**
     * Tracks whether the input row is open. It flips only when the listener's setVideoEnabled
     * accepts the change.
     */
    private boolean keyboardShowing = false;
    private boolean privateCall = false;
    /**
     * Selects the camera button icon. applyCallState resets it to true for states 4 and 8.
     */
    private boolean rearCamera;

    private RancamControlCallbacks listener;
    private KeyboardPaddingHelper keyboardHelper;

    @Bind(R.id.keyboard) ImageButton keyboardButton;
    @Bind(R.id.message_input_holder) View inputHolder;
    @Bind(R.id.message_input) EditText messageEdit;
    @Bind(R.id.send_button) ImageButton sendButton;
    @Bind(R.id.send_gift) ImageButton giftButton;
    @Bind(R.id.toggle_camera) ImageButton toggleCameraButton;
    @Bind(R.id.swipe_left) ImageView swipeLeftImage;


    @Bind(R.id.life_cycle_buttons_holder) View lifeCycleButtonsHolder;
    @Bind(R.id.in_call_buttons_holder) View inCallButtonsHolder;
    @Bind(R.id.close_or_pause) ImageButton closeOrPauseButton;
    @Bind(R.id.report) ImageButton reportButton;
    @Bind(R.id.buy_hearts) ImageButton storeButton;
    @Bind(R.id.send_message) ImageButton messageButton;

    @Bind(R.id.hearts_holder) public HeartLayout heartLayout;
    @Bind(R.id.hearts) TextView heartsText;
    @Bind(R.id.cash) TextView cashText;


    private Toast toast;

    /**
     * This is the only constructor, and it takes attributes, so the view is created from a layout.
     * init runs before any children are bound.
     */
    public RancamControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // getActivity returns null when no Activity wraps the context, and that value is passed to
        // the helper as is.
        keyboardHelper = new KeyboardPaddingHelper(getActivity(), this);
        keyboardHelper.setKeyboardListener(this);
        keyboardHelper.startListening();
    }

    /**
     * The check covers calls made after onDetachedFromWindow, which sets the helper to null.
     */
    public void resumeKeyboardDetection() {
        if (keyboardHelper != null)
            keyboardHelper.setUseToolbarOffset(true);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before the next lines, which use messageEdit and the counter text
        // views.
        ButterKnife.bind(this);
        messageEdit.setOnEditorActionListener(this);
        // The counters start from the values stored in AppPrefs.
        setHearts(AppPrefs.getPoint(getContext()));
        setCash(AppPrefs.getCash(getContext()));
    }


    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After unbind every bound field is null. That is why setCash, setHearts, addHearts and
        // onTextChanged check their views for null.
        ButterKnife.unbind(this);
        // Stopping the timer here keeps onTypingTimeout from calling the listener once the view is
        // gone.
        if (tickSubscription != null) {
            tickSubscription.unsubscribe();
            tickSubscription = null;
        }
        if (keyboardHelper != null) {
            keyboardHelper.stopListening();
            keyboardHelper = null;
        }

    }

    public void setPrivateCall(boolean privateCall) {
        this.privateCall = privateCall;
    }

    public void setListener(RancamControlCallbacks listener) {
        this.listener = listener;
    }

    @OnClick(R.id.keyboard)
    public void onKeyboardClick() {
        // The argument is the state being switched to, true when opening the input. With no
        // listener, or when it returns false, nothing toggles and the icon stays as it is.
        if (listener != null && listener.setVideoEnabled(!keyboardShowing)) {
            Timber.d("onKeyboardClick keyboardShowing=%s", keyboardShowing);
            keyboardShowing = !keyboardShowing;
            keyboardButton.setImageResource(keyboardShowing ? R.drawable.ic_keyboard_hide_white_24dp : R.drawable.ic_comment_processing_white_24dp);
            if (keyboardShowing) {
                Timber.d("onKeyboardClick showKeyboard");
                inputHolder.setVisibility(VISIBLE);
                messageEdit.requestFocus();
                // The keyboard is requested 100 ms later, after the holder is visible and the
                // field has focus.
                KeyboardPaddingHelper.showKeyboardDelayed(messageEdit, 100);
                // The input row and the lifecycle buttons replace each other, so only one of them
                // is shown at a time.
                lifeCycleButtonsHolder.setVisibility(GONE);
            } else {
                Timber.d("onKeyboardClick hideKeyboard");
                lifeCycleButtonsHolder.setVisibility(VISIBLE);
                inputHolder.setVisibility(GONE);
                io.fabric.sdk.android.services.common.CommonUtils.hideKeyboard(getContext(), messageEdit);
            }
        }
    }

    /**
     * Holds the pending typing timer. Null means no timer is running, which onTextChanged treats
     * as the start of a new typing burst.
     */
    private Subscription tickSubscription;

    @OnClick(R.id.send_button)
    public void onSendMessage() {
        // Only non-empty text is sent. Clearing the field fires onTextChanged, which returns early
        // on empty text, so a running timer keeps counting and still turns audio off later.
        String message = messageEdit.getText().toString();
        if (!TextUtils.isEmpty(message)) {
            messageEdit.setText("");
            if (listener != null)
                listener.showMessage(message);
        }
    }

    @OnClick(R.id.send_message)
    public void onSendPvtMessage() {
        if (listener != null)
            listener.hideControls();
    }

    @OnClick(R.id.send_heart)
    public void onHeartsClick() {
        if (listener != null)
            listener.setHeartLayout(heartLayout);
    }

    @OnClick(R.id.send_gift)
    public void onSendGiftClick() {
        if (listener != null)
            listener.onCallEnded();
    }

    @OnClick(R.id.toggle_camera)
    public void onToggleCameraClick() {
        // The flag flips only while the listener reports a connection, and the icon then shows the
        // newly selected camera.
        if (listener != null && listener.isConnected()) {
            rearCamera = !rearCamera;
            toggleCameraButton.setImageResource(rearCamera ? R.drawable.ic_camera_rear_white_24dp : R.drawable.ic_camera_front_white_24dp);
        }
    }

    /**
     * The first non-empty change after the timer is cleared turns audio on. Later changes call unsubscribe()
     * on the pending timer and replace it, so the KEYBOARD_TIMEOUT countdown restarts from the
     * latest keystroke.
     */
    @OnTextChanged(R.id.message_input) public void onTextChanged() {
        // Empty text, such as the cleared field after a send, neither starts nor restarts the
        // timer.
        if (messageEdit == null || TextUtils.isEmpty(messageEdit.getText()))
            return;
        if (tickSubscription == null) {
            listener.setAudioEnabled(true);
        } else {
            tickSubscription.unsubscribe();
        }
        // restart the typing timer on every change
        tickSubscription = Observable.timer(KEYBOARD_TIMEOUT, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTypingTimeout);
    }

    /**
     * Audio is turned off only if the timer is still set and isUnsubscribed() is false. The field is always
     * cleared, so the next keystroke turns audio on again.
     */
    void onTypingTimeout(Long timeout) {
        if (tickSubscription != null && !tickSubscription.isUnsubscribed()) {
            listener.setAudioEnabled(false);
        }
        tickSubscription = null;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        Timber.d("onKeyboardChange show=%s", visible);
        // When the system keyboard closes while the input row is open, onKeyboardClick runs to
        // close the row and bring back the lifecycle buttons. This still depends on the listener
        // accepting the change.
        if (!visible && keyboardShowing) {
            keyboardShowing = true;
            onKeyboardClick();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Text over 200 characters is not sent and shows a snackbar instead. For example, 201
        // characters are rejected and 200 pass. Other editor actions with valid text do nothing.
        if (!TextUtils.isEmpty(v.getText())) {
            if (v.getText().length() > 200) {
                Snackbar.make(messageEdit, R.string.message_too_long, Snackbar.LENGTH_SHORT).show();
            } else if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Unlike the send button, this path cancels the typing timer first, so the timer
                // never switches audio off. The next keystroke finds no timer and turns audio on
                // again.
                if (tickSubscription != null) {
                    tickSubscription.unsubscribe();
                    tickSubscription = null;
                }
                onSendMessage();
            }
        }
        // Every editor action returns true, rejected ones included, so the action is treated as
        // handled.
        return true;
    }

    @OnClick(R.id.close_or_pause)
    void onCloseClick(View view) {
        if (listener != null)
            listener.onCallStarted();

    }

    @OnClick(R.id.buy_hearts)
    void onStoreClick() {
        if (listener != null)
            listener.showControls();
    }

    @OnClick(R.id.report)
    public void onReportClick(View view) {
        if (listener != null)
            listener.setPreviewView(view);
    }

    public void setCash(int cash) {
        if (cashText != null) {
            // Formats with the default locale's grouping; for example, 12345 becomes 12,345 in an
            // English locale. The counter is also made visible.
            cashText.setText(NumberFormat.getInstance().format(cash));
            cashText.setVisibility(VISIBLE);
        }
    }
    public void setHearts(int hearts) {
        if (heartsText != null)
            heartsText.setText(NumberFormat.getInstance().format(hearts));
    }

    /**
     * Cases 2 and 3 have no break, so after their block they fall into default and also hide
     * inCallButtonsHolder. Only state 3 shows the store button. Any state other than 2, 3, 4 and 8
     * just hides inCallButtonsHolder. Bound views are used without null checks, so this must run
     * while the view is bound.
     */
    public void applyCallState(int state) {
        switch (state) {
            case 2:
            case 3: {
                lifeCycleButtonsHolder.setVisibility(VISIBLE);
                inputHolder.setVisibility(GONE);
                io.fabric.sdk.android.services.common.CommonUtils.hideKeyboard(getContext(), messageEdit);
                if (state == 3)
                    storeButton.setVisibility(VISIBLE);
                cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                cashText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_white_24dp,0, 0, 0);
                heartsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                heartsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_white_24dp, 0, 0, 0);
                closeOrPauseButton.setImageResource(R.drawable.ic_home_white_24dp);
                cashText.setVisibility(VISIBLE);
            }
            default:
                inCallButtonsHolder.setVisibility(GONE);
                break;
            case 4:
            case 8: {
                // States 4 and 8 share this block. Only 8 shows inCallButtonsHolder, and 4 leaves
                // it as it was.
                rearCamera = true;
                storeButton.setVisibility(GONE);
                if (state == 8)
                    inCallButtonsHolder.setVisibility(VISIBLE);
                // privateCall chooses between two button sets. A private call gets gift, camera
                // toggle and the end-call icon; otherwise report, message and the pause icon are
                // shown. The camera toggle also needs more than one camera.
                reportButton.setVisibility(privateCall ? GONE : VISIBLE);
                toggleCameraButton.setVisibility(Camera.getNumberOfCameras() > 1 && privateCall ? VISIBLE : GONE);
                giftButton.setVisibility(privateCall ? VISIBLE : GONE);
                messageButton.setVisibility(privateCall ? GONE : VISIBLE);
                closeOrPauseButton.setImageResource(privateCall ? R.drawable.ic_call_end_white_24dp : R.drawable.ic_pause_white_24dp);

                cashText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                cashText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash_white_9dp,0, 0, 0);
                heartsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                heartsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_white_9dp, 0, 0, 0);
                cashText.setVisibility("0".equals(cashText.getText()) ? GONE : VISIBLE);
            }
                break;

        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
     * returns null when the chain ends first, for example with an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public void hideKeyboard() {
        io.fabric.sdk.android.services.common.CommonUtils.hideKeyboard(getContext(), messageEdit);
    }

    /**
     * Each long-press handler shows a hint toast and returns true. This consumes the press, so the
     * click handler does not also run on release.
     */
    @OnLongClick(R.id.report)
    public boolean onReportLongClick() {
        showToast(R.string.report);
        return true;
    }

    @OnLongClick(R.id.send_button)
    public boolean onChatLongClick() {
        showToast(R.string.chat);
        return true;
    }

    @OnLongClick(R.id.send_gift)
    public boolean onGiftLongClick() {
        showToast(R.string.send_gift);
        return true;
    }

    @OnLongClick(R.id.send_message)
    public boolean onSendMessageLongClick() {
        showToast(R.string.send_message);
        return true;
    }

    @OnLongClick(R.id.buy_hearts)
    public boolean onBuyHeartsLongClick() {
        showToast(R.string.buy_hearts);
        return true;
    }

    private void showToast(int messageResId) {
        // Cancelling the previous toast replaces it at once, so hints from rapid long presses do
        // not queue up.
        if (toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Adds the given heart once per count. For example, a count of 3 adds three, and a count of
     * zero or less adds none.
     */
    public void addHearts(int heart, int hearts) {
        if (heartLayout != null)
            for (int i = 0; i < hearts; i++)
                heartLayout.addHeart(heart);
    }

}
