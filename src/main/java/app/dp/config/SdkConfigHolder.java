package app.dp.config;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.dp.utils.Logger;

/**
 * The DP SDK's start settings as the app's bridges read them: the luck and live configs, the app
 * id from the SDK's config file in assets, and the context.
 */
public final class SdkConfigHolder {
    public static Context context;
    public static DPSdkConfig.LuckConfig luckConfig;
    public static DPSdkConfig.LiveConfig liveConfig;
    public static String appId = "";

    private SdkConfigHolder() {
    }

    /** Called when the DP SDK starts. */
    public static void update(Context ctx, String configFileName, DPSdkConfig config) {
        context = ctx;
        luckConfig = config.mLuckConfig;
        liveConfig = config.mLiveConfig;
        Logger.debugEnabled = config.mIsDebug;
        appId = readAppId(ctx, configFileName);
    }

    private static String readAppId(Context ctx, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        try (InputStream in = ctx.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            JSONObject init = json.optJSONObject("init");
            return init != null ? init.optString("app_id", "") : json.optString("app_id", "");
        } catch (Exception e) {
            Logger.warn("SdkConfigHolder", "no app id in " + fileName, e);
            return "";
        }
    }
}
