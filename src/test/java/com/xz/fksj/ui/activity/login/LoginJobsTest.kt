/*
 * Robolectric tests that drive each login and account screen through AppDriver against
 * BackendServer, one flow per test. setUp selects the backend, logs out and grants the runtime
 * permissions, so every test starts logged out; tearDown closes every screen so nothing from one
 * test keeps listening into the next. Each test starts a screen, types into and taps views named
 * by their id names, then polls with until on a toast, the login state or the visible texts. Tests
 * that need an existing user log in through TestLogin or a view model first, and they share
 * LoginUtils' login state and SpUtils' stored login data with the app.
 */
package com.xz.fksj.ui.activity.login

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.os.Environment
import android.widget.TextView
import android.graphics.Bitmap
import app.dialog.paycheck.PayCheckResultDialog
import app.viewmodel.request.LoginViewModel
import app.viewmodel.request.RealNameAuthViewModel
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.xz.fksj.AppDriver
import com.xz.fksj.AppDriver.Companion.lastToast
import com.xz.fksj.Phone
import com.xz.fksj.TestLogin
import com.xz.fksj.bean.response.LoginSuccessResponseBean
import com.xz.fksj.ui.activity.face.CameraActivity
import com.xz.fksj.ui.activity.face.FaceVerifyExplainActivity
import com.xz.fksj.ui.activity.face.SubmitFaceInfoActivity
import com.xz.fksj.ui.activity.launch.BindInviteCodeActivity
import com.xz.fksj.ui.activity.launch.BindRewardMethodActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.user.AboutUsActivity
import com.xz.fksj.ui.activity.user.AccountAndSecurityActivity
import com.xz.fksj.ui.activity.user.ChangeIdentityActivity
import com.xz.fksj.ui.activity.user.ChangeMobileActivity
import com.xz.fksj.ui.activity.user.DeleteAccountTipsActivity
import com.xz.fksj.ui.activity.user.RealNameAuthActivity
import com.xz.fksj.ui.activity.user.RewardGetWayActivity
import com.xz.fksj.ui.activity.user.UserAliPayCheckActivity
import com.xz.fksj.ui.activity.web.HaveTitleBrowserActivity
import com.xz.fksj.ui.dialog.user.ChangeMobileSuccessTipsDialogFragment
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.business.LoginHelper
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import stubs.backend.BackendServer
import java.io.File

