package app.base;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import g.b0.c.Function0;
import g.b0.d.Intrinsics;
import g.b0.d.Lambda;

public final class FragmentActivityStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   public final Fragment fragment;

   public FragmentActivityStoreProvider(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final ViewModelStore invoke() {
      ComponentActivity activity = this.fragment.requireActivity();
      Intrinsics.b(activity, "requireActivity()");
      ViewModelStore store = activity.getViewModelStore();
      Intrinsics.b(store, "requireActivity().viewModelStore");
      return store;
   }
}
