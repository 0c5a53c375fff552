/*
 * Robolectric tests of the app's start: the splash pager, the privacy and permission dialogs, the
 * welcome screen's login-type dialog, WeChat login and the alternation of splash ads. Every test
 * first points the app at BackendServer and grants storage and phone-state permissions.
 * firstLaunch drives a fresh splash through both agreement dialogs and returns the driver on the
 * next screen. loginTypeDialog and wechatLogin continue from there, so they must run after
 * firstLaunch.
 */
package com.xz.fksj.ui.activity.splash

import android.Manifest
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.dialog.bounty_retain.LoginTypeDialog
import app.dialog.permission.PermissionNoticeDialog
import app.dialog.permission.PrivacyDetailDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.xz.fksj.AppDriver
import com.xz.fksj.ui.activity.launch.BindInviteCodeActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.welcomedispatch.WelcomeDispatchActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.utils.openUserAgreement
import com.xz.fksj.utils.openUserPrivacy
import com.xz.fksj.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

    /**
     * Starts a new splash by default; passing a relaunched driver lets the same first-launch steps
     * run on it. Two swipes reach the pager's last page, whose button opens the privacy dialog.
     */
    private fun firstLaunch(readAgreements: Boolean = false, app: AppDriver = AppDriver().start(SplashActivity::class.java)): AppDriver {
        app.swipe("splash_view_pager").swipe("splash_view_pager").tap("splash_view_pager_btn")
        assertTrue(app.dialogs().any { it is PrivacyDetailDialog })
        // its links (openUserAgreement, openUserPrivacy) open the code's default addresses before the app-load answer,
        // which the stand-in serves with their titles
        if (readAgreements) for ((open, title) in listOf(::openUserAgreement to "用户协议", ::openUserPrivacy to "隐私政策")) {
            // Each link is opened directly with the current activity; the page must load from the
            // activity host and show only the matching title before back returns to the dialog.
            open(app.activity)
            assertTrue(shadowOf(app.settle().webView()).lastLoadedUrl.startsWith("http://activity.app.example/"))
            assertEquals(listOf(title), app.pageLoaded().texts().also { app.back() })
        }
        app.tap("dialog_confirm_btn")
        assertTrue(app.dialogs().any { it is PermissionNoticeDialog })
        // The 1000 ms settle lets the screen after the permission notice come up before callers
        // check the activity.
        return app.tap("tv_button_agree_permission").settle(1000)
    }

    @Test(timeout = 90000)
    fun privacyDialogLinksTakeTheWholePrivacyTitle() {
        val app = AppDriver().start(SplashActivity::class.java)
        app.swipe("splash_view_pager").swipe("splash_view_pager").tap("splash_view_pager_btn")
        // the agreeing line's privacy link covers its title up to the closing mark
        val s = (app.find("dialog_agree_permission") as TextView).text as Spanned
        // Passes if any clickable span's covered text runs from the opening 《 through 隐私政策》, so a
        // link covering only part of the title fails.
        assertTrue(s.getSpans(0, s.length, ClickableSpan::class.java).any { s.substring(s.getSpanStart(it), s.getSpanEnd(it)).let { t -> t.startsWith("《") && t.endsWith("隐私政策》") } })
    }

    @Test(timeout = 90000)
    fun firstLaunchAgreesThenWelcomeLeadsToMain() {
        val app = firstLaunch(readAgreements = true)
        assertEquals(WelcomeDispatchActivity::class.java, app.activity.javaClass)
        loginTypeDialog(app).tapLater("dialog_jump_action_tv").on(MainActivity::class.java)
    }

    private fun loginTypeDialog(app: AppDriver) = app.showing("立即登录领取0.3元").tapLater("activity_welcome_new_user_btn")
        .until("login-type dialog") { dialogs().any { it is LoginTypeDialog } }

    private fun wechatLogin(app: AppDriver) {
        // The tap only starts the WeChat request; the answer below stands in for WeChat's reply.
        loginTypeDialog(app).tapLater("dialog_action_btn") // WeChat, the default way
        // WeChat answers through WXEntryActivity, which posts the code on "wxAuthCode"
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-start-" + System.nanoTime() })
        app.on(BindInviteCodeActivity::class.java).tapLater("bind_invite_code_skip_tv").on(MainActivity::class.java)
        assertTrue(LoginUtils.isLogin())
    }

    @Test(timeout = 150000)
    fun firstLaunchLogsInWithWechatFromTheLoginTypeDialog() {
        val app = firstLaunch()
        wechatLogin(app)
        // after a reinstall (a new process) a new WeChat sign-in is the new user's, not the old process's last one
        val user = SpUtils.getInt("userId")
        wechatLogin(firstLaunch(app = app.relaunch(cleared = true)))
        assertNotEquals(user, SpUtils.getInt("userId"))
    }

    @Test(timeout = 90000)
    fun laterLaunchesShowTheSplashAdsInTurn() {
        firstLaunch()
        // The flag flips on each later launch: if it starts false, the second launch makes it true
        // and the third makes it false again, and each launch still ends on
        // WelcomeDispatchActivity.
        val platform = SpUtils.getBoolean("changeSplashAdPlatform", false)
        assertEquals(WelcomeDispatchActivity::class.java, AppDriver().start(SplashActivity::class.java).settle(1000).activity.javaClass)
        assertNotEquals(platform, SpUtils.getBoolean("changeSplashAdPlatform", false))
        assertEquals(WelcomeDispatchActivity::class.java, AppDriver().start(SplashActivity::class.java).settle(1000).activity.javaClass)
        assertEquals(platform, SpUtils.getBoolean("changeSplashAdPlatform", false))
    }
}
