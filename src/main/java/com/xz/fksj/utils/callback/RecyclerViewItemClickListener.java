package com.xz.fksj.utils.callback;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 点击接口
 *
 */
@Metadata
public interface RecyclerViewItemClickListener {
    void onItemClick(int position);

    void onItemClick(int i, String toast);

    /**
     * Each overload has its own default body. Overriding onItemClick(int) does not handle the form
     * that carries a toast string.
     */
    @Metadata
    final class DefaultImpls {
        public static void onItemClick(RecyclerViewItemClickListener listener, int position) {
            Intrinsics.e(listener, "this");
        }

        public static void onItemClick(RecyclerViewItemClickListener listener, int i, String toast) {
            Intrinsics.e(listener, "this");
            Intrinsics.e(toast, "toast");
        }
    }
}
