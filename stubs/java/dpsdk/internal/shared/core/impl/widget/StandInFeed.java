// Stand-in for the Pangle DP content SDK's feed server: the draw and news widgets show the items of
// the small file stubs/res/raw/ttdp_standin_feed.json (videos with their lengths, news with bodies); the
// user's actions on them (like, follow) go to the feed API as item actions through app.api.request.ApiRequests.
package dpsdk.internal.shared.core.impl.widget;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.model.FeedResult;
import app.api.request.ApiRequests;
import app.api.request.ResultCallback;

public final class StandInFeed {

    public static final class Item {
        public final String id;
        public final String title;
        public final String by;
        public final String body;
        public final int seconds;

        Item(String id, String title, String by, String body, int seconds) {
            this.id = id;
            this.title = title;
            this.by = by;
            this.body = body;
            this.seconds = seconds;
        }

        /** The map handed to the host's listener callbacks. */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", id);
            map.put("title", title);
            map.put("author_name", by);
            if (seconds > 0) {
                map.put("video_duration", seconds);
            }
            return map;
        }
    }

    private StandInFeed() {
    }

    public static List<Item> videos(Context context) {
        List<Item> out = new ArrayList<>();
        JSONArray array = read(context).optJSONArray("videos");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            out.add(new Item(o.optString("id"), o.optString("title"), o.optString("author"), "",
                    Math.max(1, o.optInt("seconds", 15))));
        }
        return out;
    }

    public static List<Item> news(Context context) {
        List<Item> out = new ArrayList<>();
        JSONArray array = read(context).optJSONArray("news");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            out.add(new Item(o.optString("id"), o.optString("title"), o.optString("source"),
                    o.optString("body"), 0));
        }
        return out;
    }

    /** Posts the user's action on an item (key: group_id or user_id) to the feed API; done runs once it is taken. */
    public static void act(String action, String key, String id, final Runnable done) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put(key, id);
        ApiRequests.getInstance().postAction(new ResultCallback<FeedResult>() {
            @Override
            public void onSuccess(FeedResult result) {
                if (result != null && result.isSuccess()) {
                    done.run();
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable FeedResult result) {
                // not taken: the page stays as it was
            }
        }, null, params);
    }

    private static JSONObject read(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.ttdp_standin_feed)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
