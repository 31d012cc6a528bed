// Stand-in for Xiaomi's game-centre SDK (not the real one): just the calls MiPay makes, answered locally.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    /** Login refused because the user agreement was not accepted (any code but 0 and -18006 is a failure to MiPay). */
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_SUCCESS = 0, PAY_FAILURE = -18003, PAY_CANCEL = -18004;
    public static final int EXIT_CONFIRMED = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    /** Set only by test code through reflection; when true miUniPay answers success. */
    private static boolean paid = false;
    private volatile boolean agreed;

    private MiCommplatform() {}

    public static MiCommplatform getInstance() { return INSTANCE; }

    public void onUserAgreed(Activity activity) { agreed = true; }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (!agreed) {
            post(() -> listener.finishLoginProcess(LOGIN_FAILED, null));
            return;
        }
        final MiAccountInfo info = new MiAccountInfo(System.getProperty("mi.uid", "10001"),
                UUID.randomUUID().toString().replace("-", ""));
        post(() -> listener.finishLoginProcess(0, info));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = paid ? PAY_SUCCESS : PAY_CANCEL;
        post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        post(() -> listener.onExit(EXIT_CONFIRMED));
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
