package lib.core.libxiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import support.AppTest;

public class AdsTest extends AppTest {
    private static long logged(String text) {
        return ShadowLog.getLogsForTag("KengSDK").stream().filter(l -> l.msg.contains(text)).count();
    }

    /** The Close button of a shown ad placeholder, or null. */
    private static Button closeButton(View view) {
        if (view instanceof Button && "Close".contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = closeButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static Button closeButton(Activity activity) {
        return closeButton(activity.getWindow().getDecorView());
    }

    @Test
    public void adSdkStartsWithTheKeyLessItsPrefix() {
        startApp();
        idleFor(0);
        assertEquals(1, logged("小米广告初始化开始:2882303761520118836  调试：open"));
        assertEquals(1, logged("小米广告SDK初始化成功！"));
        setMeta("miGameAppId", "mi_");
        startApp();
        idleFor(0);
        assertEquals(1, logged("小米广告SDK初始化失败"));
    }

    @Test
    public void bannerShowsClicksClosesAndKeepsItsGates() throws Exception {
        Activity activity = startApp();
        BannerSDK banner = module(BannerSDK.class);
        idleFor(0);
        assertTrue(banner.isLoaded());
        banner.onShow();
        idleFor(0);
        assertEquals(1, logged("BannerSDK onShow"));
        Button close = closeButton(activity);
        ((View) close.getParent()).performClick();
        assertEquals(1, logged("BannerSDK onClick"));
        assertEquals(1, logged("广告默认120秒内不可重复加载"));
        close.performClick();
        assertEquals(1, logged("BannerSDK onClose"));
        banner.onClose();
        idleFor(29000);
        banner.onShow();
        assertEquals(1, logged("主动关闭的间隔未达到30"));
        idleFor(91000);
        // the dismiss gate counts wall-clock seconds: move the dismiss 30 s back
        Field closed = BannerSDK.class.getDeclaredField("closeBannerTime");
        closed.setAccessible(true);
        closed.setLong(banner, closed.getLong(banner) - 30);
        banner.onShow();
        assertEquals(1, logged("主动关闭的间隔未达到30"));
        assertEquals(2, logged("尝试加载小米广告"));
        idleFor(0);
        assertEquals(2, logged("BannerSDK onShow"));
        assertNotNull(closeButton(activity));
    }

    @Test
    public void splashLoadsTwoSecondsAfterStartAndClosesItself() {
        Activity activity = startApp();
        idleFor(1800);
        assertEquals(0, logged("StartAd onDataResuest"));
        idleFor(200);
        assertEquals(1, logged("StartAd onShow"));
        assertNotNull(closeButton(activity));
        idleFor(3000);
        assertEquals(1, logged("StartAd onClose"));
        assertNull(closeButton(activity));
    }

    @Test
    public void splashSkipAndErrorAreReported() {
        Activity activity = startApp();
        idleFor(2000);
        closeButton(activity).performClick();
        idleFor(3000);
        assertEquals(1, logged("StartAd onClose"));
        assertEquals(1, logged("小米开屏--跳过"));
        setMeta("MI_START_POSITION_ID", "");
        startApp();
        idleFor(2000);
        assertEquals(1, logged("StartAd onError"));
    }

    @Test
    public void rewardedVideoRewardsOnCompletionAndReloadsAfterClose() {
        Activity activity = startApp();
        VideoAd video = module(VideoAd.class);
        idleFor(0);
        assertTrue(video.isLoaded());
        video.onShow();
        idleFor(0);
        assertEquals(1, logged("VideoAd onShow"));
        idleFor(1000);
        assertEquals(1, logged("VideoAd onReward"));
        closeButton(activity).performClick();
        assertEquals(2, logged("小米视频广告开始加载"));
        assertFalse(video.isLoaded());
    }

    @Test
    public void videoLoadErrorIsReportedAndRetriedOnNextAsk() {
        setMeta("MI_VIDEO_POSITION_ID", "");
        startApp();
        VideoAd video = module(VideoAd.class);
        idleFor(0);
        assertEquals(1, logged("VideoAd onError"));
        assertFalse(video.isLoaded());
        assertEquals(2, logged("小米视频广告开始加载"));
    }
}
