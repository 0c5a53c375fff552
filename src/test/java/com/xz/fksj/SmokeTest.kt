package com.xz.fksj

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun appNameResolves() {
        val ctx = RuntimeEnvironment.getApplication()
        assertEquals("fksj", ctx.getString(R.string.app_name))
    }
}
