/*
 * Shows a splash ad. onInit gets a container, waits two seconds, creates MMAdSplash, reports a
 * data request and loads the ad straight into that container. The SDK callbacks are mapped onto
 * the AdListener, and both dismiss and skip are reported as onClose.
 */
package lib.core.libxiaomi;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import zygame.listeners.AdListener;
import zygame.utils.Utils;
import zygame.utils.ViewGroup;
import zygame.utils.ZLog;

public class StartAd extends zygame.modules.StartAd {
    private MMAdSplash myAdWorker;
    private AdListener mAdListener;
    private RelativeLayout mContainer;

    @Override
    public void onInit(final AdListener mAdListener) {
        // 调用splash初始化
        ZLog.log("小米开屏广告开始初始化");
        this.mAdListener = mAdListener;
        // The splash ad is drawn into this container, which is passed to the config later on.
        mContainer = ViewGroup.getContainer(Utils.getContext(), "");
        // The 2000 ms delay runs on the looper of the calling thread through new Handler().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myAdWorker = new MMAdSplash(Utils.getContext(),
                        Utils.getMetaDataKey("MI_START_POSITION_ID"));
                myAdWorker.onCreate();
                // The data request is reported before loading starts, not when the load succeeds.
                mAdListener.onDataResuest();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                // The requested image size is 1080 wide by 1920 high, a portrait full screen.
                adConfig.imageHeight = 1920;
                adConfig.imageWidth = 1080;
                // 广告加载超时时间
                adConfig.splashAdTimeOut = 3000;
                adConfig.setSplashActivity((Activity) Utils.getContext());
                adConfig.setSplashContainer(mContainer);
                myAdWorker.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

                    @Override
                    public void onAdDismissed() {
                        ZLog.log("小米开屏--关闭");
                        mAdListener.onClose();
                    }

                    @Override
                    public void onError(MMAdError error) {
                        ZLog.log("小米开屏--展示失败，输出错误代码：" + error.errorCode + "，输出错误原因：" + error.errorMessage);
                        // The position id is added to the error message so a failure can be traced
                        // to its meta-data key.
                        mAdListener.onError(error.errorCode,
                                error.errorMessage + "，当前广告id：" + Utils.getMetaDataKey("MI_START_POSITION_ID"));
                    }

                    @Override
                    public void onAdClicked() {
                        ZLog.log("小米开屏--点击");
                        mAdListener.onClick();
                    }

                    @Override
                    public void onAdShow() {
                        ZLog.log("小米开屏--展示");
                        mAdListener.onShow();
                    }

                    @Override
                    public void onAdSkip() {
                        ZLog.log("小米开屏--跳过");
                        mAdListener.onClose();
                    }
                });
            }
        }, 2000);
    }
}
