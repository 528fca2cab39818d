/*
 * Runnable that wraps one Intent and, when run, marks the stored notification named in it as read;
 * startIntentTaskInBackground gives each one its own new thread.
 */
package io.galmevo.apps.dating.util;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

final class IntentHandlerTask implements Runnable {
	
	@NonNull
	private final Intent intent;
	
	private IntentHandlerTask(@NonNull Intent intent) {
		this.intent = intent;
	}
	
	public static Runnable create(@NonNull Intent intent) { return new IntentHandlerTask(intent); }
	
	@WorkerThread
	@Override
	public void run() {
		NotificationHelper.markNotificationReadFromIntent(intent);
		
	}
}
