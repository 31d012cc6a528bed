/*
 * Video-ad events; KengSDK hands video modules a listener that logs them.
 */
package zygame.listeners;

public interface VideoAdListener {
    void onError(int code, String message);

    void onDataResuest();

    void onShow();

    void onReward();
}
