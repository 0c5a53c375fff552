/*
 * Holds one error LiveData per view model, created through the lazy delegate on first access and
 * reused afterwards. getErrorLiveData returns that same instance typed as MutableLiveData, and
 * subclasses may override it.
 */
package app.base;

import androidx.lifecycle.MutableLiveData;

import com.xz.corelibrary.core.base.CoreBaseViewModel;
import com.xz.corelibrary.core.net.ErrorDataBean;
import com.xz.fksj.utils.UnPeekLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

public class ErrorViewModel extends CoreBaseViewModel {
   public final Lazy lazyLiveData$delegate;

   public ErrorViewModel() {
      this.lazyLiveData$delegate = LazyKt.lazy(ErrorLiveDataFactory.INSTANCE);
   }

   public final UnPeekLiveData<ErrorDataBean> getUnPeekLiveData() {
      Lazy delegate = this.lazyLiveData$delegate;
      // Kotlin's default lazy is synchronized, so concurrent first calls still build one instance.
      return (UnPeekLiveData<ErrorDataBean>)delegate.getValue();
   }

   public MutableLiveData<ErrorDataBean> getErrorLiveData() {
      return this.getUnPeekLiveData();
   }
}
