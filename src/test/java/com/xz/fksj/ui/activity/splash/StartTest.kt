package com.xz.fksj.ui.activity.splash

import android.Manifest
import app.dialog.permission.PermissionNoticeDialog
import app.dialog.permission.PrivacyDetailDialog
import com.xz.fksj.AppDriver
import com.xz.fksj.ui.activity.welcomedispatch.WelcomeDispatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstLaunchShowsGuideThenAgreementsThenGoesOn() {
        BackendServer.use()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        val app = AppDriver().start(SplashActivity::class.java)
        app.swipe("splash_view_pager").swipe("splash_view_pager").tap("splash_view_pager_btn")
        assertTrue(app.dialogs().any { it is PrivacyDetailDialog })
        app.tap("dialog_confirm_btn")
        assertTrue(app.dialogs().any { it is PermissionNoticeDialog })
        app.tap("tv_button_agree_permission").settle(1000)
        assertEquals(WelcomeDispatchActivity::class.java, app.activity.javaClass)
    }
}
