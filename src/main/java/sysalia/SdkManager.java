/*
 * Holds process-wide SDK state: the app Context, the SdkConfig and an initialized flag. init
 * stores them, checkConfig validates them, and createFragment hands out one shared WebFragment.
 * checkConfig reports problems through the log and, in debug mode with a Context set, through
 * short toasts.
 */
package sysalia;

import app.web.fragment.WebFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class SdkManager {
    public Context context;
    @SuppressLint("StaticFieldLeak")
    public static SdkManager instance = null;
    public SdkConfig config;
    public boolean initialized = false;
    /**
     * Checks run in order and stop at the first hard failure: initialization, config present,
     * mediaId, mediaUserId, then oaid on Android 10 and later. Null and empty strings are rejected
     * separately, each with its own message. A missing nickName or headImageUrl only logs a
     * notice, and the method still returns true.
     */
    public final boolean checkConfig() {
        if (!initialized) {
            Log.e("YSB", "请先完成初始化后在进行后续操作");
            return false;
        }
        if (config == null) {
            Log.e("YSB", "请先配置config信息");
            return false;
        }
        if (config.getMediaId() == null) {
            // A toast appears only when debug is on and a Context was set; the log line is written
            // either way.
            if (context != null && config.isDebug()) {
                Toast.makeText(context, "mediaId不能为null", Toast.LENGTH_SHORT).show();
            }
            Log.e("YSB", "mediaId不能为null");
            return false;
        }
        if ("".equals(config.getMediaId())) {
            if (context != null && config.isDebug()) {
                Toast.makeText(context, "mediaId不能为空", Toast.LENGTH_SHORT).show();
            }
            Log.e("YSB", "mediaId不能为空");
            return false;
        }
        if (config.getMediaUserId() == null) {
            if (context != null && config.isDebug()) {
                Toast.makeText(context, "mediaUserId不能为null", Toast.LENGTH_SHORT).show();
            }
            Log.e("YSB", "mediaUserId不能为null，若在init时无法获得该参数，请在打开页面时调用QXSSdk.getInstance().getConfig().refreshMediaId()方法");
            return false;
        }
        if ("".equals(config.getMediaUserId())) {
            if (context != null && config.isDebug()) {
                Toast.makeText(context, "mediaUserId不能为空", Toast.LENGTH_SHORT).show();
            }
            Log.e("YSB", "mediaUserId不能为空，若在init时无法获得该参数，请在打开页面时调用QXSSdk.getInstance().getConfig().refreshMediaId()方法");
            return false;
        }
        //若android版本为10及以上
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            if (config.getOaid() == null) {
                if (context != null && config.isDebug()) {
                    Toast.makeText(context, "oaid不能为null", Toast.LENGTH_SHORT).show();
                }
                Log.e("YSB", "oaid不能为null，若在init时无法获得该参数，请在打开页面时调用QXSSdk.getInstance().getConfig().refreshOAID()方法");
                return false;
            }
            if ("".equals(config.getOaid())) {
                if (context != null && config.isDebug()) {
                    Toast.makeText(context, "oaid不能为空", Toast.LENGTH_SHORT).show();
                }
                Log.e("YSB", "oaid不能为空，若在init时无法获得该参数，请在打开页面时调用QXSSdk.getInstance().getConfig().refreshOAID()方法");
                return false;
            }
        }
        if (config.getNickName() == null) {
            Log.e("YSB", "mediaUserNickName请尽量提供，不提供也不会影响正常功能的使用");
        }
        if ("".equals(config.getNickName())) {
            Log.e("YSB", "mediaUserNickName请尽量提供，不提供也不会影响正常功能的使用");
        }
        if (config.getHeadImageUrl() == null) {
            Log.e("YSB", "mediaUserHeadImageUrl请尽量提供，不提供也不会影响正常功能的使用");
        }
        if ("".equals(config.getHeadImageUrl())) {
            Log.e("YSB", "mediaUserHeadImageUrl请尽量提供，不提供也不会影响正常功能的使用");
        }
        return true;
    }
    public WebFragment createFragment(int topMargin) {
        // The check runs first, so missing settings are logged before the fragment is returned.
        checkConfig();
        synchronized (WebFragment.class) {
            // The fragment is shared, and topMargin takes effect only when it is first created.
            // For example, createFragment(40) followed by createFragment(80) returns the same
            // fragment both times, with topMargin 40.
            if (WebFragment.instance == null) {
                synchronized (WebFragment.class) {
                    if (WebFragment.instance == null) {
                        WebFragment.instance = new WebFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("topMargin", topMargin);
                        WebFragment.instance.setArguments(bundle);
                    }
                }
            }
            return WebFragment.instance;
        }
    }

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }
    public SdkConfig getConfig() {
        return config;
    }
    /**
     * Nothing is validated here: initialized becomes true even with a null config, which
     * checkConfig reports later.
     */
    public void init(Context context, SdkConfig config) {
        initialized = true;
        this.context = context;
        this.config = config;
    }
    public Context getContext() {
        return context;
    }
}
