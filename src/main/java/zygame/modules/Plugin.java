package zygame.modules;

import zygame.listeners.CommonCallListener;

/** A plugin whose public methods the game calls. */
public abstract class Plugin {
    public abstract void onInit(CommonCallListener listener);
}
