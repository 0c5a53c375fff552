/*
 * Kotlin no-argument function that returns a new, empty ArrayList of AppPermission. The activity
 * passes the shared INSTANCE to LazyKt.lazy, so invoke runs once per activity and builds that
 * activity's permission list.
 */
package com.lansalix.ad.ui.activity;

import com.lansalix.ad.bean.AppPermission;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class SpeechVoiceAppPermissionActivity$PermissionListFactory extends Lambda<List<AppPermission>> implements Function0<List<AppPermission>> {
    public static final SpeechVoiceAppPermissionActivity$PermissionListFactory INSTANCE = new SpeechVoiceAppPermissionActivity$PermissionListFactory();

    public SpeechVoiceAppPermissionActivity$PermissionListFactory() {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
    }

    @Override
    public final List<AppPermission> invoke() {
        return new ArrayList<>();
    }
}
