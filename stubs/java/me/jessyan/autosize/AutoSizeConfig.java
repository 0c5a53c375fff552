// Stand-in for AndroidAutoSize (me.jessyan:autosize, not served on Maven Central): AutoSizeConfig.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.external.ExternalAdaptManager;

/**
 * Keeps the system density values from before any adaptation (read from the system resources,
 * which AutoSize never changes) and the list of activities left unadapted.
 */
public final class AutoSizeConfig {
    private static volatile AutoSizeConfig instance;
    private final ExternalAdaptManager externalAdaptManager = new ExternalAdaptManager();
    private float initDensity = -1;
    private float initScaledDensity = -1;

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) {
                    instance = new AutoSizeConfig();
                }
            }
        }
        return instance;
    }

    private AutoSizeConfig() {
    }

    private synchronized void readInitDensity() {
        if (initDensity <= 0) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            initDensity = metrics.density;
            initScaledDensity = metrics.scaledDensity;
        }
    }

    public float getInitDensity() {
        readInitDensity();
        return initDensity;
    }

    public float getInitScaledDensity() {
        readInitDensity();
        return initScaledDensity;
    }

    public ExternalAdaptManager getExternalAdaptManager() {
        return externalAdaptManager;
    }
}
