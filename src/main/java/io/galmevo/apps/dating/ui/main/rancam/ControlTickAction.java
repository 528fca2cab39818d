package io.galmevo.apps.dating.ui.main.rancam;

/**
 * Raw type: tick is cast to Long, so any other element type throws ClassCastException.
 */
final class ControlTickAction implements rx.b.b {

    private final RancamControlView controlView;

    private ControlTickAction(RancamControlView controlView) {
        this.controlView = controlView;
    }

    public static rx.b.b create(RancamControlView controlView) {
        return new ControlTickAction(controlView);
    }

    @Override
    public void call(Object tick) {
        controlView.onTypingTimeout((Long) tick);
    }
}
