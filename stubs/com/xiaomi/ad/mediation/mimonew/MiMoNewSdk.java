// Stand-in for Xiaomi's ad-mediation SDK: start-up, which succeeds for a non-empty app key.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(Context c, String appKey, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener l) {
        boolean ok = appKey != null && !appKey.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> { if (ok) l.onSuccess(); else l.onFailed(-1); });
    }
}
