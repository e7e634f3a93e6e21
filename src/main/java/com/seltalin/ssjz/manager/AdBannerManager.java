package com.seltalin.ssjz.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

/**
 * Holds the banner slot of the main screen. The ad network never fills, so the banner is never
 * ready and no load callback fires; the print methods only log the slot's state.
 */
public class AdBannerManager {
    private static final String TAG = "AdBannerManager";

    private final GMBannerAd mBannerAd;

    /**
     * @param loadCallback           would hear the load result; never called, nothing loads
     * @param nativeToBannerListener would turn native ads into banner views; unused (callers pass null)
     */
    public AdBannerManager(Activity activity, GMBannerAdLoadCallback loadCallback,
                           GMBannerAdListener adListener, Object nativeToBannerListener) {
        mBannerAd = new GMBannerAd(activity, null);
        mBannerAd.setAdBannerListener(adListener);
    }

    /** The banner slot; its isReady() is false, since nothing ever fills it. */
    public GMBannerAd getBannerAd() {
        return mBannerAd;
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "banner load info: ready=" + mBannerAd.isReady() + ", no ad network filled this slot");
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "banner load fail info: no ad network returned an ad");
    }

    public void printShowAdInfo() {
        Log.d(TAG, "banner show info: nothing shown, no ad loaded");
    }

    public void destroy() {
        mBannerAd.destroy();
    }
}
