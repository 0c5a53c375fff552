/*
 * Click callback carrying the clicked item as an Object; its default delegates to DefaultImpls,
 * which throws if itemData is null and otherwise does nothing.
 */
package com.xz.fksj.utils.callback;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 点击接口
 *
 */
@Metadata
public interface OnItemClickListener {
    default void onItemClick(Object itemData) { DefaultImpls.onItemClick(this, itemData); }

    @Metadata
    final class DefaultImpls {
        public static void onItemClick(OnItemClickListener listener, Object itemData) {
            Intrinsics.checkNotNullParameter(listener, "this");
            Intrinsics.checkNotNullParameter(itemData, "itemData");
        }
    }
}
