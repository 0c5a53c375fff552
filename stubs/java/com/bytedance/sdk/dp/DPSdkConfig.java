// Stand-in for com.bytedance.sdk.dp.DPSdkConfig of the Pangle DP content SDK (not served): the init
// options MyApplication.initDpSdk builds (debug, needInitAppLog, initListener, luckConfig) and the
// live/luck settings the app's app.dp.* glue reads.
package com.bytedance.sdk.dp;

import android.app.Application;

public final class DPSdkConfig {
    public final boolean mIsDebug;
    public final boolean mNeedInitAppLog;
    public final InitListener mInitListener;
    public final LuckConfig mLuckConfig;
    public final LiveConfig mLiveConfig;

    private DPSdkConfig(Builder b) {
        mIsDebug = b.debug;
        mNeedInitAppLog = b.needInitAppLog;
        mInitListener = b.initListener;
        mLuckConfig = b.luckConfig;
        mLiveConfig = b.liveConfig;
    }

    /** Told once whether the SDK started. */
    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public static final class Builder {
        private boolean debug;
        private boolean needInitAppLog = true;
        private InitListener initListener;
        private LuckConfig luckConfig;
        private LiveConfig liveConfig;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            this.needInitAppLog = need;
            return this;
        }

        public Builder initListener(InitListener listener) {
            this.initListener = listener;
            return this;
        }

        public Builder luckConfig(LuckConfig config) {
            this.luckConfig = config;
            return this;
        }

        public Builder liveConfig(LiveConfig config) {
            this.liveConfig = config;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }

    /** The red-packet ("luck") feature: off unless enabled. */
    public static final class LuckConfig {
        public Application mApplication;
        public boolean mEnableLuck;

        public LuckConfig application(Application application) {
            this.mApplication = application;
            return this;
        }

        public LuckConfig enableLuck(boolean enable) {
            this.mEnableLuck = enable;
            return this;
        }
    }

    /** The live-room feature's licence and host app names. */
    public static final class LiveConfig {
        public String mLicenseName;
        public String mAppId;
        public String mAppName;

        public LiveConfig(String licenseName, String appId, String appName) {
            this.mLicenseName = licenseName;
            this.mAppId = appId;
            this.mAppName = appName;
        }
    }
}
