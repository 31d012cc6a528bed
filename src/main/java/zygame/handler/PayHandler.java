/*
 * Answers pay-code lookups from paycode.json in the app's assets, a JSON object of named arrays of
 * entries; PayCodes parses it on first use and keeps it for later lookups.
 */
package zygame.handler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import zygame.data.ObjectData;
import zygame.utils.Utils;
import zygame.utils.ZLog;

/** Holds the pay-code tables of the asset paycode.json. */
public class PayHandler {
    private static final PayHandler instance = new PayHandler();
    public final PayCodes payCodes = new PayCodes();

    public static PayHandler getInstance() {
        return instance;
    }

    public static class PayCodes {
        private JSONObject tables;

        /** The entry of the table with that id, null when there is none. */
        public ObjectData getObjectPayCode(String table, int id) {
            // A missing table reads as null and skips the loop, ending in the null result.
            JSONArray entries = load().optJSONArray(table);
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                // An entry without an int id reads as -1; the first entry with the wanted id wins.
                if (entry != null && entry.optInt("id", -1) == id) {
                    return new ObjectData(entry);
                }
            }
            ZLog.error("no pay code", table, id);
            return null;
        }

        private JSONObject load() {
            if (tables == null) {
                try (InputStream in = Utils.getContext().getAssets().open("paycode.json")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Utils.copy(in, out);
                    tables = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    ZLog.error("paycode.json", e);
                    // A failed read is not kept, so the next lookup tries the asset again.
                    return new JSONObject();
                }
            }
            return tables;
        }
    }
}
