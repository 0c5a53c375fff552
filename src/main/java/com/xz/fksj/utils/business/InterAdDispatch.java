/*
 * Requests an interstitial ad for a page and shows it. interAdDispatch stores the page in a shared
 * Weak holder, builds a ViewModelLazy for AdViewModel from the page's view model store, and lets
 * the page observe it. It then attaches one observer to the ad-response LiveData and asks the view
 * model to dispatch the given ad type. When a response with a non-empty advert code arrives, the
 * observer loads an interstitial through AdvertUtils, and when the ad is shown it reports the show
 * through the view model. mAdViewModel and the page holder are static, so each call replaces what
 * the previous call set.
 */
package com.xz.fksj.utils.business;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import com.xz.fksj.bean.response.AdvertResponseBean;
import com.xz.fksj.utils.Weak;
import com.xz.fksj.utils.advert.AdvertCallbackListener;
import com.xz.fksj.utils.advert.AdvertUtils;

import app.base.ActivityDefaultFactoryProvider;
import app.base.ActivityViewModelStoreProvider;
import app.base.BaseActivity;
import app.account.bind.AdViewModel;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * 插屏广告分发控制
 *
 */
@Metadata
public final class InterAdDispatch
{
    /**
     * Replaced on every dispatch; the show report reads it when the ad appears, so the report goes
     * through the lazy from the most recent dispatch.
     */
    public static Lazy<AdViewModel> mAdViewModel;

    /**
     * Holds the logic; the static interAdDispatch just forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    public static void interAdDispatch(BaseActivity activity, int adType) {
        Companion.interAdDispatch(activity, adType);
    }

    /**
     * Shared holder for the last dispatched page, read and written only through getActivity and
     * setActivity with the property reference at index 0.
     */
    public final static Weak<BaseActivity> activity$delegate = new Weak<>();

    @Metadata
    public static final class Companion {
        /**
         * One entry, describing the activity property, which is passed to the holder on every get
         * and set.
         */
        public static final KProperty<Object>[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            MutablePropertyReference1Impl activityProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "activity", "getActivity()Lcom/xz/fksj/base/BaseActivity;");
            Reflection.mutableProperty1(activityProperty);
            properties[0] = activityProperty;
            $$delegatedProperties = properties;
        }

        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * May yield null; initLiveDataListener checks for that before doing anything.
         */
        private final BaseActivity getActivity() {
            return activity$delegate.getValue(this, $$delegatedProperties[0]);
        }

        private final void setActivity(BaseActivity activity) {
            activity$delegate.setValue(this, $$delegatedProperties[0], activity);
        }

        /**
         * The observer is set up before adDispatch is called, so it is registered by the time the
         * response that dispatch causes is posted.
         */
        public void interAdDispatch(final BaseActivity activity, int adType) {
            // Throws if activity is null, before any state changes.
            Intrinsics.checkNotNullParameter(activity,"activity");
            setActivity(activity);
            ActivityDefaultFactoryProvider factoryProducer = new ActivityDefaultFactoryProvider(activity);
            // ViewModelLazy creates nothing until getValue; then it takes AdViewModel from the
            // page's store, using the page's default factory if none exists, and keeps that
            // instance.
            mAdViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(AdViewModel.class), new ActivityViewModelStoreProvider(activity), factoryProducer);
            if(mAdViewModel != null){
                AdViewModel adViewModel = mAdViewModel.getValue();
                if(adViewModel != null){
                    activity.observeViewModel(adViewModel);
                }
            }
            initLiveDataListener();
            if(mAdViewModel != null){
                AdViewModel adViewModel = mAdViewModel.getValue();
                if(adViewModel != null){
                    // adType is passed on unchanged.
                    adViewModel.adDispatch(adType);
                }
            }
        }

        /**
         * Returns without observing when the page holder is empty or the view model is null.
         */
        private void initLiveDataListener(){
            // 页面已释放时不处理
            final BaseActivity activity = getActivity();
            if(activity == null){
                return;
            }
            if(mAdViewModel != null){
                AdViewModel adViewModel = mAdViewModel.getValue();
                if(adViewModel == null){
                    return;
                }
                LiveData<AdvertResponseBean> adResponse = adViewModel.getAdResponse();
                if(adResponse != null){
                    // One observer per page: a later dispatch on the same page must not load or report twice.
                    adResponse.removeObservers(activity);
                    // The page is the lifecycle owner, so responses reach this observer only while
                    // the page's lifecycle allows it.
                    adResponse.observe(activity,new Observer<AdvertResponseBean>(){
                        @Override
                        public void onChanged(final AdvertResponseBean advertResponse) {
                            // TextUtils.isEmpty is true for null and for an empty code, and then
                            // no ad is loaded.
                            boolean isEmpty = TextUtils.isEmpty(advertResponse.getAdvertCode());
                            if(!isEmpty){
                                // The page captured when the observer was attached is the one the
                                // ad loads into.
                                AdvertUtils.INSTANCE.loadNewInterAd(
                                        activity,
                                        advertResponse.getAdvertCode(),
                                        new AdvertCallbackListener() {
                                            // Every callback here except onAdShow only forwards to
                                            // AdvertCallbackListener.DefaultImpls.
                                            @Override
                                            public void onAdCache() {
                                                AdvertCallbackListener.DefaultImpls.onAdCache(this);
                                            }

                                            @Override
                                            public void onAdClose() {
                                                AdvertCallbackListener.DefaultImpls.onAdClose(this);
                                            }

                                            @Override
                                            public void onAdError() {
                                                AdvertCallbackListener.DefaultImpls.onAdError(this);
                                            }

                                            @Override
                                            public void onAdLoad() {
                                                AdvertCallbackListener.DefaultImpls.onAdLoad(this);
                                            }

                                            // mAdViewModel is read at show time, not captured, so
                                            // a dispatch made after this one changes which lazy
                                            // the report goes through.
                                            @Override
                                            public void onAdShow() {
                                                // 上报广告显示
                                                if(mAdViewModel != null){
                                                    AdViewModel reportViewModel = mAdViewModel.getValue();
                                                    if(reportViewModel != null){
                                                        // Code and platform come from the same response that
                                                        // loaded this ad; 3 is passed as a fixed value.
                                                        reportViewModel.channelAdReport(
                                                                advertResponse.getAdvertCode(),
                                                                advertResponse.getAdvertPlatform(),3);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAdVideoBarClick() {
                                                AdvertCallbackListener.DefaultImpls.onAdVideoBarClick(this);
                                            }

                                            @Override
                                            public void onError(String message) {
                                                AdvertCallbackListener.DefaultImpls.onError(this, message);
                                            }

                                            @Override
                                            public void onInstalled(String fileName, String appName) {
                                                AdvertCallbackListener.DefaultImpls.onInstalled(this, fileName, appName);
                                            }

                                            @Override
                                            public void onRewardVerify(boolean rewardVerify) {
                                                AdvertCallbackListener.DefaultImpls.onRewardVerify(this, rewardVerify);
                                            }

                                            @Override
                                            public void onVideoComplete() {
                                                AdvertCallbackListener.DefaultImpls.onVideoComplete(this);
                                            }
                                        }
                                );
                            }
                        }
                    });
                }
            }
        }
    }
}
