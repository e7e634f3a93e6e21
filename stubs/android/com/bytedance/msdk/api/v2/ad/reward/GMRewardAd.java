// Stand-in for the GroMore SDK's GMRewardAd (the SDK is not served): a rewarded-video slot of a
// network that never fills; showing it reports a show failure.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;

public class GMRewardAd {
    private GMRewardedAdListener rewardAdListener;
    private GMRewardedAdListener playAgainListener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    /** No ad is ever filled. */
    public boolean isReady() {
        return false;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        rewardAdListener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
        playAgainListener = listener;
    }

    /** Nothing to show: the listener gets onRewardedAdShowFail. */
    public void showRewardAd(Activity activity) {
        if (rewardAdListener != null) {
            rewardAdListener.onRewardedAdShowFail(new AdError(AdError.ERROR_CODE_NO_FILL, "no ad loaded"));
        }
    }

    public void destroy() {
        rewardAdListener = null;
        playAgainListener = null;
    }
}
