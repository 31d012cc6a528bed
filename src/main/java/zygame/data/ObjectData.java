package zygame.data;

import org.json.JSONObject;

/** One entry of a data table, such as a pay code. */
public class ObjectData {
    private final JSONObject data;

    public ObjectData(JSONObject data) {
        this.data = data;
    }

    /** The value as a string, null when absent. */
    public String getValue(String key) {
        return data.has(key) ? data.optString(key) : null;
    }

    public int getInt(String key) {
        return data.optInt(key);
    }
}
