/*
 * Checks how a BaseActivity reacts to its ErrorViewModel under Robolectric. Error codes posted to
 * one LiveData either show a dialog or start another activity, and a status posted to another
 * LiveData shows and then hides a loading dialog. Each test gets a freshly set-up AboutUsActivity
 * and that activity's view model.
 */
package app.base

import android.os.Looper
import app.reward.dialog.SystemMaintenanceDialogFragment
import app.reward.dialog.VersionUpdateDialogFragment
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.AppDriver
import com.xz.fksj.ui.activity.login.LoginActivity
import com.xz.fksj.ui.activity.main.MainActivity
import com.xz.fksj.ui.activity.user.AboutUsActivity
import com.xz.fksj.ui.activity.user.RealNameAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private lateinit var activity: BaseActivity
    private lateinit var model: ErrorViewModel

    @Before
    fun openScreen() {
        BackendServer.use()
        // The cast only works if AboutUsActivity extends BaseActivity.
        activity = AppDriver().start(AboutUsActivity::class.java).activity as BaseActivity
        model = activity.getActivityViewModel(ErrorViewModel::class.java)
    }

    /**
     * Posts an error code, lets the observers run, and returns the class name of the activity it
     * started, or null if none was started.
     */
    private fun serverAnswers(code: Int): String? {
        model.mBaseErrorLiveData.value = ErrorDataBean(code, "code $code")
        // The posted value reaches its observers only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric removes the intent it returns, so each call sees only the starts caused by
        // its own code.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun serverCodesOpenWhatTheirCodeSays() {
        // Codes 605 and 608 start no activity but show a dialog instead.
        assertNull(serverAnswers(605))
        assertTrue(activity.dialogIsShowing(VersionUpdateDialogFragment::class.java.name))
        assertNull(serverAnswers(608))
        assertTrue(activity.dialogIsShowing(SystemMaintenanceDialogFragment::class.java.name))
        assertEquals(LoginActivity::class.java.name, serverAnswers(1002))
        assertEquals(MainActivity::class.java.name, serverAnswers(1008))
        assertEquals(RealNameAuthActivity::class.java.name, serverAnswers(1011))
    }

    @Test
    fun loadingDialogFollowsItsLiveData() {
        model.mLoadingDialogStatusLiveData.value = -1
        Thread.sleep(600) // the dialog shows after 400 ms unless hidden in between
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val shown = ShadowDialog.getLatestDialog()
        Thread.sleep(800) // it stays at least 700 ms
        // A status of 0 closes the loading dialog that -1 opened.
        model.mLoadingDialogStatusLiveData.value = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!shown.isShowing)
    }
}
