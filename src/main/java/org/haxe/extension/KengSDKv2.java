package org.haxe.extension;

import zygame.utils.ZLog;

/** Bridge to the game side: events go to the listener that the game sets. */
public class KengSDKv2 {
    public interface EventListener {
        void onEvent(String name, String data);
    }

    public static EventListener listener;

    public static void callEvent(String name, String data) {
        ZLog.log("callEvent", name, data);
        if (listener != null) {
            listener.onEvent(name, data);
        }
    }
}
