/*
 * Runnable that holds a context and an id value and, when run off the main thread, passes both to
 * NotificationHelper.cancelActiveNotifications; create is the only way to build one.
 */
package io.galmevo.apps.dating.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

final class CancelNotificationTask implements Runnable {
	@NonNull
	private final Context context;
	private final long lastHeartbeatId;
	
	private CancelNotificationTask(@NonNull Context context, long lastHeartbeatId) {
		this.context = context;
		this.lastHeartbeatId = lastHeartbeatId;
	}
	
	/**
	 * The notificationId argument is kept as lastHeartbeatId and compared there with the app's
	 * stored heartbeat and sync time.
	 */
	public static Runnable create(@NonNull Context context, long notificationId) { return new CancelNotificationTask(context, notificationId); }
	
	@WorkerThread
	@Override
	public void run() {
		NotificationHelper.cancelActiveNotifications(context, lastHeartbeatId);
	}
}
