package app.base;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import g.b0.c.Function0;
import g.b0.d.Intrinsics;
import g.b0.d.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   public final ComponentActivity activity;

   public ActivityViewModelStoreProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelStore invoke() {
      ViewModelStore store = this.activity.getViewModelStore();
      Intrinsics.b(store, "viewModelStore");
      return store;
   }
}
