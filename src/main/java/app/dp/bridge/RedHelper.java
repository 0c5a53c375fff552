/*
 * Decides whether a reward feature should start, and drives it through reflection on a bridge
 * class. Whether two optional classes are present is probed on first use, and each result is
 * cached in a static int field. The flag SdkConfigHolder.luckConfig.mEnableLuck also gates
 * startup. initRed sets the static initialized flag only after the bridge's init call returns
 * without throwing; until then, notifyUserInfo does nothing, getDrawView returns null and
 * isPangrowthEmpowered returns false.
 */
package app.dp.bridge;

import android.content.Context;

import app.dp.config.SdkConfigHolder;
import app.dp.utils.Logger;
import app.dp.utils.Reflector;
import app.dp.view.DrawView;

public class RedHelper {
    // -1: not checked yet, 0: class present, 1: class missing
    public static int luckyCatState = -1;
    /**
     * This uses the same encoding as luckyCatState, but for the EPManager class.
     */
    public static int empowerState = -1;
    /**
     * It is set only by initRed on success and is never cleared in this class.
     */
    public static boolean initialized;

    public static boolean shouldInitRed() {
        boolean isLuckyCatExists = isLuckyCatPresent();
        boolean isEpManagerExists = isEpManagerPresent();
        boolean enableLuck = SdkConfigHolder.luckConfig != null
                && SdkConfigHolder.luckConfig.mEnableLuck;
        boolean isPangrowthInitEmpower = isPangrowthEmpowered();
        // isPangrowthEmpowered returns false until initRed succeeds, so before init this reduces
        // to the first three conditions.
        return isLuckyCatExists
                && !isEpManagerExists
                && enableLuck
                && !isPangrowthInitEmpower;
    }

    public static boolean isLuckyCatPresent() {
        // After the first probe the state is cached, so Class.forName does not run again unless
        // the public field is reset to a negative value.
        if (luckyCatState < 0) {
            try {
                Class.forName("com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK");
                luckyCatState = 0;
            } catch (ClassNotFoundException e) {
                luckyCatState = 1;
            }
        }

        return luckyCatState == 0;
    }

    public static boolean isEpManagerPresent() {
        if (empowerState < 0) {
            try {
                Class.forName("com.bytedance.pangolin.empower.EPManager");
                empowerState = 0;
            } catch (ClassNotFoundException e) {
                empowerState = 1;
            }
        }

        return empowerState == 0;
    }

    public static void initRed() {
        boolean isLuckyCatExists = isLuckyCatPresent();
        boolean isEpManagerExists = isEpManagerPresent();
        boolean enableLuck = SdkConfigHolder.luckConfig != null
                && SdkConfigHolder.luckConfig.mEnableLuck;
        Logger.debug("RRedHelper", "red init start: " + isLuckyCatExists + ", " + isEpManagerExists + ", " + enableLuck);
        // These are the same conditions as in shouldInitRed, without the empowerment check.
        if (isLuckyCatExists
                && !isEpManagerExists
                && enableLuck) {
            try {
                Reflector.forClass("com.bytedance.sdk.dp.DPRedBridge").method("init").invoke();
                // This is reached only when init returns normally; a failure leaves the flag as it
                // was, so a later call can still set it.
                initialized = true;
            } catch (Throwable e) {
                Logger.warn("RRedHelper", "red init error: ", e);
            }
        }
        // The flag is logged even when the conditions failed, so a false value here may mean init
        // was skipped rather than that it threw.
        Logger.debug("RRedHelper", "red init: " + initialized);
    }

    public static void notifyUserInfo() {
        if (!isRedInitialized()) {
            return;
        }
        try {
            Reflector.forClass("com.bytedance.sdk.dp.DPRedBridge").method("notifyUserInfo").invoke();
        } catch (Throwable e) {

        }
    }

    public static DrawView getDrawView(Context context) {
        if (!isRedInitialized()) {
            return null;
        }
        try {
            return (DrawView) Reflector.forClass("com.bytedance.sdk.dp.DPRedBridge").method("getDrawView",
                    Context.class).invoke(context);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isRedInitialized() {
        return initialized;
    }

    public static boolean isPangrowthEmpowered() {
        if (!isRedInitialized()) {
            return false;
        }
        try {
            // A null result makes the unboxing throw NullPointerException, and the catch turns
            // that into false, as it does for a result that is not a Boolean.
            boolean empowered = (Boolean) Reflector.forClass("com.bytedance.sdk.dp.DPRedBridge").method(
                    "isPangrowthInitEmpower").invoke();
            return empowered;
        } catch (Throwable e) {
            return false;
        }
    }

}
