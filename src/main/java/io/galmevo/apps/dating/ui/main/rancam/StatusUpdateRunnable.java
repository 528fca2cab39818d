/*
 * Runnable that passes a CallStatus captured at creation to the static
 * RancamFragment.handleCallStatus along with the fragment, so the status handled is the one given
 * to create.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import com.backend.api.proto.call.model.CallStatus;

final class StatusUpdateRunnable implements Runnable {
    private final RancamFragment fragment;
    private final CallStatus status;

    private StatusUpdateRunnable(RancamFragment fragment, CallStatus status) {
        this.fragment = fragment;
        this.status = status;
    }

    public static Runnable create(RancamFragment fragment, CallStatus status) {
        return new StatusUpdateRunnable(fragment, status);
    }

    @Override
    public void run() {
        RancamFragment.handleCallStatus(fragment, status);
    }
}
