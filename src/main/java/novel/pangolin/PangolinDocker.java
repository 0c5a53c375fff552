/*
 * Channel host that builds the SDK's components from a NovelConfig. The constructor stores the
 * config. initComponents then lets the base class create every component, including a
 * PangolinSdkConfig copied from that config. It starts the optional AppLog and the crash monitor
 * from the config, and 500 ms later picks the host list through PhoenixSwitch before finishing
 * installation. createUiBridge returns a bridge that sends app, device and version headers,
 * reports the web preload switch, and takes its bridge name from the selected host provider.
 */
package novel.pangolin;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.novel.proguard.AbTestManager;
import com.bytedance.novel.proguard.AdPersonalization;
import com.bytedance.novel.proguard.AnalyticsImpl;
import com.bytedance.novel.proguard.AppConfig;
import com.bytedance.novel.proguard.DefaultEnvironment;
import com.bytedance.novel.proguard.DeviceInfo;
import com.bytedance.novel.proguard.DeviceInfoImpl;
import com.bytedance.novel.proguard.ImageLoader;
import com.bytedance.novel.proguard.ImageLoaderImpl;
import com.bytedance.novel.proguard.LogUtils;
import com.bytedance.novel.proguard.Logger;
import com.bytedance.novel.proguard.LoggerImpl;
import com.bytedance.novel.proguard.Network;
import com.bytedance.novel.proguard.NetworkImpl;
import com.bytedance.novel.proguard.NovelInstaller;
import com.bytedance.novel.proguard.PhoenixHostProvider;
import com.bytedance.novel.proguard.PhoenixSwitch;
import com.bytedance.novel.proguard.StandardHostProvider;
import com.bytedance.novel.proguard.ThreadUtils;
import com.bytedance.novel.proguard.Tracker;
import com.bytedance.novel.proguard.TrackerImpl;
import com.bytedance.novel.proguard.WebBridge;
import com.bytedance.novel.proguard.WebBridgeImpl;
import com.bytedance.novel.proguard.Analytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.apm.insight.MonitorCrash;
import com.bytedance.applog.InitConfig;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

import novel.EnvironmentUtils;
import novel.channel.AndroidUiBridge;
import novel.channel.NovelChannelHost;
import novel.channel.UiBridge;
import novel.core.NovelSdk;

/**
 * PangolinDocker
 *
 */
public final class PangolinDocker extends NovelChannelHost {
    /**
     * Passed, together with NATIVE_LIBS, to MonitorCrash.initSDK in initAppLog.
     */
    public static final String[] ALLOWED_PACKAGES = {"com.bytedance.novel"};
    public static final String[] NATIVE_LIBS = {"libnovelencrypt.so"};
    /**
     * Lets callers reach the tag through an object, as checkNetwork does when logging.
     */
    public static final PangolinDocker.Companion COMPANION = new PangolinDocker.Companion();
    public static final String tag = LogUtils.INSTANCE.createTag("PangolinDocker");
    /**
     * Set by the constructor and read by createConfig when initComponents runs.
     */
    public NovelConfig novelConfig;

    public final NovelConfig getNovelConfig() {
        return this.novelConfig;
    }

    /**
     * Must run after the config exists: channel and host_appid come from getConfig, which is null
     * before initComponents.
     */
    public final void initAppLog(Context context) {
        MonitorCrash applog = MonitorCrash.initSDK(context, "YOUR_AID", 350L, "3.5.0", ALLOWED_PACKAGES, NATIVE_LIBS);
        applog.config().setChannel(this.getConfig().getChannel());
        applog.addTags("host_appid", this.getConfig().getHostAid());
    }

