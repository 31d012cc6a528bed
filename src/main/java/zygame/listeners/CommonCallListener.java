/*
 * Success callback; KengSDK passes plugin and init-step modules a logging one.
 */
package zygame.listeners;

public interface CommonCallListener {
    void onSuccess();
}
