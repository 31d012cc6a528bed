/*
 * Starts the mediation ad SDK during the anti-addiction application init, after the superclass
 * step has run.
 */
package lib.core.libxiaomi;

import android.app.Activity;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import zygame.modules.AntiApplictionInit;
import zygame.utils.Utils;
import zygame.utils.ZLog;

//初始化
public class InitSDK extends AntiApplictionInit {
    @Override
    public void onAddictionApplictionInit(Activity activity) {
        super.onAddictionApplictionInit(activity);
        // Drops the first three characters of the miGameAppId meta-data value. A value shorter
        // than three characters throws StringIndexOutOfBoundsException.
        String APP_KEY = Utils.getMetaDataKey("miGameAppId").substring(3);
        ZLog.log("小米广告初始化开始:" + APP_KEY+"  调试："+Utils.getMetaDataKey("MI_DEBUG"));
        // Debug mode is on only when MI_DEBUG is exactly "open". Calling equals on the literal
        // also copes with a missing key. Both callbacks only log.
        MiMoNewSdk.init(activity, APP_KEY, Utils.getAppName(), new MIMOAdSdkConfig.Builder()
                .setDebug("open".equals(Utils.getMetaDataKey("MI_DEBUG"))).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                ZLog.log("小米广告SDK初始化成功！");
            }

            @Override
            public void onFailed(int code) {
                ZLog.log("小米广告SDK初始化失败：" + code);
            }

        });
    }
}