    @Override
    public final AppConfig createConfig() {
        // Values are read from novelConfig at call time. novelVersion is fixed at "3.5.0" whatever
        // novelConfig holds.
        String aid = this.novelConfig.getAppId();
        String appName = this.novelConfig.getAppName();
        String appVersionName = this.novelConfig.getAppVersionName();
        int appVersionCode = this.novelConfig.getVersionCode();
        String channel = this.novelConfig.getChannel();
        boolean preloadEnabled = this.novelConfig.isPreloadEnabled();
        boolean innerAppLogEnabled = this.novelConfig.isInnerAppLogEnabled();
        String siteId = this.novelConfig.getSiteId();
        String preAdCodeId = this.novelConfig.getPreAdCodeId();
        String midAdCodeId = this.novelConfig.getMidAdCodeId();
        String endAdCodeId = this.novelConfig.getEndAdCodeId();
        String excitingAdCodeId = this.novelConfig.getExcitingAdCodeId();
        String interstitialCodeId = this.novelConfig.getInterstitialAdCodeId();
        String bannerAdCodeId = this.novelConfig.getBannerAdCodeId();
        String novelVersion = "3.5.0";
        String jsonFileName = this.novelConfig.getJsonFileName();
        // PangolinSdkConfig reorders these into AppConfig's own argument order, so this call has
        // to match its parameter list, not AppConfig's.
        return new PangolinSdkConfig(aid, appName, appVersionName, appVersionCode, channel, preloadEnabled, innerAppLogEnabled, siteId, preAdCodeId, midAdCodeId, endAdCodeId, excitingAdCodeId, interstitialCodeId, bannerAdCodeId, novelVersion, jsonFileName);
    }

    @Override
    public WebBridge createWebBridge() {
        return new WebBridgeImpl();
    }

    @Override
    public final Logger createLogger() {
        return new LoggerImpl();
    }

    @Override
    public final Analytics createAnalytics() {
        return new AnalyticsImpl();
    }

    @Override
    public final Network createNetwork() {
        return new NetworkImpl();
    }

    @Override
    public final Tracker createTracker() {
        return new TrackerImpl();
    }

    @Override
    public final ImageLoader createImageLoader() {
        return new ImageLoaderImpl();
    }

    /**
     * Creates a new DeviceInfoImpl on each call: the base initComponents stores the first and
     * calls its init, while later callers such as getHeaders below receive another instance.
     */
    @Override
    public DeviceInfoImpl getDeviceInfo() {
        return new DeviceInfoImpl();
    }

