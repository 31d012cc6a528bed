/*
 * Shows a banner ad from the mediation SDK at the bottom of the activity. onInit adds a full-width
 * FrameLayout to the content view, creates MMAdBanner, builds one MMAdConfig that points at that
 * container, and starts the first load. onLoad is gated by BannerRefresh, clears and hides the
 * container, and keeps the first ad that loads in mBannerAd. onShow calls onLoad, then makes the
 * container visible and shows the kept ad. onDestroy destroys the ad and the SDK object. After
 * the user dismisses an ad, onShow refuses to run for 30 seconds.
 */
package lib.core.libxiaomi;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import zygame.config.PublicizesPlatformConfig;
import zygame.interfaces.ActivityLifeCycle;
import zygame.listeners.AdListener;
import zygame.modules.BannerAd;
import zygame.modules.BannerRefresh;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class BannerSDK extends BannerAd implements ActivityLifeCycle {
    /**
     * Epoch seconds of the last SDK dismiss. It starts at 0, so the first onShow is never blocked.
     */
    private long closeBannerTime;
    private MMAdBanner mAdBanner;
    private FrameLayout bannerContainer;
    private MMAdConfig adConfig;
    private BannerRefresh bannerRefresh;
    private AdListener mAdListener;
    private MMBannerAd mBannerAd;
    private PublicizesPlatformConfig config;
    private Boolean isShowBanner = false;
    @Override
    public void onInit(final AdListener mAdListener) {
        ZLog.log("小米横幅广告开始初始化");

        this.mAdListener = mAdListener;
        // The banner position id is read from the manifest meta-data.
        String positionId = Utils.getMetaDataKey("META_MI_BANNER_AD");
        // 初始化
        bannerRefresh = new BannerRefresh();
        bannerContainer = new FrameLayout(Utils.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The container spans the full width and sits bottom-centred over the existing content.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        ((Activity) Utils.getContext()).addContentView(bannerContainer, params);
        mAdBanner = new MMAdBanner(Utils.getContext(), positionId);
        mAdBanner.onCreate();
        //加载
        ZLog.log("小米横幅广告开始加载");
        this.adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        // The same config, container and activity are reused by every later onLoad call.
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity((Activity) Utils.getContext());
        onLoad();
    }

    @Override
    public void onLoad() {
        // A call made before onInit returns without doing anything.
        if (null == bannerRefresh) {
            return;
        }
        // BannerRefresh decides whether a new load is allowed; the log message gives the default
        // as 120 seconds.
        if (!bannerRefresh.isRefresh()) {
            ZLog.log("广告默认120秒内不可重复加载");
            return;
        }
        if (null != bannerContainer) {
            bannerContainer.removeAllViews();
        }
        ZLog.log("尝试加载小米广告");
        isShowBanner = false;
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                //广告加载失败
                ZLog.log("小米横幅广告--错误，输出错误代码：" + error.errorMessage);
                // On error the previous mBannerAd is left as it is, so isLoaded can still report
                // true.
                mAdListener.onError(error.errorCode, error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                mAdListener.onDataResuest();
                // Only the first ad in the returned list is kept.
                mBannerAd = list.get(0);
            }
        });
        //默认隐藏广告
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        ZLog.log("小米横幅广告展示");
        // For example, if the ad was dismissed at second 1000, a call at 1020 gives 20 < 30 and is
        // rejected, while a call at 1030 goes ahead.
        long curTime = System.currentTimeMillis() / 1000;
        if (curTime - closeBannerTime < 30) {
            ZLog.log("小米横幅广告展示失败：主动关闭的间隔未达到30(" + (curTime - closeBannerTime) + "s)秒");
            return;
        }
        // If the container is already visible, the call only logs.
        if (bannerContainer.getVisibility() == View.GONE) {
            onLoad();
            //展示广告
            bannerContainer.setVisibility(View.VISIBLE);
            if (!isShowBanner && null != mBannerAd) {
                mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                    /**
                     * 广告展示
                     */
                    @Override
                    public void onAdShow() {
                        mAdListener.onShow();
                    }

                    /**
                     * 当用户在banner区域操作的时候，会触发点击行为
                     */
                    @Override
                    public void onAdClicked() {
                        mAdListener.onClick();
                    }


                    /**
                     * 关闭该广告
                     */
                    @Override
                    public void onAdDismissed() {
                        // Only an SDK dismiss starts the 30-second wait. onClose does not.
                        closeBannerTime = System.currentTimeMillis() / 1000;
                        mAdListener.onClose();
                    }

                    @Override
                    public void onAdRenderFail(int code, String message) {
                    }

                });
            }
        } else {
            ZLog.log("已展示");
        }
    }

    @Override
    public void onClose() {
        ZLog.log("小米横幅广告主动关闭");
        // Only hides the container. It leaves mBannerAd and closeBannerTime unchanged.
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public Boolean isLoaded() {
        // True once any ad has loaded, and it stays true because nothing here clears mBannerAd.
        return null != mBannerAd;
    }

    /**
     * Of the lifecycle hooks below only onDestroy does anything in this class.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (null != mBannerAd) {
            mBannerAd.destroy();
        }
        if (null != mAdBanner) {
            mAdBanner.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

    }

}
