/*
 * Gives subclasses one process-wide partial wake lock that is created lazily on first request and
 * shared afterwards.
 */
package io.galmevo.apps.dating.service;

import android.app.IntentService;
import android.content.Context;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

	public WakefulIntentService(String name) {
		super(name);
	}

	private static volatile PowerManager.WakeLock wakeLock = null;

	/**
	 * Returns the lock without acquiring it. Because it is reference-counted, each acquire by a
	 * caller needs a matching release.
	 */
	protected synchronized static PowerManager.WakeLock acquireWakeLock(Context context) {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulIntentService.class.getName());
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;
	}

}
