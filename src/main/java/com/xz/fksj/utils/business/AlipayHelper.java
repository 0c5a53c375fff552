/*
 * Starts an Alipay binding check for a page and sends the result to one listener. checkAliPay
 * stores the listener and the page's view model in static fields, asks the view model for a check,
 * and may attach an observer to the view model's result LiveData plus a lifecycle observer. The
 * result observer reads the current listener and picks one of three callbacks from hasBind and
 * needPop. When the page is destroyed, the lifecycle observer clears both fields, but only if they
 * still hold that page's view model.
 */
package com.xz.fksj.utils.business;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import com.xz.fksj.bean.response.AliPayCheckResultBean;

import app.base.BaseActivity;
import app.viewmodel.request.AliPayCheckViewModel;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 支付宝绑定Helper类
 *
 *
 */
@Metadata
public final class AlipayHelper {
    /**
     * Shared across every checkAliPay call, and each call overwrites both fields. The observer
     * reads mListener only when a result arrives, so it delivers each result to the newest listener.
     */
    public static AliPayCheckViewModel mViewModel;

    /**
     * Null until the first check and again after the observed page is destroyed, so every delivery
     * path checks it before calling.
     */
    public static IAlipayCheckListener mListener;

    /**
     * Holds the logic; the static checkAliPay just forwards to it.
     */
    public final static Companion Companion = new Companion(null);

    public static void checkAliPay(BaseActivity activity, IAlipayCheckListener listener) {
        Companion.checkAliPay(activity, listener);
    }

    /**
     * Each callback has an empty default, so implementers override only the outcomes they handle;
     * one of the three is called per result.
     */
    @Metadata
    public interface IAlipayCheckListener {
        /**
         * 无需进行绑定操作
         *
         */
        default void unnecessaryBind() {
        }
        /**
         * 绑定支付宝
         *
         */
        default void bindAlipay() {
        }
        /**
         * 显示提示Dialog
         *
         */
        default void showBindTipDialog(AliPayCheckResultBean data) {
        }

        /**
         * Static counterparts of the defaults; each only runs Intrinsics null checks, which throw
         * when a checked argument is null.
         */
        @Metadata
        final class DefaultImpls {
            public static void unnecessaryBind(IAlipayCheckListener listener) {
                Intrinsics.checkNotNullParameter(listener, "this");
            }

            public static void bindAlipay(IAlipayCheckListener listener) {
                Intrinsics.checkNotNullParameter(listener, "this");
            }

            public static void showBindTipDialog(IAlipayCheckListener listener, AliPayCheckResultBean data) {
                Intrinsics.checkNotNullParameter(listener, "this");
                Intrinsics.checkNotNullParameter(data, "data");
            }
        }
    }

    @Metadata
    public static final class Companion {
        /**
         * Pages that already have observers; backed by a WeakHashMap, so an entry drops out once
         * its page is no longer strongly reachable, and add returns false for a page already
         * present.
         */
        private static final Set<BaseActivity> sObservedActivities =
                Collections.newSetFromMap(new WeakHashMap<BaseActivity, Boolean>());

        public Companion(){}

        /**
         * Used by the static Companion field; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The listener is replaced before the request, so this request's result, and any later
         * one, goes to this listener.
         */
        public void checkAliPay(BaseActivity activity, IAlipayCheckListener listener) {
            Intrinsics.checkNotNullParameter(activity,"activity");
            Intrinsics.checkNotNullParameter(listener,"listener");
            mListener = listener;
            // The previous view model is kept so the new one can be compared with it after the
            // overwrite.
            AliPayCheckViewModel observed = mViewModel;
            mViewModel = activity.getActivityViewModel(AliPayCheckViewModel.class);
            // A null view model means no request is sent.
            if(mViewModel != null){
                mViewModel.requestAlipayCheck();
            }
            // The activity's view model is observed once (tied to the activity's lifecycle): a
            // second observer would deliver each result, and the last one, again.
            if(mViewModel != observed && sObservedActivities.add(activity)){
                initLiveDataListener(activity);
                // The lifecycle observer is tied to this view model, so destroying an older page
                // does not clear fields that a newer page has taken over.
                releaseOnDestroy(activity, mViewModel);
            }
        }

        private void releaseOnDestroy(BaseActivity activity, final AliPayCheckViewModel viewModel){
            activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // Example: page A is checked, then page B; when A is destroyed mViewModel
                    // holds B's view model, the test fails, and B's listener stays.
                    if(event == Lifecycle.Event.ON_DESTROY && mViewModel == viewModel){
                        mViewModel = null;
                        mListener = null;
                    }
                }
            });
        }

        /**
         * Observing with the page as owner limits delivery to that page's lifecycle; nothing
         * happens if the view model or its LiveData is null.
         */
        private void initLiveDataListener(final BaseActivity activity){
            if(mViewModel != null){
                LiveData<AliPayCheckResultBean> checkResult = mViewModel.getCheckResult();
                if(checkResult!=null){
                    checkResult.observe(activity, new Observer<AliPayCheckResultBean>() {
                        @Override
                        public void onChanged(AliPayCheckResultBean data) {
                            // 是否需要绑定
                            // hasBind = true : 不需要绑定
                            // hasBind = false : 需要绑定
                            // needPop = true : 弹出绑定提示
                            if(data.getHasBind()){
                                if(mListener != null){
                                    mListener.unnecessaryBind();
                                }
                            }else{
                                // needPop is read only when hasBind is false; hasBind true wins
                                // whatever needPop says.
                                if(data.getNeedPop()){
                                    if(mListener != null){
                                        mListener.showBindTipDialog(data);
                                    }
                                }else{
                                    if(mListener != null){
                                        mListener.bindAlipay();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
