package com.lansalix.ad.ui.activity;

import com.lansalix.ad.bean.AppPermission;

import g0.t.b.a;
import g0.t.c.i;

import java.util.ArrayList;
import java.util.List;

public final class SpeechVoiceAppPermissionActivity$PermissionListFactory extends i implements a<List<AppPermission>> {
    public static final SpeechVoiceAppPermissionActivity$PermissionListFactory INSTANCE = new SpeechVoiceAppPermissionActivity$PermissionListFactory();

    public SpeechVoiceAppPermissionActivity$PermissionListFactory() {
        super(0);
    }

    @Override
    public final List<AppPermission> invoke() {
        return new ArrayList<>();
    }
}
