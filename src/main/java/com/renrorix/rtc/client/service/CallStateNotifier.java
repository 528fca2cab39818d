package com.renrorix.rtc.client.service;

import android.app.Service;
import android.support.v4.app.NotificationCompat;

import io.galmevo.apps.dating.R;

/**
 * Keeps the call service in the foreground with an ongoing notification while it rings, sets up or
 * holds a call; idle takes it out of the foreground again.
 */
public class CallStateNotifier {

    private static final int NOTIFICATION_ID = 3;

    private final Service service;
    private ServiceStatus status = ServiceStatus.IDLE;

    public CallStateNotifier(Service service) {
        this.service = service;
    }

    public void setStatus(ServiceStatus status) {
        if (this.status == status) {
            return;
        }
        this.status = status;
        if (status == ServiceStatus.IDLE) {
            service.stopForeground(true);
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(status == ServiceStatus.IN_CALL ? R.string.calling : R.string.connecting))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setOngoing(true);
        service.startForeground(NOTIFICATION_ID, builder.build());
    }
}
