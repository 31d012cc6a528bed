/*
 * KengSDK calls onAddictionApplictionInit, which restarts the guest play-time limit, before
 * onInit; subclasses may override either.
 */
package zygame.modules;

import android.app.Activity;

import zygame.anti.AddictionUtils;
import zygame.listeners.CommonCallListener;

/** An application init step, run with anti-addiction. */
public abstract class AntiApplictionInit {
    public void onAddictionApplictionInit(Activity activity) {
        AddictionUtils.start();
    }

    public void onInit(CommonCallListener listener) {
    }
}
