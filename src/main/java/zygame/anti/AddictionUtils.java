package zygame.anti;

import android.os.Handler;
import android.os.Looper;

import zygame.dialog.Alert;
import zygame.listeners.AlertCallListener;
import zygame.utils.Utils;
import zygame.utils.ZLog;

/** Anti-addiction: a guest may play for 60 minutes, an authenticated adult without limit. */
public class AddictionUtils {
    public static final long GUEST_LIMIT = 60 * 60 * 1000;
    private static boolean adult = false;
    private static final Runnable limit = new Runnable() {
        @Override
        public void run() {
            if (adult) {
                return;
            }
            ZLog.warring("游客游戏时间已到");
            Alert.show("温馨提示", "游客体验时间已满60分钟，请实名认证后继续游戏", "确定", null, new AlertCallListener() {
                @Override
                public Boolean onOk(Alert alert) {
                    Utils.close();
                    return true;
                }

                @Override
                public Boolean onCannel(Alert alert) {
                    return true;
                }
            });
        }
    };

    private static Handler handler;

    private static Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Starts the guest limit, counted from now; nothing for an adult. */
    public static void start() {
        handler().removeCallbacks(limit);
        if (!adult) {
            handler().postDelayed(limit, GUEST_LIMIT);
        }
    }

    /** An authenticated player: from 18 years on the limit no longer ends the game. */
    public static void authenticate(int age, String name, String idCard) {
        adult = age >= 18;
        ZLog.log("实名认证", age);
    }

    public static void authenticateGuest() {
        adult = false;
        ZLog.log("游客模式");
    }

    public static boolean isAdult() {
        return adult;
    }
}
