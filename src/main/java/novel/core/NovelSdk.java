/*
 * Holds the process-wide SDK object and the components it builds for the rest of the code. install
 * stores a subclass in the static instance, runs initComponents to create each component through
 * the factory methods, and then sets initialized. The getters only return what that step stored.
 * Subclasses pick the implementations by overriding the abstract factories, and may also replace
 * the cache, image loader and device-info hooks.
 */
package novel.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bytedance.novel.proguard.AppConfig;
import com.bytedance.novel.proguard.Analytics;
import com.bytedance.novel.proguard.Cache;
import com.bytedance.novel.proguard.DeviceInfo;
import com.bytedance.novel.proguard.ImageLoader;
import com.bytedance.novel.proguard.Logger;
import com.bytedance.novel.proguard.Network;
import com.bytedance.novel.proguard.NovelModule;
import com.bytedance.novel.proguard.Tracker;
import com.bytedance.novel.proguard.WebBridge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Novel核心SDK
 */
public abstract class NovelSdk {

    /**
     * Starts as a DefaultNovelSdk whose components are still null; once initComponents runs, the
     * object keeps an app Context, and the annotation silences the static-field leak lint check
     * for it.
     */
    @SuppressLint("CI_StaticFieldLeak")
    public static NovelSdk instance = new DefaultNovelSdk();
    /**
     * Set only by install, after initComponents returns, so it stays false if that call throws.
     */
    public static boolean initialized = false;

    public Analytics analytics;
    public Logger logger;
    public AppConfig config;
    public DeviceInfo deviceInfo;
    public Network network;
    public Tracker tracker;
    public Cache cache;
    public WebBridge webBridge;
    public ImageLoader imageLoader;
    public Context context;
    /**
     * No method of this class adds entries, so getModule returns null for any name not put here
     * directly.
     */
    public HashMap<String, NovelModule> modules = new HashMap<>();

    public NovelSdk() {
        new ArrayList<String>();
    }

    /**
     * 安装SDK
     *
     * @param novelSdk
     * @param context
     */
    public static void install(NovelSdk novelSdk, Context context) {
        // instance is replaced before setup, so code reached from initComponents through
        // getInstance already sees the new object.
        instance = novelSdk;
        instance.initComponents(context);
        initialized = true;
    }

    /**
     * 获取SDK实例
     *
     * @return SDK实例
     */
    public static NovelSdk getInstance() {
        return instance;
    }

    /**
     * 检测SDK是否完成了安装和初始化
     *
     * @return 是否完成了安装和初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 创建Cache实例
     */
    public Cache createCache() {
        return new Cache();
    }

    public final Context getContext() {
        return context;
    }

    /**
     * 创建ImageLoader实例
     */
    public ImageLoader createImageLoader() {
        // The default loader defers to ImageLoader.load unchanged; PangolinDocker supplies its own
        // loader instead.
        return new ImageLoader() {
            @Override
            public void load(String url, ImageView view) {
                super.load(url, view);
            }
        };
    }

    /**
     * 创建WebBridge实例
     *
     * @return WebBridge实例
     */
    public abstract WebBridge createWebBridge();

    /**
     * 创建日志实例
     *
     * @return 日志实例
     */
    public abstract Logger createLogger();

    /**
     * 创建统计实例
     *
     * @return 统计实例
     */
    public abstract Analytics createAnalytics();

    /**
     * 创建网络实例
     *
     * @return 网络实例
     */
    public abstract Network createNetwork();

    /**
     * 创建跟踪实例
     *
     * @return 跟踪实例
     */
    public abstract Tracker createTracker();

    /**
     * 创建App配置实例
     *
     * @return App配置实例
     */
    public abstract AppConfig createConfig();

    /**
     * 获取DeviceInfo实例
     *
     * @return DeviceInfo实例
     */
    public DeviceInfo getDeviceInfo() {
        // Doubles as the device-info factory for initComponents. This base version returns the
        // field itself, which is still null at that point, so a subclass has to override it to
        // return a new object before deviceInfo.init can run.
        return deviceInfo;
    }

    /**
     * 获取Sdk配置
     *
     * @return 配置实例
     */
    public AppConfig getConfig() {
        return config;
    }

    /**
     * 获取WebBridge实例
     *
     * @return WebBridge实例
     */
    public final WebBridge getWebBridge() {
        return webBridge;
    }

    /**
     * 获取扩展模块
     *
     * @param moduleName 模块名
     * @return 模块实例
     */
    public NovelModule getModule(String moduleName) {
        return modules.get(moduleName);
    }

    /**
     * 获取日志实例
     *
     * @return 日志实例
     */
    public final Logger getLogger() {
        return logger;
    }

    /**
     * 获取统计实例
     *
     * @return 统计实例
     */
    public final Analytics getAnalytics() {
        return analytics;
    }

    /**
     * 获取网络实例
     *
     * @return 网络实例
     */
    public final Network getNetwork() {
        return network;
    }

    /**
     * 获取缓存实例
     *
     * @return 缓存实例
     */
    public final Cache getCache() {
        return cache;
    }

    /**
     * 获取跟踪实例
     *
     * @return 跟踪实例
     */
    public final Tracker getTracker() {
        return tracker;
    }

    /**
     * 初始化组件
     *
     * @param context 应用上下文
     */
    public void initComponents(Context context) {
        this.context = context;
        // Every factory runs before any init call, so each init can already reach the others
        // through this object. network and deviceInfo are created before config, so that field is
        // still null while they are constructed.
        logger = createLogger();
        network = createNetwork();
        deviceInfo = getDeviceInfo();
        config = createConfig();
        tracker = createTracker();
        analytics = createAnalytics();
        cache = createCache();
        imageLoader = createImageLoader();
        webBridge = createWebBridge();
        // Only these four components get init with the context; config, cache, image loader and
        // web bridge are used as created.
        network.init(context);
        deviceInfo.init(context);
        analytics.init(context);
        tracker.init(context);
    }
}