/** Login and account, each from the screen that starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * A getter, not a stored value, so each access asks Robolectric for the application of the
     * test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Closing every screen AppDriver opened keeps a page from one test, such as one still waiting
     * for WeChat codes, from reacting inside the next test.
     */
    @After
    fun tearDown() = AppDriver.closeAll()

    @Before
    fun setUp() {
        // Selected before the logout below, so that every request made in the test goes to
        // BackendServer.
        BackendServer.use()
        // Every test starts logged out, so assertions such as assertFalse(LoginUtils.isLogin())
        // after a wrong code hold only because of this step.
        LoginUtils.loginOut()
        // Granted up front so that the phone-state, camera, audio and storage prompts never stop a
        // screen, for example the face-verification camera.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Builds a predicate for AppDriver.until that matches the last toast exactly; callers pass the
     * same text as the wait's label.
     */
    private fun toast(text: String): AppDriver.() -> Boolean = { lastToast() == text }

    /** A user with no phone, logged in by the WeChat code path. */
    private fun loginByWx(code: String) {
        // The view model is called directly, so a user is logged in by a WeChat code without ever
        // giving a phone number.
        val vm = LoginViewModel()
        vm.loginByWx(code)
        // Waits for the login result, casts it to LoginSuccessResponseBean and hands it to
        // LoginUtils.loginSuccess, as the login screen would after a successful reply.
        LoginUtils.loginSuccess(TestLogin.await(vm.getLoginResult()) as LoginSuccessResponseBean)
    }

    @Test
    fun phoneLogin_wrongCodeFails_rightCodeWorks() {
        val phone = "13900000004"
        val d = AppDriver().start(LoginActivity::class.java)
        // With the phone field still empty, asking for a code must give the phone-format toast.
        d.tap("activity_login_get_auth_code_tv")
        d.until("请输入正确的手机号码！", toast("请输入正确的手机号码！"))
        // The wait ends only once BackendServer has recorded a verify code for this number, so the
        // code read next is never null.
        d.type("activity_login_mobile_et", phone).tapLater("activity_login_get_auth_code_tv")
            .until { BackendServer.lastVerifyCode(phone) != null }
        val code = BackendServer.lastVerifyCode(phone)!!
        // Adds one modulo 10000 and pads to four digits, so the result is a four-digit code that
        // differs from a four-digit real one: "0420" gives "0421", and "9999" wraps to "0000". The
        // real code must be numeric, or toInt throws.
        val wrong = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')
        d.type("activity_login_auth_code_et", wrong).tap("activity_login_action_btn").until("验证码错误", toast("验证码错误"))
        assertFalse(LoginUtils.isLogin())
        // The login screen is kept before the right code is sent, because after login d.activity
        // moves on and isFinishing must be checked on this instance.
        val login = d.activity
        d.type("activity_login_auth_code_et", code).tapLater("activity_login_action_btn").until { LoginUtils.isLogin() }
        assertTrue(login.isFinishing)
    }

    @Test
    fun oneClickLogin() {
        val d = AppDriver().start(MainActivity::class.java)
        LoginUtils.loginOut()
        // Starts login from the home screen; the wait below ends when LoginUtils reports a
        // logged-in user.
        LoginHelper.dispatchLogin(d.activity as MainActivity, 4)
        d.until { LoginUtils.isLogin() }
        // A successful login must have stored a non-empty token.
        assertTrue(SpUtils.getString("token").isNotEmpty())
    }

    @Test
    fun wechatLogin() {
        val d = AppDriver().start(LoginActivity::class.java)
        d.tap("activity_login_wx_btn")
        // WeChat answers through WXEntryActivity, which posts the code on "wxAuthCode"
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // A success reply (errCode 0) carrying the WeChat code, delivered the way the WeChat SDK
        // calls back.
        wx.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-06" })
        d.until { LoginUtils.isLogin() }
        assertTrue(wx.isFinishing)
        // Reads the login data the app saved and checks the reward-binding value the backend
        // returned for this user.
        assertEquals(1, (SpUtils.getParcelable("login_success_data", LoginSuccessResponseBean::class.java))!!.isBoundRewardTo)
    }

    /** The home is closed and opened again in the same process (backed out, then the launcher): WeChat login still completes. */
    @Test
    fun wechatLoginOnAReopenedHome() {
        val first = AppDriver().start(MainActivity::class.java)
        LoginUtils.loginOut()
        // The first home starts a WeChat login and is then closed before any reply arrives.
        LoginHelper.dispatchLogin(first.activity as MainActivity, 1)
        AppDriver.closeAll()
        val d = AppDriver().start(MainActivity::class.java)
        // The reopened home starts its own login; the reply below must reach this instance for
        // isLogin to turn true.
        LoginHelper.dispatchLogin(d.activity as MainActivity, 1)
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-06b" })
        d.until { LoginUtils.isLogin() }
    }

    @Test
    fun qqLogin() {
        val d = AppDriver().start(LoginActivity::class.java)
        // Phone.qq gets the driver after the QQ button tap, together with the openid to answer
        // with.
        Phone.qq(d.tap("activity_login_qq_btn"), "qq-openid-07")
        d.until { LoginUtils.isLogin() }
        // The backend names QQ users with the 「QQ用户」 prefix, and the saved login data must carry
        // it.
        assertTrue(SpUtils.getParcelable("login_success_data", LoginSuccessResponseBean::class.java)!!.nickName.startsWith("QQ用户"))
    }

    @Test
    fun alipayLogin() {
        val d = AppDriver().start(LoginActivity::class.java)
        d.tap("activity_login_alipay_btn")
        // the Alipay SDK's answer: status 9000 with the auth code
        LoginUtils.openAuthCallback.onResult(9000, "", Bundle().apply { putString("auth_code", "ali-code-08") })
        d.until { LoginUtils.isLogin() }
        // Same check for the Alipay path, with the 「支付宝用户」 prefix.
        assertTrue(SpUtils.getParcelable("login_success_data", LoginSuccessResponseBean::class.java)!!.nickName.startsWith("支付宝用户"))
    }

    @Test
    fun bindInviteCode() {
        // The inviter logs in first only to obtain a user id; the second login leaves the invitee
        // as the current session.
        val inviter = TestLogin.login("13800000090").userId
        TestLogin.login("13800000091")
        val d = AppDriver().start(BindInviteCodeActivity::class.java,
            Intent(app, BindInviteCodeActivity::class.java).putExtra("from", 3))
        // An unknown code keeps the page open with the 邀请码不存在 toast.
        d.type("bind_invite_code_et", "ZZZZZZ").tap("bind_invite_code_submit_btn").until("邀请码不存在", toast("邀请码不存在"))
        val page = d.activity
        // The invite code is the inviter's id in base 36: id 1000 gives "rs", since 27×36 + 28 =
        // 1000.
        d.type("bind_invite_code_et", Integer.toString(inviter, 36)).tapLater("bind_invite_code_submit_btn")
            .until("绑定成功", toast("绑定成功"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun accountAndSecurity() {
        TestLogin.login("13800000010")
        val d = AppDriver().start(AccountAndSecurityActivity::class.java)
            .until { texts().contains("138****0010") }
        assertTrue(d.texts().contains("未实名"))
    }

    @Test
    fun bindPhoneOneClick() {
        loginByWx("wx-code-11")
        val d = AppDriver().start(AccountAndSecurityActivity::class.java).until { texts().contains("未绑定") }
        // Matches any masked number of that shape, since the one bound in one tap is not known to
        // the test.
        d.tap("activity_account_and_security_mobile_layout").until { texts().any { it.matches(Regex("1\\d\\d\\*{4}\\d{4}")) } }
    }

    @Test
    fun changeBoundPhone() {
        TestLogin.login("13800000012")
        val d = AppDriver().start(AccountAndSecurityActivity::class.java).until { texts().contains("138****0012") }
        d.tap("activity_account_and_security_mobile_layout")
        // The tap opens the change page at once, so it is asserted without waiting.
        assertTrue(d.activity is ChangeMobileActivity)
        // find throws while a view is absent, so runCatching turns it into a poll for step two's
        // field.
        d.tap("fragment_change_mobile_step1_action_button").until { runCatching { find("fragment_change_mobile_step2_et") }.isSuccess }
        d.type("fragment_change_mobile_step2_et", "13900000012").tap("fragment_change_mobile_step2_next_button")
            .until { BackendServer.lastVerifyCode("13900000012") != null }
        d.until { runCatching { find("view_input_et") }.isSuccess }
        d.type("view_input_et", BackendServer.lastVerifyCode("13900000012")!!).tap("fragment_change_mobile_step3_confirm_button")
            .until { d.activity is AccountAndSecurityActivity && texts().contains("139****0012") }
        assertTrue(d.dialogs().any { it is ChangeMobileSuccessTipsDialogFragment })
    }

    @Test
    fun bindWechatPayout() {
        TestLogin.login("13800000013")
        val d = AppDriver().start(RewardGetWayActivity::class.java).until { texts().contains("去绑定") }
        d.tap("activity_reward_get_way_wx_bind_status_tv")
        // The WeChat answer to the bind request, delivered as the SDK would.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-13" })
        d.until { lastToast() == "绑定成功" && texts().contains("微信用户e-13") }
        assertTrue(d.find("activity_reward_get_way_bind_wx_iv").isSelected)
        // Closes the page, so a later WeChat code in the same test run is not taken as another
        // binding.
        d.back() // closes the page, so it stops listening for WeChat codes in later tests
        // source 1 opens the bind-method page, which must list both Alipay and WeChat.
        AppDriver().start(BindRewardMethodActivity::class.java,
            Intent(app, BindRewardMethodActivity::class.java).putExtra("source", 1))
            .until { texts().any { "支付宝" in it } && texts().any { "微信" in it } }
    }

    @Test
    fun alipayCheck() {
        TestLogin.login("13800000014")
        val d = AppDriver().start(UserAliPayCheckActivity::class.java)
        d.tap("activity_alipay_btn_tv")
        // An empty form is refused with the account prompt before any request.
        d.until("请输入您的支付宝账号", toast("请输入您的支付宝账号"))
        d.type("ed_account", "alice@example.com").type("ed_name", "张三").type("ed_id_card", "11010519491231002X")
            .type("ed_phone", "13800000014").tapLater("activity_alipay_btn_tv")
            .until { d.dialogs().any { it is PayCheckResultDialog } }
        assertTrue(d.texts().contains("验证成功"))
    }

    @Test
    fun realNameAuth_badIdRefused_goodIdBinds() {
        TestLogin.login("13800000015")
        val d = AppDriver().start(RealNameAuthActivity::class.java)
            .until { runCatching { find("activity_real_name_auth_no_auth_action_button") }.isSuccess }
        d.type("activity_real_name_auth_no_auth_platform_real_name_et", "王五")
            .type("activity_real_name_auth_no_auth_platform_identity_number_et", "12345")
            .tap("activity_real_name_auth_no_auth_action_button").until("身份证号格式不正确", toast("身份证号格式不正确"))
        val page = d.activity
        // Keeps this page for the wait below, because a successful binding finishes it.
        d.type("activity_real_name_auth_no_auth_platform_identity_number_et", "110105194912310021")
            .tapLater("activity_real_name_auth_no_auth_action_button").until { page.isFinishing }
        val again = AppDriver().start(RealNameAuthActivity::class.java).until { texts().contains("*五") }
        // The id is masked to its first three and last four digits with eleven asterisks, eighteen
        // characters in all.
        assertTrue(again.texts().contains("110***********0021"))
    }

    @Test
    fun faceVerification() {
        TestLogin.login("13800000016")
        // Registers one front-facing camera with Robolectric so the camera screen finds a device
        // to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val d = AppDriver().start(FaceVerifyExplainActivity::class.java,
            Intent(app, FaceVerifyExplainActivity::class.java).putExtra("type", 1013))
        d.tap("activity_face_verify_explain_select_iv").tap("activity_face_verify_explain_action_btn")
            .tap("face_verify_example_action_btn")
        // Three taps lead from the explanation screen to CameraActivity with no wait in between.
        assertTrue(d.activity is CameraActivity)
        // the camera's picture (a device): a small JPEG where CameraActivity writes it
        val pic = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "face.jpg")
        // A 64×64 bitmap saved as a JPEG at quality 90, enough for the submit screen to upload.
        pic.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The submit screen is started directly with the picture already on disk.
        d.start(SubmitFaceInfoActivity::class.java, Intent(app, SubmitFaceInfoActivity::class.java).putExtra("type", 1))
            .until("校验成功", toast("校验成功"))
        assertTrue(d.texts().contains("身份核验成功"))
    }

    @Test
    fun failedFaceCheckLeavesWithoutSuccess() {
        TestLogin.login("13800000021")
        // a video too short to hold a face: the server refuses it
        File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "face.mp4").writeBytes(byteArrayOf(1, 2, 3))
        val successes = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so every success event is recorded while the
        // screen runs.
        val observer = Observer<String> { successes.add(it) }
        LiveEventBus.get<String>("check_new_user_success").observeForever(observer)
        try {
            val d = AppDriver().start(SubmitFaceInfoActivity::class.java, Intent(app, SubmitFaceInfoActivity::class.java).putExtra("type", 2))
                .until("身份核验失败") { texts().contains("身份核验失败") }
            // settle(200) gives a success event, if any, time to be posted after the tap.
            d.tap("activity_submit_face_info_bottom_btn").settle(200)
            assertEquals(listOf<String>(), successes)
        } finally {
            // Removed in finally, so a failed assertion cannot leave the observer catching events
            // from later tests.
            LiveEventBus.get<String>("check_new_user_success").removeObserver(observer)
        }
    }

    @Test
    fun changeIdentity() {
        TestLogin.login("13800000017")
        val vm = RealNameAuthViewModel()
        // Binds an identity through the view model first, so the page opens in its
        // already-verified state.
        vm.requestBindIdentity("李四", "110105194912310017", 0)
        // Waits on the result or on the error LiveData, so a refused binding ends the wait.
        TestLogin.await(vm.getResult(), vm.mBaseErrorLiveData)
        val d = AppDriver().start(RealNameAuthActivity::class.java).until { texts().contains("*四") }
        d.tap("activity_real_name_auth_success_change_identity_tv")
            .type("check_old_identity_name_et", "李四").type("check_old_identity_identity_et", "110105194912310017")
            .tap("check_old_identity_action_btn").until { d.activity is ChangeIdentityActivity }
        d.type("change_identity_name_et", "赵六").type("change_identity_identity_et", "110105194912310066")
            .tap("change_identity_action_btn").until { d.activity is RealNameAuthActivity }
        // A fresh page shows the masked new name, so the change reached the backend.
        AppDriver().start(RealNameAuthActivity::class.java).until { texts().contains("*六") }
    }

    @Test
    fun deleteAccountTips() {
        TestLogin.login("13800000018")
        val d = AppDriver().start(AccountAndSecurityActivity::class.java).until { texts().contains("138****0018") }
        d.tap("activity_account_and_security_delete_account_button")
        assertTrue(d.activity is DeleteAccountTipsActivity)
        d.tap("delete_account_contact_btn")
        // The contact button opens the in-app browser at once.
        assertTrue(d.activity is HaveTitleBrowserActivity)
    }

    @Test
    fun aboutUsDeleteUser() {
        val id = TestLogin.login("13800000019").userId
        val d = AppDriver().start(AboutUsActivity::class.java)
        // The about page's field is prefilled with the logged-in user's id.
        assertEquals(id.toString(), (d.find("about_us_et") as TextView).text.toString())
        // The delete tap answers with a toast that names that id.
        d.tap("about_us_btn").until("用户${id}已删除", toast("用户${id}已删除"))
        d.tapLater("activity_about_us_user_agreement_layout")
        assertTrue(d.activity is HaveTitleBrowserActivity)
    }

    @Test
    fun contactService() {
        TestLogin.login("13800000020")
        val d = AppDriver().start(RealNameAuthActivity::class.java)
        d.tap("app_top_navigation_right_iv")
        assertTrue(d.activity is HaveTitleBrowserActivity)
        // The browser gets its page through the "url" extra, which must point to a service page,
        // in any letter case.
        assertTrue(d.activity.intent.getStringExtra("url")!!.contains("service", ignoreCase = true))
    }
}
