/*
 * Banner module: KengSDK calls onInit with a logging listener when it starts one.
 */
package zygame.modules;

import zygame.listeners.AdListener;

public abstract class BannerAd {
    public abstract void onInit(AdListener listener);

    public abstract void onLoad();

    public abstract void onShow();

    public abstract void onClose();

    public abstract Boolean isLoaded();
}
