// Stand-in for Fabric: a library that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {

    /** The name the start is logged under. */
    public String getIdentifier() {
        return getClass().getName();
    }
}
