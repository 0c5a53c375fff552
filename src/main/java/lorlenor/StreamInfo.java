/*
 * Parses a stream JSON object into its stream id and a list of DownInfo records, one for each
 * entry of the downinfo array.
 */
package lorlenor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamInfo {
    public String streamId = "";
    public ArrayList<DownInfo> downInfos;

    public void parse(JSONObject jsonObject) {
        // Null input leaves streamId and downInfos unchanged.
        if (jsonObject == null) {
            return;
        }

        streamId = jsonObject.optString("stream_id");
        JSONArray jsonArray = jsonObject.optJSONArray("downinfo");
        // downInfos stays null when the array is absent or empty, so callers must check for null
        // and not only for an empty list.
        if (jsonArray != null && jsonArray.length() > 0) {
            downInfos = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An entry that is not an object makes getJSONObject throw. Earlier entries
                    // stay in the list: for [{...}, 5], one DownInfo is added and then the
                    // exception escapes unchecked.
                    JSONObject downInfoObject = jsonArray.getJSONObject(i);
                    DownInfo downInfo = new DownInfo();
                    downInfo.parse(downInfoObject);
                    downInfos.add(downInfo);
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original exception propagates as it is. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
