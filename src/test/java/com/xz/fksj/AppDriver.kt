package com.xz.fksj

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives the app under Robolectric the way a user taps through it: starts an activity, follows the
 * activities it starts and finishes, taps views by id name or text, types, goes back, and reports the
 * screen (foreground activity, open dialogs, visible texts) with a PNG of it.
 */
class AppDriver {
    private val stack = ArrayList<ActivityController<out Activity>>()

    val activity: Activity get() = stack.last().get()

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): AppDriver {
        live.add(this)
        val i = intent ?: Intent(RuntimeEnvironment.getApplication(), cls)
        stack.add(Robolectric.buildActivity(cls, i).setup())
        settle()
        return this
    }

    /** Runs the main looper, opens the activities that were started and drops the finished ones. */
    fun settle(millis: Long = 0): AppDriver {
        frame(millis)
        repeat(20) {
            var changed = false
            val next = stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity }
                ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next?.component != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                stack.lastOrNull()?.pause()?.stop()
                stack.add(Robolectric.buildActivity(cls, next).setup())
                changed = true
            }
            while (stack.size > 0 && stack.last().get().isFinishing) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.lastOrNull()?.restart()?.resume()
                changed = true
            }
            frame()
            if (!changed) return this
        }
        return this
    }

    /** Runs the main looper for [millis] and one frame at least: the screen is laid out and drawn each frame. */
    private fun frame(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(millis, 16)))

    fun dialogs(): List<Any> {
        val out = ArrayList<Any>()
        fun walk(fm: FragmentManager) {
            for (f in fm.fragments) {
                if (f is DialogFragment && f.dialog?.isShowing == true) out.add(f)
                if (f.isAdded) walk(f.childFragmentManager)
            }
        }
        (activity as? FragmentActivity)?.let { walk(it.supportFragmentManager) }
        ShadowDialog.getShownDialogs().filter { d -> d.isShowing && out.none { (it as DialogFragment).dialog === d } }
            .forEach { out.add(it) }
        return out
    }

    private fun roots(): List<View> {
        val r = arrayListOf(activity.window.decorView)
        dialogs().forEach { d -> (if (d is DialogFragment) d.dialog else d as Dialog)?.window?.decorView?.let { r.add(it) } }
        return r
    }

    fun views(root: View = activity.window.decorView): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(): List<String> = roots().flatMap { views(it) }.filterIsInstance<TextView>()
        .mapNotNull { it.text?.toString()?.trim()?.takeIf { s -> s.isNotEmpty() } }

    /** The view with this id name, or else the one showing this text; topmost window first. */
    fun find(key: String): View {
        for (root in roots().reversed()) {
            val all = views(root)
            val id = activity.resources.getIdentifier(key, "id", activity.packageName)
            all.firstOrNull { id != 0 && it.id == id }?.let { return it }
            all.firstOrNull { it is TextView && it.text?.toString()?.trim() == key }?.let { return it }
        }
        throw AssertionError("no view '$key' on ${describe()}")
    }

    fun tap(key: String): AppDriver {
        val v = reach(find(key), key)
        var target: View? = v
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: v).performClick()
        return settle()
    }

    /**
     * Scrolls [v] into sight as a user scrolls its ScrollView, NestedScrollView or RecyclerView, and fails the
     * step when a user could not touch it: not shown, without width or height, or outside its window.
     */
    private fun reach(v: View, key: String): View {
        frame()
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        frame()
        if (v.isShown && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(Rect())) return v
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val name = if (v.id > 0) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName
        throw AssertionError("'$key' cannot be tapped: $name ${if (v.isShown) "" else "not shown, "}${v.width}x${v.height} " +
            "at (${at[0]},${at[1]}) in a ${v.rootView.width}x${v.rootView.height} window, on ${describe()}")
    }

    /** Moves the ViewPager2 or ViewPager with this id name on by one page, as a swipe does. */
    fun swipe(key: String): AppDriver {
        when (val v = find(key)) {
            is ViewPager2 -> v.setCurrentItem(v.currentItem + 1, false)
            is ViewPager -> v.setCurrentItem(v.currentItem + 1, false)
            else -> throw AssertionError("'$key' is no pager")
        }
        return settle()
    }

    fun type(key: String, text: String): AppDriver {
        (find(key) as EditText).setText(text)
        return settle()
    }

    fun back(): AppDriver {
        activity.onBackPressed()
        return settle()
    }

    fun describe(): String {
        if (stack.isEmpty()) return "no activity (all finished)"
        val ds = dialogs().joinToString { it.javaClass.simpleName }
        return "activity=${activity.javaClass.name} dialogs=[$ds] texts=${texts()}"
    }

    fun screenshot(file: File) {
        val d = activity.window.decorView
        val w = d.width.coerceAtLeast(1)
        val h = d.height.coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        for (root in roots()) {
            c.save()
            c.translate(((w - root.width) / 2).toFloat(), ((h - root.height) / 2).toFloat())
            root.draw(c)
            c.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Settles in real time (the app's requests answer on other threads) until cond holds, at most 10 s. */
    fun until(what: String = "expected screen", cond: AppDriver.() -> Boolean): AppDriver {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            settle(50)
            if (cond()) return this
            Thread.sleep(50)
        }
        throw AssertionError("no $what on ${describe()}")
    }

    fun on(cls: Class<*>) = until(cls.simpleName) { activity.javaClass == cls }

    fun showing(text: String) = until("'$text'") { texts().any { it.contains(text) } }

    /** A tap after the app's click debounce (800 ms) has passed since the last one. */
    fun tapLater(key: String): AppDriver {
        Thread.sleep(850)
        return tap(key)
    }

    fun fragment(cls: Class<out Fragment>): Fragment? {
        fun walk(fm: FragmentManager): Fragment? {
            for (f in fm.fragments) {
                if (cls.isInstance(f)) return f
                if (f.isAdded) walk(f.childFragmentManager)?.let { return it }
            }
            return null
        }
        return (activity as? FragmentActivity)?.let { walk(it.supportFragmentManager) }
    }

    companion object {
        private val live = ArrayList<AppDriver>()
        private val services = HashMap<String, ServiceController<Service>>()
        private var startId = 0

        /** FileDownloader's service: Android runs it in the app's ":filedownloader" process, which outlives screens and tests. */
        private val fileDownloader by lazy {
            Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        }

        /** Answers FileDownloader's bind of its service with that service's own binder: Robolectric has a single process. */
        fun answerFileDownloaderBind() {
            val app = RuntimeEnvironment.getApplication()
            val i = Intent(app, FileDownloadService.SeparateProcessService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, i.component, fileDownloader.onBind(i))
        }

        /**
         * Runs the commands started on the app's services as Android does: one instance a service, created once.
         * FileDownloader's own service runs through its bind (answerFileDownloaderBind).
         */
        fun runStartedServices() {
            val app = RuntimeEnvironment.getApplication()
            while (true) {
                val i = shadowOf(app).nextStartedService ?: return
                val name = i.component?.className ?: continue
                if (name.startsWith(FileDownloadService::class.java.name)) continue
                @Suppress("UNCHECKED_CAST")
                val c = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, i).create() }
                c.withIntent(i).startCommand(0, ++startId)
            }
        }

        /** Destroys the app's services, as when its process ends (FileDownloader's bind is let go with them). */
        fun stopServices() {
            services.values.forEach { it.destroy() }
            services.clear()
        }

        /**
         * Destroys the activities every driver left open, as the system does when a test's process ends: the
         * app's static event bus (LiveEventBus) keeps their observers, which would else act on the next test's events.
         */
        fun closeAll() {
            for (d in live) while (d.stack.isNotEmpty()) runCatching { d.stack.removeAt(d.stack.size - 1).pause().stop().destroy() }
            live.clear()
        }

        /** The last toast's text: ToastUtils puts it in the toast's own view rather than Toast.setText. */
        fun lastToast(): String? = ShadowToast.getTextOfLatestToast()
            ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
