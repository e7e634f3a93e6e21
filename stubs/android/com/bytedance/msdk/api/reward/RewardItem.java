// Stand-in for the GroMore SDK's RewardItem (the SDK is not served): the reward of a watched ad.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
