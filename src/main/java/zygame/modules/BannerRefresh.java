package zygame.modules;

import android.os.SystemClock;

/** Allows a banner load at most once in 120 seconds. */
public class BannerRefresh {
    public static final long INTERVAL = 120000;
    private long lastRefresh = -1;

    public boolean isRefresh() {
        long now = SystemClock.elapsedRealtime();
        if (lastRefresh >= 0 && now - lastRefresh < INTERVAL) {
            return false;
        }
        lastRefresh = now;
        return true;
    }
}
