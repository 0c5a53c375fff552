package app.base;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import g.b0.c.Function0;
import g.b0.d.Intrinsics;
import g.b0.d.Lambda;

public final class ActivityDefaultFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
   public final ComponentActivity activity;

   public ActivityDefaultFactoryProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelProvider.Factory invoke() {
      ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
      Intrinsics.b(factory, "defaultViewModelProviderFactory");
      return factory;
   }
}
