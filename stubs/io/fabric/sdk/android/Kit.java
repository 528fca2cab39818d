// Stand-in for Fabric: a library that Fabric.with starts, with the context it is given.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    Context context;

    public Context getContext() {
        return context;
    }

    /** The name the start is logged under. */
    public String getIdentifier() {
        return getClass().getName();
    }
}
