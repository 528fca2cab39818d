// Stand-in for Fabric: remembers that it was started and hands its kits the context.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private static volatile boolean initialized;

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        for (Kit kit : kits) {
            kit.context = context;
            Log.d("Fabric", "Initializing " + kit.getIdentifier());
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
