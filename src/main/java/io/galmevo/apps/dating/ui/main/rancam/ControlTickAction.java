/*
 * Adapts an RxJava Action1 to RancamControlView: each emitted value is cast to Long and handed to
 * onTypingTimeout, so the source must emit Long values.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import rx.functions.Action1;

final class ControlTickAction implements Action1 {

    private final RancamControlView controlView;

    private ControlTickAction(RancamControlView controlView) {
        this.controlView = controlView;
    }

    public static Action1 create(RancamControlView controlView) {
        return new ControlTickAction(controlView);
    }

    @Override
    public void call(Object tick) {
        controlView.onTypingTimeout((Long) tick);
    }
}
