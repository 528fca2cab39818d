// Stand-in for Google Mobile Ads (Play services): a banner view that stays empty; no ads ever
// load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served, so the banner stays empty. */
    public void loadAd(AdRequest request) {
        if (request == null) {
            throw new NullPointerException("request");
        }
    }

    /** Nothing is refreshing, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
