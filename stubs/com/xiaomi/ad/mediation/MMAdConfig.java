// Stand-in for Xiaomi's ad-mediation SDK: settings for one ad load.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public boolean supportDeeplink;
    public int imageWidth, imageHeight, viewWidth, viewHeight, rewardCount, splashAdTimeOut = 3000;
    public String rewardName, userId;
    public Orientation videoOrientation = Orientation.ORIENTATION_VERTICAL;
    private ViewGroup bannerContainer, splashContainer;

    public void setBannerContainer(ViewGroup v) { bannerContainer = v; }
    public ViewGroup getBannerContainer() { return bannerContainer; }
    public void setSplashContainer(ViewGroup v) { splashContainer = v; }
    public ViewGroup getSplashContainer() { return splashContainer; }
    /**
     * These setters drop the activity in this stub, while the real SDK is handed the activity it
     * shows ads in.
     */
    public void setBannerActivity(Activity a) {}
    public void setSplashActivity(Activity a) {}
    public void setRewardVideoActivity(Activity a) {}
}
