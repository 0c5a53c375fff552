/*
 * Creates the empty Integer list for the selected source types. It is filled only when a filter
 * item is toggled, and its string form is sent with each request.
 */
package com.xz.fksj.ui.activity.user;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class SelectedTypesSupplier extends Lambda<List<Integer>> implements Function0<List<Integer>> {
    public static final SelectedTypesSupplier INSTANCE = new SelectedTypesSupplier();

    public SelectedTypesSupplier() {
        super(0);
    }

    @Override
    public final List<Integer> invoke() {
        return new ArrayList<>();
    }
}
