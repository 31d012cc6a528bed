/*
 * Start-ad module; KengSDK calls only onInit, with a logging listener.
 */
package zygame.modules;

import zygame.listeners.AdListener;

public abstract class StartAd {
    public abstract void onInit(AdListener listener);
}
