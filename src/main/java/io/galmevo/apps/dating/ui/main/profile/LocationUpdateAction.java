/*
 * Pushes each Location emitted by an RxJava stream into the captured SessionManager through
 * updateLocation. It holds no activity, so the stream keeps only the session manager reachable.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.location.Location;

import io.galmevo.apps.dating.data.SessionManager;

import rx.functions.Action1;

final class LocationUpdateAction implements Action1 {
    private final SessionManager sessionManager;

    private LocationUpdateAction(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public static Action1 create(SessionManager sessionManager) {
        return new LocationUpdateAction(sessionManager);
    }

    @Override
    public void call(Object arg0) {
        sessionManager.updateLocation((Location) arg0);
    }
}
