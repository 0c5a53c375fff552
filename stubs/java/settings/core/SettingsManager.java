// Stand-in for the ByteDance settings library's manager (renamed settings.core in the tree; shipped
// inside the novel SDK, not served): obtain(SettingsInterface.class) answers each getter with the JSON
// kept for it ("<Interface>.<method>" in the "novel_settings" preferences, put there with save), read
// with Gson into the getter's type, or a fresh default of that type when none is kept.
package settings.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import novel.core.NovelSdk;

public final class SettingsManager {
    private static final Gson GSON = new Gson();

    private SettingsManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T obtain(final Class<T> settings) {
        return (T) Proxy.newProxyInstance(settings.getClassLoader(), new Class<?>[]{settings},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        String json = read(settings.getSimpleName() + "." + method.getName());
                        if (json != null) {
                            return GSON.fromJson(json, method.getGenericReturnType());
                        }
                        return method.getReturnType().getDeclaredConstructor().newInstance();
                    }
                });
    }

    public static void save(Class<?> settings, String method, String json) {
        SharedPreferences p = prefs();
        if (p == null) {
            throw new IllegalStateException("novel SDK not installed");
        }
        p.edit().putString(settings.getSimpleName() + "." + method, json).apply();
    }

    private static String read(String key) {
        SharedPreferences p = prefs();
        return p != null ? p.getString(key, null) : null;
    }

    private static SharedPreferences prefs() {
        Context context = NovelSdk.getInstance().getContext();
        return context != null ? context.getSharedPreferences("novel_settings", Context.MODE_PRIVATE) : null;
    }
}
