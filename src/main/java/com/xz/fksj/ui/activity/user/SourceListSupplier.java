/*
 * Creates the empty list of filter sources. showFilterPopup fills it once from the first bill
 * response, and the filter click handler scans it for selected items.
 */
package com.xz.fksj.ui.activity.user;

import com.xz.fksj.bean.response.SourceData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class SourceListSupplier extends Lambda<List<SourceData>> implements Function0<List<SourceData>> {
    public static final SourceListSupplier INSTANCE = new SourceListSupplier();

    public SourceListSupplier() {
        super(0);
    }

    @Override
    public final List<SourceData> invoke() {
        return new ArrayList<>();
    }
}
