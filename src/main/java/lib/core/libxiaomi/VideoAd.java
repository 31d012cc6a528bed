/*
 * Adapts the mediation SDK's rewarded video to the zygame VideoAd module. onLoad builds a fresh
 * MMAdRewardVideo and MMAdConfig, then requests an ad. The load callback stores the ad in mAdView
 * and attaches the playback listener. onInit must run first, because every path reports back
 * through mAdListener. isLoaded and onShow start a new load while mAdView is null, and an ad error
 * or a close starts the next load, so loading repeats without the caller asking.
 */
package lib.core.libxiaomi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import zygame.listeners.VideoAdListener;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class VideoAd extends zygame.modules.VideoAd {
    /**
     * Receives show, reward, error and data-request events. It is set only in onInit and used
     * without a null check, so onLoad must not run before onInit.
     */
    private VideoAdListener mAdListener;
    /**
     * Holds the last ad delivered by the load callback; isLoaded and onShow test it for null.
     */
    private MMRewardVideoAd mAdView;
    /**
     * Replaced on every onLoad call, so each load runs on a new worker created with onCreate.
     */
    private MMAdRewardVideo adWorker;

    private MMAdConfig adConfig;

    @Override
    public void onInit(VideoAdListener videoAdListener) {
        ZLog.log("小米视频广告初始化");
        mAdListener = videoAdListener;
        mAdView = null;
        this.onLoad();
    }

    @Override
    public Boolean isLoaded() {
        if (mAdView == null) {
            onLoad();
        }
        return mAdView != null;
    }

    @Override
    public void onLoad() {
        ZLog.log("小米视频广告开始加载");
        // The placement id comes from the manifest metadata key MI_VIDEO_POSITION_ID, the same key
        // quoted in error messages below.
        adWorker = new MMAdRewardVideo(Utils.getContext(), Utils.getMetaDataKey("MI_VIDEO_POSITION_ID"));
        adWorker.onCreate();
        adConfig = new MMAdConfig();
        // 视频广告的素材相关参数
        adConfig.imageWidth = 1080;// 单位px
        adConfig.imageHeight = 1920;// 单位px

        // 视频奖励相关配置
        adConfig.rewardCount = 5;// 奖励数量
        adConfig.viewWidth = 1080;// 单位px
        adConfig.viewHeight = 1920;// 单位px
        adConfig.rewardName = "金币";// 奖励名字
        adConfig.userId = Utils.getDeviceId();// 手机唯一码
        // 设置视频广告页面及横竖屏
        adConfig.setRewardVideoActivity((Activity) Utils.getContext());
        adConfig.videoOrientation = Utils.getIsLandScape() ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        adWorker.load(adConfig,
                new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd view) {
                        // Stored even when null, so an empty fill leaves isLoaded false and the
                        // next isLoaded call retries.
                        mAdView = view;
                        if (mAdView != null) {
                            mAdView.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                                @Override
                                public void onAdVideoComplete(MMRewardVideoAd ad) {
                                    ZLog.log("小米视频--播放完成");
                                    // The reward reaches mAdListener when playback completes;
                                    // onAdReward below only logs.
                                    mAdListener.onReward();
                                }

                                @Override
                                public void onAdVideoSkipped(MMRewardVideoAd ad) {

                                }


                                @Override
                                public void onAdShown(MMRewardVideoAd ad) {
                                    ZLog.log("小米视频--展示成功");
                                    mAdListener.onShow();
                                }

                                @Override
                                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                                    ZLog.log("小米视频--发放奖励");
                                }

                                @Override
                                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                                    ZLog.log("小米视频 onAdError" + error.errorCode + "," + error.externalErrorCode + "，输出错误原因：" + error.errorMessage);
                                    mAdListener.onError(error.errorCode, error.errorMessage + "当前广告id：" + Utils.getMetaDataKey("MI_VIDEO_POSITION_ID"));
                                    // Reports the playback error, then reloads so a later onShow
                                    // has a fresh ad.
                                    onLoad();
                                }

                                @Override
                                public void onAdClosed(MMRewardVideoAd ad) {
                                    ZLog.log("小米视频--播放关闭");
                                    // Drops the used ad and starts the next load as soon as the
                                    // ad closes, so the following show gets a fresh one.
                                    mAdView = null;
                                    onLoad();
                                }

                                @Override
                                public void onAdClicked(MMRewardVideoAd ad) {
                                    ZLog.log("小米视频--点击");
                                }
                            });
                        } else {
                            ZLog.log("小米视频--加载失败，返回广告view为空，可能无填充");
                        }

                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError error) {
                        ZLog.log("小米视频 onRewardVideoAdLoadError：" + error.errorCode + "," + error.externalErrorCode + "，输出错误原因：" + error.errorMessage);
                        // No reload here; the next isLoaded or onShow call starts one because
                        // mAdView is still null.
                        mAdListener.onError(error.errorCode, error.errorMessage + "当前广告id：" + Utils.getMetaDataKey("MI_VIDEO_POSITION_ID"));
                    }
                });
        // Fires as soon as the request is issued, before either load callback has run.
        mAdListener.onDataResuest();
    }

    @Override
    public void onShow() {
        if (isLoaded()) {
            ZLog.log("小米视频广告展示成功");
            // Shows on the current context, which must again be an Activity.
            mAdView.showAd((Activity) Utils.getContext());
        } else {
            ZLog.log("小米视频广告展示失败");
            onLoad();
        }
    }
}
