/*
 * Ad events; KengSDK's listener for banner and start ads logs each.
 */
package zygame.listeners;

public interface AdListener {
    void onError(int code, String message);

    void onDataResuest();

    void onShow();

    void onClick();

    void onClose();
}
