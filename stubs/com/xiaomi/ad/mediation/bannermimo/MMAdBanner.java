// Stand-in for Xiaomi's ad-mediation SDK: loads banners for one position id.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final String id;

    public MMAdBanner(Context c, String positionId) { id = positionId; }

    public void onCreate() {}

    public void onDestroy() {}

    /**
     * Unlike the real SDK, which requests banners over the network, this stub answers on the main
     * thread with one local placeholder for any non-empty position id.
     */
    public void load(MMAdConfig config, BannerAdListener l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id == null || id.isEmpty()) l.onBannerAdLoadError(new MMAdError(-100, "empty position id"));
            else l.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);
        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
