// Stand-in for Tapjoy: a placement whose content request always fails, as there are no offers.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        if (listener != null) {
            listener.onRequestFailure(this, new TJError("No content available for placement " + name));
        }
    }

    /** No content was ever loaded, so there is nothing to show. */
    public void showContent() {
    }
}
