/*
 * Runnable that hands one captured Intent to CallService.handleIntent, so the intent is handled on
 * whichever thread or executor runs it.
 */
package io.galmevo.apps.dating.service.call;

import android.content.Intent;

class IntentHandlerRunnable implements Runnable {
    final CallService service;
    private final Intent intent;

    public IntentHandlerRunnable(CallService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.handleIntent(intent);
    }
}
