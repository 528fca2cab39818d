// Stand-in for Play services common: a client of the APIs added to it. It connects at once,
// since the stand-in's APIs run on the device's own services.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GoogleApiClient {

    private final Context context;
    private final List<Api> apis;
    private boolean connected;

    private GoogleApiClient(Context context, List<Api> apis) {
        this.context = context;
        this.apis = apis;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The timeout is ignored and this returns at once, while Play services blocks up to the
     * timeout and refuses a call from the main thread.
     */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        if (apis.isEmpty()) {
            return new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        }
        connected = true;
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {

        private final Context context;
        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /**
         * Here an empty API list only shows up later as SERVICE_MISSING, but Play services' build
         * throws when no API was added.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<>(apis));
        }
    }
}
