/*
 * Holds a value-less signal, a MutableLiveData of Unit created on first access through a lazy
 * holder. The owner posts to it through getMutableSignal, and observers read it through getSignal.
 */
package app.viewmodel.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.base.ErrorViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SignalViewModel extends ErrorViewModel{
    /**
     * The initializer is the shared SignalFactory, and the cast in getMutableSignal relies on it
     * returning a MutableLiveData.
     */
    public final Lazy signalLazy = LazyKt.lazy(SignalFactory.instance);

    public final MutableLiveData<Unit> getMutableSignal() {
        return (MutableLiveData)this.signalLazy.getValue();
    }

    /**
     * Returns the same object as getMutableSignal, typed as LiveData, which has no public setters.
     */
    public final LiveData<Unit> getSignal() {
        return this.getMutableSignal();
    }

    public static final class SignalFactory extends Lambda<MutableLiveData<Unit>> implements Function0<MutableLiveData<Unit>> {
        public static final SignalFactory instance = new SignalFactory();

        public SignalFactory() {
            super(0);
        }

        @Override
        public final MutableLiveData<Unit> invoke() {
            return new MutableLiveData();
        }
    }
}
