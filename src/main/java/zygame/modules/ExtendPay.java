/*
 * KengSDK calls onInit with a logging listener and keeps the last started one as getPay().
 */
package zygame.modules;

import zygame.listeners.PayListener;

/** A pay channel. */
public abstract class ExtendPay {
    public abstract void onInit(PayListener listener);

    public abstract void pay(int id);

    public abstract Boolean onLogin();

    public abstract Boolean onExit();

    public abstract Boolean onOpenMoreGame();
}
