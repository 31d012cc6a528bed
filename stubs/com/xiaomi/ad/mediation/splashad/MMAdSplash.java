// Stand-in for Xiaomi's ad-mediation SDK: a splash, shown at once as an orange placeholder.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final String id;

    public MMAdSplash(Context c, String positionId) { id = positionId; }

    public void onCreate() {}

    /**
     * Unlike the real SDK, no splash ad is fetched: this stub shows a local orange placeholder at
     * once and dismisses it after splashAdTimeOut milliseconds.
     */
    public void load(MMAdConfig config, SplashAdInteractionListener l) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            ViewGroup box = config.getSplashContainer();
            if (id == null || id.isEmpty()) { l.onError(new MMAdError(-100, "empty position id")); return; }
            if (box == null) { l.onError(new MMAdError(-101, "no splash container")); return; }
            AdPlaceholder view = new AdPlaceholder(box.getContext(), Color.rgb(255, 140, 0), Color.BLACK);
            Runnable dismiss = () -> {
                if (view.getParent() != box) return;
                box.removeView(view);
                l.onAdDismissed();
            };
            view.setOnClickListener(v -> { if (view.getParent() == box) l.onAdClicked(); });
            view.close.setOnClickListener(v -> {
                if (view.getParent() != box) return;
                box.removeView(view);
                l.onAdSkip();
            });
            box.addView(view, -1, -1);
            l.onAdShow();
            main.postDelayed(dismiss, config.splashAdTimeOut);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdDismissed();
        void onError(MMAdError error);
        void onAdClicked();
        void onAdShow();
        void onAdSkip();
    }
}
