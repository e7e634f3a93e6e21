// Stand-in for the GroMore SDK's GMInterstitialFullAd (the SDK is not served): a full-screen
// interstitial slot of a network that never fills; showing it reports a show failure.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;

public class GMInterstitialFullAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    /** No ad is ever filled. */
    public boolean isReady() {
        return false;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /** Nothing to show: the listener gets onInterstitialFullShowFail. */
    public void showAd(Activity activity) {
        if (listener != null) {
            listener.onInterstitialFullShowFail(new AdError(AdError.ERROR_CODE_NO_FILL, "no ad loaded"));
        }
    }

    public void destroy() {
        listener = null;
    }
}
