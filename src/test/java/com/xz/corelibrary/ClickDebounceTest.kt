/*
 * Checks singleClick's 800 ms debounce: a second tap right after the first is dropped, and a tap
 * counts again once the last click time lies beyond that window.
 */
package com.xz.corelibrary

import android.view.View
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.singleClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClickDebounceTest {
    @Test
    fun secondTapInsideTheDebounceTimeIsIgnored() {
        val view = View(RuntimeEnvironment.getApplication())
        var taps = 0
        view.singleClick(800) { taps++ }
        view.performClick()
        view.performClick()
        assertEquals(1, taps)
        // Moves the recorded click 1000 ms back, past the window, so the test does not have to
        // wait.
        view.lastClickTime -= 1000
        view.performClick()
        assertEquals(2, taps)
    }
}
