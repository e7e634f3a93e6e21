package com.seltalin.ssjz.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

/**
 * Holds the rewarded-video slot. The ad network never fills, so the ad is never ready and no
 * load callback fires; the print methods only log the slot's state.
 */
public class AdRewardManager {
    private static final String TAG = "AdRewardManager";

    private final GMRewardAd mGMRewardAd;

    /**
     * @param loadCallback would hear the load result; never called, nothing loads
     */
    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback loadCallback) {
        mGMRewardAd = new GMRewardAd(activity, null);
    }

    /** The rewarded slot; its isReady() is false, since nothing ever fills it. */
    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "reward load info: ready=" + mGMRewardAd.isReady() + ", no ad network filled this slot");
    }

    public void printLoadFailAdnInfo() {
        Log.d(TAG, "reward load fail info: no ad network returned an ad");
    }

    public void printSHowAdInfo() {
        Log.d(TAG, "reward show info: nothing shown, no ad loaded");
    }

    public void destroy() {
        mGMRewardAd.destroy();
    }
}
