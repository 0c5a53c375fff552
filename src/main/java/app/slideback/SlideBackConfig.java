/*
 * Holds process-wide hooks as mutable public static fields: a factory that builds a view container
 * for an AppCompatActivity, an intent rewriter, two lifecycle-observer factories, and
 * permission-result handlers for activities and fragments. Only slideBackFactory has a default;
 * the rest stay null until assigned. The getters read those static fields, so every caller sees
 * the last value written.
 */
package app.slideback;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import app.slideback.stack.ViewContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class SlideBackConfig {
    /**
     * Created once in the static initializer; the getters are instance methods but ignore instance
     * state.
     */
    public static final SlideBackConfig instance;
    public static Function2<? super Activity, ? super Intent, ? extends Intent> activityIntentHandler;
    public static Function0<? extends LifecycleObserver> preObserverFactory;
    public static Function0<? extends LifecycleObserver> postObserverFactory;
    public static Function4<? super Activity, ? super Integer, ? super String[], ? super int[], Unit> permissionResultHandler;
    public static Function4<? super Fragment, ? super Integer, ? super String[], ? super int[], Unit> fragmentPermissionResultHandler;
    /**
     * Defaults to SlideBackFactory.INSTANCE, so containers are built even if nothing is
     * configured.
     */
    public static Function1<? super AppCompatActivity, ? extends ViewContainer<? extends ViewGroup>> slideBackFactory = SlideBackFactory.INSTANCE;

    static {
        instance = new SlideBackConfig();
    }


    public final Function1<AppCompatActivity, ViewContainer<? extends ViewGroup>> getSlideBackFactory() {
        // The raw cast drops the wildcard bounds unchecked; a factory of the wrong type fails only
        // when called.
        return (Function1)slideBackFactory;
    }

    public final Function2<Activity, Intent, Intent> getActivityIntentHandler() {
        // Returns null until a handler is assigned, so callers must check before invoking.
        return (Function2)activityIntentHandler;
    }

    public final Function0<LifecycleObserver> getPreObserverFactory() {
        return (Function0)preObserverFactory;
    }

    public final Function0<LifecycleObserver> getPostObserverFactory() {
        return (Function0)postObserverFactory;
    }

    public final Function4<Activity, Integer, String[], int[], Unit> getPermissionResultHandler() {
        return (Function4)permissionResultHandler;
    }

    public final Function4<Fragment, Integer, String[], int[], Unit> getFragmentPermissionResultHandler() {
        return (Function4)fragmentPermissionResultHandler;
    }
}
