// Stand-in for Xiaomi's ad-mediation SDK: a loaded banner, drawn as a blue placeholder.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;

    MMBannerAd(MMAdConfig config) { this.config = config; }

    public void show(AdBannerActionListener l) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ViewGroup box = config.getBannerContainer();
            if (box == null) { l.onAdRenderFail(-101, "no banner container"); return; }
            FrameLayout view = new FrameLayout(box.getContext());
            view.setBackgroundColor(Color.BLUE);
            TextView text = new TextView(box.getContext());
            text.setText("AD");
            text.setTextColor(Color.WHITE);
            view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            Button close = new Button(box.getContext());
            close.setText("Close");
            close.setBackgroundColor(Color.LTGRAY);
            view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            view.setOnClickListener(v -> { if (view.getParent() == box) l.onAdClicked(); });
            close.setOnClickListener(v -> {
                if (view.getParent() != box) return;
                box.removeView(view);
                l.onAdDismissed();
            });
            box.addView(view);
            l.onAdShow();
        });
    }

    public interface AdBannerActionListener {
        void onAdShow();
        void onAdClicked();
        void onAdDismissed();
        void onAdRenderFail(int code, String message);
    }
}
