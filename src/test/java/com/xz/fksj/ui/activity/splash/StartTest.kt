package com.xz.fksj.ui.activity.splash

import android.Manifest
import app.dialog.bounty_retain.LoginTypeDialog
import app.dialog.permission.PermissionNoticeDialog
import app.dialog.permission.PrivacyDetailDialog
import com.xz.fksj.AppDriver
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.welcomedispatch.WelcomeDispatchActivity
import com.xz.fksj.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun device() {
        BackendServer.use()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    /** Lets real time pass until the check holds: the app's requests answer on other threads. */
    private fun AppDriver.until(check: AppDriver.() -> Boolean): AppDriver {
        repeat(100) { if (check()) return this; Thread.sleep(100); settle(100) }
        throw AssertionError("timed out on ${describe()}")
    }

    private fun firstLaunch(): AppDriver {
        val app = AppDriver().start(SplashActivity::class.java)
        app.swipe("splash_view_pager").swipe("splash_view_pager").tap("splash_view_pager_btn")
        assertTrue(app.dialogs().any { it is PrivacyDetailDialog })
        app.tap("dialog_confirm_btn")
        assertTrue(app.dialogs().any { it is PermissionNoticeDialog })
        return app.tap("tv_button_agree_permission").settle(1000)
    }

    @Test
    fun firstLaunchAgreesThenWelcomeLeadsToMain() {
        val app = firstLaunch()
        assertEquals(WelcomeDispatchActivity::class.java, app.activity.javaClass)
        app.until { texts().contains("立即登录领取0.3元") }
        Thread.sleep(850) // taps within 800 ms of the last one are ignored
        app.tap("activity_welcome_new_user_btn").until { dialogs().any { it is LoginTypeDialog } }
        Thread.sleep(850)
        app.tap("dialog_jump_action_tv").until { activity is MainActivity }
    }

    @Test
    fun laterLaunchesShowTheSplashAdsInTurn() {
        firstLaunch()
        val platform = SpUtils.getBoolean("changeSplashAdPlatform", false)
        assertEquals(WelcomeDispatchActivity::class.java, AppDriver().start(SplashActivity::class.java).settle(1000).activity.javaClass)
        assertNotEquals(platform, SpUtils.getBoolean("changeSplashAdPlatform", false))
        assertEquals(WelcomeDispatchActivity::class.java, AppDriver().start(SplashActivity::class.java).settle(1000).activity.javaClass)
        assertEquals(platform, SpUtils.getBoolean("changeSplashAdPlatform", false))
    }
}
