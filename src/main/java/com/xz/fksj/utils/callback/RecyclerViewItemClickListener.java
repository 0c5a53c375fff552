/*
 * Item click callback in two forms: by position alone, or by index with a toast string. Both
 * defaults do nothing beyond null checks; the two-argument form rejects a null toast, and the int
 * arguments are never checked.
 */
package com.xz.fksj.utils.callback;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 点击接口
 *
 */
@Metadata
public interface RecyclerViewItemClickListener {
    default void onItemClick(int position) { DefaultImpls.onItemClick(this, position); }

    default void onItemClick(int i, String toast) { DefaultImpls.onItemClick(this, i, toast); }

    @Metadata
    final class DefaultImpls {
        public static void onItemClick(RecyclerViewItemClickListener listener, int position) {
            Intrinsics.checkNotNullParameter(listener, "this");
        }

        public static void onItemClick(RecyclerViewItemClickListener listener, int i, String toast) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(toast, "toast");
        }
    }
}
