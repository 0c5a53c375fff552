/*
 * Zero-argument Kotlin function, held as one shared instance, that builds a new empty
 * UnPeekLiveData of ErrorDataBean on each invoke; ErrorViewModel uses it as its lazy initializer.
 */
package app.base;

import com.xz.corelibrary.core.net.ErrorDataBean;
import com.xz.fksj.utils.UnPeekLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ErrorLiveDataFactory extends Lambda<UnPeekLiveData<ErrorDataBean>> implements Function0<UnPeekLiveData<ErrorDataBean>> {
   public static final ErrorLiveDataFactory INSTANCE = new ErrorLiveDataFactory();

   public ErrorLiveDataFactory() {
      super(0);
   }

   @Override
   public final UnPeekLiveData<ErrorDataBean> invoke() {
      return new UnPeekLiveData<>();
   }
}
