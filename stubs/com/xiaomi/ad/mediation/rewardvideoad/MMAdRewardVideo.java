// Stand-in for Xiaomi's ad-mediation SDK: loads rewarded videos for one position id.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String id;

    public MMAdRewardVideo(Context c, String positionId) { id = positionId; }

    public void onCreate() {}

    /**
     * Unlike the real SDK, no ad is fetched over the network: any non-empty position id yields a
     * local placeholder video.
     */
    public void load(MMAdConfig config, RewardVideoAdListener l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) l.onRewardVideoAdLoadError(new MMAdError(-100, "empty position id"));
            else l.onRewardVideoAdLoaded(new MMRewardVideoAd(config));
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
        void onRewardVideoAdLoadError(MMAdError error);
    }
}
