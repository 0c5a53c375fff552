/*
 * Reads one download record from a JSON object and keeps only its load type and host.
 */
package lorlenor;

import org.json.JSONObject;

public class DownInfo {
    public String loadType;
    public String host;

    public void parse(JSONObject jsonObject) {
        // A null object leaves both fields unchanged; missing keys give empty strings through
        // optString.
        if (jsonObject == null) {
            return;
        }
        jsonObject.optInt("trackType");
        jsonObject.optLong("size");
        jsonObject.optLong("costTime");
        jsonObject.optLong("timestamp");
        loadType = jsonObject.optString("loadType");
        host = jsonObject.optString("host");
    }
}
