/*
 * When the instance ID token is refreshed, this starts RegistrationIntentService, which fetches
 * the new token and reports it to the server.
 */
package io.galmevo.apps.dating.service.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class RancamInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
