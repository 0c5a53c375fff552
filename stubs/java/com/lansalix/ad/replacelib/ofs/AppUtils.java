// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AppUtils; not published): the SDK's
// helpers its pages call: its kept values, click debounce marks, logging, toasts, image loading, sizes, the request
// signature hash, and the requests to its server. The server is reached at the backend stand-in when the app's base-URL
// setting (fksj.api.baseUrl) is set, with the app's encoding (Base64 JSON body, `system` header with the SDK token).
package com.lansalix.ad.replacelib.ofs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansalix.ad.entrance.SpeechVoice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppUtils {
    private static final String TAG = "SpeechVoice";
    private static final Map<View, Long> clickTimes = new WeakHashMap<>();
    private static final ExecutorService io = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    // ---- kept values ----

    private static SharedPreferences sp() {
        return SpeechVoice.getApplication().getSharedPreferences("speech_voice_sdk", Context.MODE_PRIVATE);
    }

    public static Object getSp(String key, Object def) {
        Object v = sp().getAll().get(key);
        return v != null ? v : def;
    }

    public static Object getSpValue(String key, Object def) {
        return getSp(key, def);
    }

    public static Object getPreference(String key, Object def) {
        return getSp(key, def);
    }

    public static Object getString(String key, Object def) {
        return getSp(key, def);
    }

    public static void putSpValue(String key, Object value) {
        if (value instanceof Boolean) sp().edit().putBoolean(key, (Boolean) value).apply();
        else sp().edit().putString(key, String.valueOf(value)).apply();
    }

    public static void putString(String key, String value) {
        putSpValue(key, value);
    }

    // ---- click debounce marks ----

    public static long getLastClickTime(View view) {
        Long t = clickTimes.get(view);
        return t == null ? 0L : t;
    }

    public static void setLastClickTime(View view, long time) {
        clickTimes.put(view, time);
    }

    public static long getViewTag(View view) {
        return getLastClickTime(view);
    }

    public static void setViewTag(View view, long time) {
        setLastClickTime(view, time);
    }

    // ---- logging, toasts, images, sizes ----

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        log(msg);
    }

    public static void logDebug(String msg) {
        log(msg);
    }

    public static void printLog(String msg) {
        log(msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void showToast(String msg) {
        main.post(() -> Toast.makeText(SpeechVoice.getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static float dpToPx(float dp) {
        return dp * SpeechVoice.getApplication().getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(int dp) {
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dpToPx(dp) + 0.5f);
    }

    /** MD5 (hex) of the text: the signature of the SDK's requests. */
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- requests to the SDK's server ----

    static String baseUrl() {
        return System.getProperty("fksj.api.baseUrl", "https://voiceh5.example/");
    }

    /** Posts the JSON to the path; the callback gets the answer's data as JSON text. */
    public static void send(String path, String json, DataCallback callback) {
        post(path, json, callback, null);
    }

    /** Posts the JSON to the path; the callback gets {code, msg, data} read into cls (or the data as JSON text). */
    public static void post(String path, String json, DataCallback callback, Class<?> cls) {
        String token = String.valueOf(getSp("speech_token", ""));
        io.execute(() -> {
            int code;
            String msg;
            Object result = null;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(path.startsWith("http") ? path : baseUrl() + path).openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                JsonObject system = new JsonObject();
                system.addProperty("uuid", "voice-sdk");
                system.addProperty("token", token);
                con.setRequestProperty("system", b64(system.toString()));
                try (OutputStream out = con.getOutputStream()) {
                    out.write(b64(json == null || json.isEmpty() ? "{}" : json).getBytes(StandardCharsets.UTF_8));
                }
                JsonObject res = JsonParser.parseString(read(con.getInputStream())).getAsJsonObject();
                code = res.get("code").getAsInt();
                msg = res.get("message").getAsString();
                String data = res.get("data").getAsString();
                String dataJson = data.isEmpty() ? "null" : new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
                if (code == 200) {
                    if (cls == null) {
                        result = dataJson;
                    } else {
                        JsonObject envelope = new JsonObject();
                        envelope.addProperty("code", code);
                        envelope.addProperty("msg", msg);
                        envelope.add("data", JsonParser.parseString(dataJson));
                        result = GsonUtils.gsonToBean(envelope.toString(), cls);
                    }
                }
            } catch (Exception e) {
                code = -1;
                msg = String.valueOf(e.getMessage());
            }
            int c = code;
            String m = msg;
            Object r = result;
            main.post(() -> {
                if (c == 200) callback.getDataSuccess(r);
                else callback.getDataFail(m, c);
            });
        });
    }

    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bytes.write(buf, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
