/*
 * Connects a RancamControlView to the child views of the layout it was inflated from. bind looks
 * up each child by id and stores it in the matching package-visible field of the target. It also
 * attaches click, long-click and text-change listeners that forward to the target's handler
 * methods. unbind clears the same fields, so the target no longer refers to its children. bind
 * needs the children to exist already, and the target calls it through ButterKnife.bind in
 * onFinishInflate.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import io.galmevo.apps.dating.R;

/**
 * T is bounded by RancamControlView, so the same binder also fills the same fields on subclasses.
 */
public class RancamControlView$$ViewBinder<T extends RancamControlView> implements ViewBinder<T> {
    /**
     * Each findRequiredView throws when the id is absent from source, and the quoted description
     * names the field or method that needed it. A layout that lacks any of these ids therefore
     * fails during binding instead of leaving a null field to fail later.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        // A single holder is reused for each lookup, so the listeners attach to the same view that
        // the field receives.
        View view;
        view = finder.findRequiredView(source, R.id.keyboard, "field 'keyboardButton' and method 'onKeyboardClick'");
        target.keyboardButton = finder.castView(view, R.id.keyboard, "field 'keyboardButton'");
        // The debouncing listener drops a second click that arrives before it re-enables itself,
        // so a fast double tap calls onKeyboardClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onKeyboardClick();
            }
        });
        // Fields typed as plain View need no cast, so the found view is assigned directly.
        target.inputHolder = finder.findRequiredView(source, R.id.message_input_holder, "field 'inputHolder'");
        view = finder.findRequiredView(source, R.id.message_input, "field 'messageEdit' and method 'onTextChanged'");
        target.messageEdit = finder.castView(view, R.id.message_input, "field 'messageEdit'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged();
            }
        });
        view = finder.findRequiredView(source, R.id.send_button, "field 'sendButton', method 'onSendMessage', and method 'onChatLongClick'");
        target.sendButton = finder.castView(view, R.id.send_button, "field 'sendButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSendMessage();
            }
        });
        // One view can carry both listeners. The boolean from onChatLongClick tells Android
        // whether the long press was consumed, and true stops a click from also being delivered on
        // release.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return target.onChatLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.send_gift, "field 'giftButton', method 'onSendGiftClick', and method 'onGiftLongClick'");
        target.giftButton = finder.castView(view, R.id.send_gift, "field 'giftButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSendGiftClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return target.onGiftLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.toggle_camera, "field 'toggleCameraButton' and method 'onToggleCameraClick'");
        target.toggleCameraButton = finder.castView(view, R.id.toggle_camera, "field 'toggleCameraButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onToggleCameraClick();
            }
        });
        view = finder.findRequiredView(source, R.id.swipe_left, "field 'swipeLeftImage'");
        target.swipeLeftImage = finder.castView(view, R.id.swipe_left, "field 'swipeLeftImage'");
        // These holders are only shown or hidden by the target, so they get no listener.
        target.lifeCycleButtonsHolder = finder.findRequiredView(source, R.id.life_cycle_buttons_holder, "field 'lifeCycleButtonsHolder'");
        target.inCallButtonsHolder = finder.findRequiredView(source, R.id.in_call_buttons_holder, "field 'inCallButtonsHolder'");
        view = finder.findRequiredView(source, R.id.close_or_pause, "field 'closeOrPauseButton' and method 'onCloseClick'");
        target.closeOrPauseButton = finder.castView(view, R.id.close_or_pause, "field 'closeOrPauseButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.report, "field 'reportButton', method 'onReportClick', and method 'onReportLongClick'");
        target.reportButton = finder.castView(view, R.id.report, "field 'reportButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onReportClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return target.onReportLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.buy_hearts, "field 'storeButton', method 'onStoreClick', and method 'onBuyHeartsLongClick'");
        target.storeButton = finder.castView(view, R.id.buy_hearts, "field 'storeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onStoreClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return target.onBuyHeartsLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.send_message, "field 'messageButton', method 'onSendPvtMessage', and method 'onSendMessageLongClick'");
        target.messageButton = finder.castView(view, R.id.send_message, "field 'messageButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSendPvtMessage();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                return target.onSendMessageLongClick();
            }
        });
        view = finder.findRequiredView(source, R.id.hearts_holder, "field 'heartLayout'");
        target.heartLayout = finder.castView(view, R.id.hearts_holder, "field 'heartLayout'");
        view = finder.findRequiredView(source, R.id.hearts, "field 'heartsText'");
        target.heartsText = finder.castView(view, R.id.hearts, "field 'heartsText'");
        view = finder.findRequiredView(source, R.id.cash, "field 'cashText'");
        target.cashText = finder.castView(view, R.id.cash, "field 'cashText'");
        // send_heart is bound only to a method and has no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.send_heart, "method 'onHeartsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onHeartsClick();
            }
        });
    }

    /**
     * Clears all sixteen fields set in bind, so the target stops holding its child views after
     * this call.
     */
    @Override public void unbind(T target) {
        target.keyboardButton = null;
        target.inputHolder = null;
        target.messageEdit = null;
        target.sendButton = null;
        target.giftButton = null;
        target.toggleCameraButton = null;
        target.swipeLeftImage = null;
        target.lifeCycleButtonsHolder = null;
        target.inCallButtonsHolder = null;
        target.closeOrPauseButton = null;
        target.reportButton = null;
        target.storeButton = null;
        target.messageButton = null;
        target.heartLayout = null;
        target.heartsText = null;
        target.cashText = null;
    }
}
