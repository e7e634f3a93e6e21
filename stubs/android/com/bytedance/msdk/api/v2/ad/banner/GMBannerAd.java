// Stand-in for the GroMore SDK's GMBannerAd (the SDK is not served): a banner slot of a network
// that never fills, so it is never ready and has no view.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

public class GMBannerAd {
    private GMBannerAdListener listener;

    public GMBannerAd(Activity activity, String adUnitId) {
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever filled. */
    public boolean isReady() {
        return false;
    }

    /** The banner's view; null, as no ad is filled. */
    public View getBannerView() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
