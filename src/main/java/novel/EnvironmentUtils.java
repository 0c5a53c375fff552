package novel;

import com.bytedance.novel.proguard.DefaultEnvironment;

/**
 * Holds the novel SDK's runtime environment, set once when the host is installed.
 */
public final class EnvironmentUtils {
    private static DefaultEnvironment environment;

    private EnvironmentUtils() {
    }

    public static void setup(DefaultEnvironment env) {
        environment = env;
    }

    public static DefaultEnvironment getEnvironment() {
        return environment;
    }
}
