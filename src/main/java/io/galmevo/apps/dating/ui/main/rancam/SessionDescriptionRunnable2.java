/*
 * Runnable that delivers a CallMessage, stored at creation in the description field, to the static
 * RancamFragment.handleCallMessage together with the fragment when it runs.
 */
package io.galmevo.apps.dating.ui.main.rancam;

import com.backend.api.proto.call.model.CallMessage;

final class SessionDescriptionRunnable2 implements Runnable {
    private final RancamFragment fragment;
    private final CallMessage description;

    private SessionDescriptionRunnable2(RancamFragment fragment, CallMessage description) {
        this.fragment = fragment;
        this.description = description;
    }

    public static Runnable create(RancamFragment fragment, CallMessage description) {
        return new SessionDescriptionRunnable2(fragment, description);
    }

    @Override
    public void run() {
        RancamFragment.handleCallMessage(fragment, description);
    }
}
