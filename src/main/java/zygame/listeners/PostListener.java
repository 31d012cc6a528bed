/*
 * ApiHandler.postv3 calls exactly one of these, on the main thread.
 */
package zygame.listeners;

import org.json.JSONObject;

public interface PostListener {
    void onSuccess(JSONObject data);

    void onError(String message);
}
