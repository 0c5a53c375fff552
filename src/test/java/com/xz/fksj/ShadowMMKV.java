package com.xz.fksj;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host shadow: MMKV's JNI layer (libmmkv.so is built for Android ABIs, not for the JVM that Robolectric
 * runs on) as an in-memory key-value store, so MMKV's own Java code runs unchanged under the tests.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, Object> store = new HashMap<>();
    private static Object application;

    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel level, boolean wantLogReDirecting) {
        // each test creates the application anew, and with it a device whose store is empty; a later launch of
        // the same application (AppDriver.relaunch) finds what it stored
        if (application != RuntimeEnvironment.getApplication()) store.clear();
        application = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return 1L;
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    /** The app's data is cleared (AppDriver.relaunch after a reinstall). */
    static void clear() {
        store.clear();
    }

    private static boolean put(String key, Object value) {
        store.put(key, value);
        return true;
    }

    private static boolean remove(String key) {
        store.remove(key);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(String key, T defaultValue) {
        Object v = store.get(key);
        return v == null ? defaultValue : (T) v;
    }

    @Implementation protected boolean encodeBool(long h, String k, boolean v) { return put(k, v); }
    @Implementation protected boolean decodeBool(long h, String k, boolean d) { return get(k, d); }
    @Implementation protected boolean encodeInt(long h, String k, int v) { return put(k, v); }
    @Implementation protected int decodeInt(long h, String k, int d) { return get(k, d); }
    @Implementation protected boolean encodeLong(long h, String k, long v) { return put(k, v); }
    @Implementation protected long decodeLong(long h, String k, long d) { return get(k, d); }
    @Implementation protected boolean encodeFloat(long h, String k, float v) { return put(k, v); }
    @Implementation protected float decodeFloat(long h, String k, float d) { return get(k, d); }
    @Implementation protected boolean encodeDouble(long h, String k, double v) { return put(k, v); }
    @Implementation protected double decodeDouble(long h, String k, double d) { return get(k, d); }
    @Implementation protected boolean encodeString(long h, String k, String v) { return v == null ? remove(k) : put(k, v); }
    @Implementation protected String decodeString(long h, String k, String d) { return get(k, d); }
    @Implementation protected boolean encodeBytes(long h, String k, byte[] v) { return v == null ? remove(k) : put(k, v.clone()); }
    @Implementation protected byte[] decodeBytes(long h, String k) { byte[] v = get(k, null); return v == null ? null : v.clone(); }
    @Implementation protected boolean containsKey(long h, String k) { return store.containsKey(k); }
    @Implementation protected void removeValueForKey(long h, String k) { store.remove(k); }
    @Implementation protected void clearAll() { store.clear(); }
}
