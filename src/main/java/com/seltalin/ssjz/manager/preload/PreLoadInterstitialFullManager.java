package com.seltalin.ssjz.manager.preload;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

/**
 * Holds a full-screen interstitial slot for adUnitId. The ad network never fills, so isReady()
 * stays false, show() only logs and no load callback fires.
 */
public class PreLoadInterstitialFullManager {
    private static final String TAG = "PreLoadInterstitialFull";

    private final GMInterstitialFullAd mInterstitialFullAd;

    /**
     * @param loadCallback would hear the load result; never called, nothing loads
     */
    public PreLoadInterstitialFullManager(Activity activity, String adUnitId,
                                          GMInterstitialFullAdLoadCallback loadCallback) {
        mInterstitialFullAd = new GMInterstitialFullAd(activity, adUnitId);
        Log.d(TAG, "interstitial slot " + adUnitId + ": no ad network fills it");
    }

    public boolean isReady() {
        return mInterstitialFullAd.isReady();
    }

    /** Shows the ad when one is ready; with none (always here) it only logs. */
    public void show(Activity activity, GMInterstitialFullAdListener listener) {
        if (!isReady()) {
            Log.d(TAG, "show: no ad ready");
            return;
        }
        mInterstitialFullAd.setAdInterstitialFullListener(listener);
        mInterstitialFullAd.showAd(activity);
    }
}
