// Stand-in for Xiaomi's ad-mediation SDK: a loaded banner, drawn as a blue placeholder.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;

/**
 * Unlike the real SDK's banner, which renders the ad it was served, this stub draws a local blue
 * placeholder in the banner container.
 */
public class MMBannerAd {
    private final MMAdConfig config;
    private AdPlaceholder shown;

    MMBannerAd(MMAdConfig config) { this.config = config; }

    public void show(AdBannerActionListener l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ViewGroup box = config.getBannerContainer();
            if (box == null) { l.onAdRenderFail(-101, "no banner container"); return; }
            AdPlaceholder view = shown = new AdPlaceholder(box.getContext(), Color.BLUE, Color.WHITE);
            view.setOnClickListener(v -> { if (view.getParent() == box) l.onAdClicked(); });
            view.close.setOnClickListener(v -> {
                if (view.getParent() != box) return;
                box.removeView(view);
                l.onAdDismissed();
            });
            box.addView(view);
            l.onAdShow();
        });
    }

    /** Takes the shown placeholder off its container. */
    public void destroy() {
        if (shown != null && shown.getParent() != null) ((ViewGroup) shown.getParent()).removeView(shown);
    }

    public interface AdBannerActionListener {
        void onAdShow();
        void onAdClicked();
        void onAdDismissed();
        void onAdRenderFail(int code, String message);
    }
}
