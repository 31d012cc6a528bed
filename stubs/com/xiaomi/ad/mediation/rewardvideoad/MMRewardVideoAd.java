// Stand-in for Xiaomi's ad-mediation SDK: a rewarded video, played as a green placeholder.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private final MMAdConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener l;
    private boolean shown, complete;

    MMRewardVideoAd(MMAdConfig config) { this.config = config; }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) { l = listener; }

    public void showAd(Activity a) {
        if (shown || a == null) {
            MMAdError e = new MMAdError(-102, shown ? "ad already shown" : "no activity");
            main.post(() -> l.onAdError(this, e));
            return;
        }
        shown = true;
        main.post(() -> {
            AdPlaceholder view = new AdPlaceholder(a, Color.rgb(0, 128, 0), Color.WHITE);
            view.setOnClickListener(v -> { if (view.getParent() != null) l.onAdClicked(this); });
            view.close.setOnClickListener(v -> {
                if (view.getParent() == null) return;
                ((ViewGroup) view.getParent()).removeView(view);
                if (!complete) l.onAdVideoSkipped(this);
                l.onAdClosed(this);
            });
            a.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
            l.onAdShown(this);
            // No video plays in this stub; the completion and reward callbacks fire after a fixed
            // one second unless the placeholder was closed first.
            main.postDelayed(() -> {
                if (view.getParent() == null) return;
                complete = true;
                l.onAdVideoComplete(this);
                l.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount));
            }, 1000);
        });
    }

    public interface RewardVideoAdInteractionListener {
        void onAdVideoComplete(MMRewardVideoAd ad);
        void onAdVideoSkipped(MMRewardVideoAd ad);
        void onAdShown(MMRewardVideoAd ad);
        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
        void onAdError(MMRewardVideoAd ad, MMAdError error);
        void onAdClosed(MMRewardVideoAd ad);
        void onAdClicked(MMRewardVideoAd ad);
    }
}
