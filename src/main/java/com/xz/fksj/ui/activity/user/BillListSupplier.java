/*
 * Supplies the empty ArrayList behind the bill list. The activity's Lazy calls invoke once, so
 * each activity gets its own list while this single INSTANCE is shared.
 */
package com.xz.fksj.ui.activity.user;

import com.xz.fksj.bean.response.BillDetailResponseBean;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class BillListSupplier extends Lambda<List<BillDetailResponseBean.BillDetailList>>
        implements Function0<List<BillDetailResponseBean.BillDetailList>> {
    public static final BillListSupplier INSTANCE = new BillListSupplier();

    public BillListSupplier() {
        super(0);
    }

    @Override
    public final List<BillDetailResponseBean.BillDetailList> invoke() {
        return new ArrayList<>();
    }
}
