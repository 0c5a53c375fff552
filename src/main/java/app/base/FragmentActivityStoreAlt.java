/*
 * Supplies, as a zero-argument Kotlin function, the ViewModelStore of the activity hosting the
 * wrapped fragment. View models kept there are shared with the activity and its other fragments
 * rather than tied to this fragment.
 */
package app.base;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentActivityStoreAlt extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   public final Fragment fragment;

   public FragmentActivityStoreAlt(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final ViewModelStore invoke() {
      // Valid only while the fragment is attached, since requireActivity throws otherwise.
      ComponentActivity activity = this.fragment.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      ViewModelStore store = activity.getViewModelStore();
      Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
      return store;
   }
}