    @Override
    public final void initComponents(Context app) {
        // The base setup has to come first, since every step below reads getConfig, which is null
        // until it runs.
        super.initComponents(app);
        // Starts AppLog with the host aid and channel only when the config's inner-applog flag is
        // set; the crash monitor below starts either way.
        if (getConfig().getInitInnerApplog()) {
            InitConfig config = new InitConfig(getConfig().getHostAid(), getConfig().getChannel());
            config.setUriConfig(0);
            config.setAutoStart(true);
            AppLog.init(app, config);
        }
        this.initAppLog(app);
        EnvironmentUtils.setup(new DefaultEnvironment());
        // configure the hosts and finish the installation with a delay
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PhoenixSwitch.isEnabled()) {
                    StandardHostProvider.INSTANCE.setHosts(CollectionsKt.listOf(new String[]{"novel", "novel_phoenix"}));
                } else {
                    PhoenixHostProvider.INSTANCE.setHosts(CollectionsKt.listOf(new String[]{"novel", "novel_phoenix"}));
                }
                NovelInstaller.INSTANCE.init(app);
            }
        }, 500L);
    }

    /**
     * The bridge is built on the stored app context, so this relies on initComponents having set
     * it.
     */
    @Override
    public final UiBridge createUiBridge() {
        Context context = this.getContext();
        return new AndroidUiBridge(context) {
            @Override
            public HashMap<String, String> getHeaders() {
                // Fills the map only when an SDK instance and its config are available; otherwise
                // an empty map is returned, not null.
                HashMap<String, String> headers = new HashMap<>();
                NovelSdk sdk = NovelChannelHost.Companion.getInstanceOrNull();
                if (sdk != null) {
                    AppConfig cfg = sdk.getConfig();
                    if (cfg != null) {
                        headers.put("aid", cfg.getHostAid());
                        headers.put("app_name", cfg.getAppName());
                        // Device info comes from a second instance lookup; when it or its ids are
                        // missing, device_id and bd_did are sent as empty strings.
                        NovelSdk currentSdk = NovelChannelHost.Companion.getInstanceOrNull();
                        DeviceInfo info = null;
                        if (currentSdk != null) {
                            info = currentSdk.getDeviceInfo();
                        }


                        String deviceId;
                        if (info != null) {
                            deviceId = info.getDeviceId();
                            if (deviceId == null) {
                                deviceId = "";
                            }
                        } else {
                            deviceId = "";
                        }

                        headers.put("device_id", deviceId);
                        String bdDid = info != null ? info.getBdDid() : null;
                        if (bdDid == null) {
                            bdDid = "";
                        }

                        headers.put("bd_did", bdDid);
                        headers.put("channel", cfg.getChannel());

                        headers.put("novel_version", cfg.getNovelVersion());

                        headers.put("pangolin_version", SdkVersion.INSTANCE.getSdkVersion());
                        // With BuildFlags.debugMode false this is always "pangolin"; "test"
                        // appears only if that flag is true.
                        headers.put("novel_host", NovelEntry.INSTANCE.isDebugMode() ? "test" : "pangolin");

                        // Sent as text: a version code of 12 becomes "12".
                        headers.put("version_code", String.valueOf(cfg.getVersionCode()));
                        headers.put("version_name", cfg.getAppVersionName());

                        headers.put("device_platform", "android");
                        headers.put("release_branch", "release_pangolin_350_80a189622");
                        headers.put("novel_ab_vids",AbTestManager.INSTANCE.getAbVids());
                        // "1" when AdPersonalization reports personalized, "0" otherwise.
                        headers.put("personal_recommendation_ad", AdPersonalization.INSTANCE.isPersonalized() ? "1" : "0");
                    }
                }

                return headers;
            }

            // Reports the web preload switch rather than network state, once the preload config
            // has been fetched.
            @Override
            public void checkNetwork(Function1<? super Boolean, Unit> callback) {
                AbTestManager.INSTANCE.fetchPreloadConfig(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        try {
                            String para = AbTestManager.INSTANCE.getPreloadConfig();
                            // For {"web_preload":{"enable":"1"}} the callback gets true, and "0"
                            // gives false. A missing key or non-JSON text throws, which the catch
                            // turns into false. A throw from the callback itself is also caught,
                            // so the callback is then called again with false.
                            JsonElement e = new JsonParser().parse(para);
                            e = e.getAsJsonObject().get("web_preload");
                            e = e.getAsJsonObject().get("enable");
                            String enable = e.getAsString();
                            callback.invoke("1".equals(enable));
                        } catch (Throwable throwable) {
                            String message = throwable.getMessage();
                            LogUtils.INSTANCE.log(PangolinDocker.COMPANION.getTag(), "[enablePreLoad]" + message);
                            callback.invoke(false);
                        }
                        return Unit.INSTANCE;
                    }
                });
            }

            // Uses the same PhoenixSwitch test as the delayed host setup, so the name comes from
            // the provider that received the hosts.
            @Override
            public String getBridgeName() {
                String host;
                if (PhoenixSwitch.isEnabled()) {
                    host = PhoenixHostProvider.INSTANCE.getHost();
                } else {
                    host = StandardHostProvider.INSTANCE.getHost();
                }

                return host;
            }
        };
    }

    /**
     * The config is stored after super(). The base constructor does not call initComponents, so
     * nothing reads novelConfig before this line.
     */
    public PangolinDocker(NovelConfig pangolinConfig) {
        super();
        this.novelConfig = pangolinConfig;
    }

    public static final String getTag() {
        return tag;
    }

    /**
     * Instance wrapper over the static getTag.
     */
    public static final class Companion {
        public final String getTag() {
            return PangolinDocker.getTag();
        }

        public Companion() {
        }
    }
}
