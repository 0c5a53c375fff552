package com.xz.fksj

import android.app.Activity
import android.app.Dialog
import app.ui.dialog.RechargePopDialog
import com.xz.fksj.ui.activity.main.MainActivity
import android.app.Service
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import com.liulishuo.filedownloader.services.FileDownloadService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.backend.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.reflect.Modifier
import java.time.Duration
import java.util.Base64
import com.xz.fksj.app.MyApplication
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes.*
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode
import org.objectweb.asm.tree.FieldInsnNode
import org.objectweb.asm.tree.FieldNode
import org.objectweb.asm.tree.InsnList
import org.objectweb.asm.tree.InsnNode
import org.objectweb.asm.tree.LdcInsnNode
import org.objectweb.asm.tree.MethodInsnNode
import org.objectweb.asm.tree.MethodNode
import org.objectweb.asm.tree.VarInsnNode
import org.robolectric.internal.bytecode.RobolectricInternals
import org.robolectric.internal.bytecode.ShadowConstants
import sun.misc.Unsafe

/**
 * Drives the app under Robolectric the way a user taps through it: starts an activity, follows the
 * activities it starts and finishes, taps views by id name or text, types, goes back, and reports the
 * screen (foreground activity, open dialogs and popups, visible texts) with a PNG of it. What the app asks
 * of other apps and of the system is kept in [sent], not opened; the phone's answers are in [Phone].
 */
class AppDriver {
    private val stack = ArrayList<ActivityController<out Activity>>()

    val activity: Activity get() = stack.last().get()

    /** True once the app's last screen has closed. */
    val closed get() = stack.isEmpty()

    /** The intents the app started that none of its own screens answers, each with the screen that started it. */
    val sent = ArrayList<Pair<Intent, Activity>>()

    /** The other app's screen the user is in (the app started it), until back or that app's answer. */
    var away: Intent? = null
        private set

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
            val app = RuntimeEnvironment.getApplication()
            val next = shadowOf(app).nextStartedActivity
            val own = next?.let { it.component ?: app.packageManager.resolveActivity(it, 0)?.activityInfo?.let { a -> ComponentName(a.packageName, a.name) } }
            if (next != null && own != null && own.packageName == app.packageName) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(own.className) as Class<Activity>
                if (away == null) stack.lastOrNull()?.pause()?.stop()
                away = null
                // a singleTask screen already open comes to the front with the intent, the screens above it close
                val task = stack.indexOfFirst { it.get().javaClass == cls }
                    .takeIf { runCatching { app.packageManager.getActivityInfo(own, 0).launchMode }.getOrNull() == ActivityInfo.LAUNCH_SINGLE_TASK }
                if (task != null && task >= 0) {
                    while (stack.size > task + 1) stack.removeAt(stack.size - 1).destroy()
                    stack[task].newIntent(next.setComponent(own)).restart().resume()
                } else stack.add(Robolectric.buildActivity(cls, next.setComponent(own)).setup())
                changed = true
            } else if (next != null) {
                stack.lastOrNull()?.let { sent.add(next to it.get()) }
                if ((next.component ?: next.`package`) != null || next.type == APK) { // another app's screen (or the system installer's) comes to the front
                    if (away == null) stack.lastOrNull()?.pause()?.stop()
                    away = next
                }
                changed = true
            }
            for (c in stack.dropLast(1).filter { it.get().isFinishing }) { // finished while another screen opened over it
                stack.remove(c)
                c.destroy()
                changed = true
            }
            while (stack.size > 0 && stack.last().get().isFinishing) {
                // as Android does: the closing screen pauses, the one below resumes, then the closing one stops
                val top = stack.removeAt(stack.size - 1).pause()
                stack.lastOrNull()?.restart()?.resume()
                frame()
                Thread.sleep(16) // that frame takes its time, as on a phone: the closing screen stops once the one below has drawn
                top.stop().destroy()
                changed = true
            }
            frame()
            if (!changed) return this
        }
        return this
    }

    /**
     * Runs the main looper for [millis] and one frame at least: the screen is laid out and drawn each frame. The app's
     * clock moves on no faster than real time: a frame waits until as much real time has passed since the last one, so
     * a timer of the app never ends before the servers' clocks have run as long.
     */
    private fun frame(millis: Long = 0) {
        val step = maxOf(millis, 16)
        val early = step - (System.currentTimeMillis() - lastFrameEnd)
        if (early > 0) Thread.sleep(early)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        lastFrameEnd = System.currentTimeMillis()
        watchToasts()
    }

    fun dialogs(): List<Any> {
        val out = ArrayList<Any>()
        fun walk(fm: FragmentManager) {
            for (f in fm.fragments) {
                if (f is DialogFragment && f.dialog?.isShowing == true) out.add(f)
                if (f.isAdded) walk(f.childFragmentManager)
            }
        }
        (activity as? FragmentActivity)?.let { walk(it.supportFragmentManager) }
        ShadowDialog.getShownDialogs().filter { d -> d.isShowing && out.none { (it as DialogFragment).dialog === d } && ownedHere(d.context) }
            .forEach { out.add(it) }
        return out
    }

    /** True for a window made on the foreground screen (a dialog or popup of a screen below lies under it). */
    private fun ownedHere(context: android.content.Context) = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }

    /** The windows of the app's popups (PopupWindow) over its foreground screen. */
    private fun popupViews(): List<View> {
        val wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return ReflectionHelpers.getField<List<View>>(wm, "mViews").filter { v ->
            v.javaClass.name == "android.widget.PopupWindow\$PopupDecorView" && v.isShown && ownedHere(v.context)
        }
    }

    fun popups(): List<PopupWindow> = popupViews().map { ReflectionHelpers.getField(it, "this\$0") }

    /**
     * The foreground screen's windows, bottom first: the activity, its dialogs; a popup lies just over the window it
     * was shown from (a sub-window of it, as Android layers them), so a dialog shown later covers the screen's popup.
     */
    private fun roots(): List<View> {
        val popups = popupViews().toMutableList()
        val r = ArrayList<View>()
        fun add(w: View) {
            r.add(w)
            val over = popups.filter { w.windowToken != null && (it.layoutParams as? android.view.WindowManager.LayoutParams)?.token === w.windowToken }
            popups.removeAll(over)
            over.forEach { add(it) }
        }
        add(activity.window.decorView)
        dialogs().forEach { d -> (if (d is DialogFragment) d.dialog else d as Dialog)?.window?.decorView?.let { add(it) } }
        return r + popups
    }

    fun views(root: View = activity.window.decorView, hidden: Boolean = false): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE && !hidden) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(): List<String> = roots().flatMap { views(it) }.filterIsInstance<TextView>()
        .mapNotNull { it.text?.toString()?.trim()?.takeIf { s -> s.isNotEmpty() } }

    /** The view with this id name, or else the one showing this text; topmost window first. KEY#N: the Nth of them. */
    fun find(key: String): View {
        val n = key.substringAfterLast('#', "").toIntOrNull()
        val name = (if (n == null) key else key.substringBeforeLast('#')).replace("\\n", "\n") // a line break as printed
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        for (root in roots().reversed()) {
            val all = views(root)
            val found = all.filter { id != 0 && it.id == id }.ifEmpty { all.filter { it is TextView && it.text?.toString()?.trim() == name } }
            if (found.isNotEmpty()) return found.getOrNull((n ?: 1) - 1) ?: throw AssertionError("${found.size} views '$name' only, on ${describe()}")
        }
        throw AssertionError("no view '$key' on ${describe()}")
    }

    /**
     * Taps the middle of the view with a finger, or else the link (ClickableSpan) showing KEY in a text. A view
     * that another one covers there fails the step: the finger presses the one on top.
     */
    fun tap(key: String): AppDriver {
        // another app in front (the installer, a game) takes the finger: back comes to the app first
        if (away != null) throw AssertionError("'$key' cannot be tapped: another app is in front of ${describe()}")
        val v = reach(try { seek(key) } catch (e: AssertionError) { return tapLink(key) ?: throw e }, key)
        val target = generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable && it.isEnabled }
        touch(v, v.width / 2f, v.height / 2f) {
            // pressed, or View.PFLAG_PREPRESSED (0x02000000): touched inside a scrolling parent, before its tap timeout
            val got = views(v.rootView).lastOrNull { it.isClickable && (it.isPressed || (ReflectionHelpers.getField<Int>(it, "mPrivateFlags") and 0x02000000) != 0) }
            if (target != null && got != null && got !== target)
                throw AssertionError("'$key' cannot be tapped: ${name(got)} lies over it, on ${describe()}")
        }
        return settle()
    }

    /**
     * A finger on [v]'s window at ([x], [y]) of [v]: down ([pressed] then looks at what it pressed), moved by ([dx],
     * [dy]) and held there, up. The touch goes through the window (its screen's or dialog's dispatchTouchEvent) to
     * whatever lies on top at that point.
     */
    private fun touch(v: View, x: Float, y: Float, dx: Float = 0f, dy: Float = 0f, pressed: () -> Unit = {}) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, time: Long, part: Float) {
            val e = MotionEvent.obtain(t, t + time, action, at[0] + x + dx * part, at[1] + y + dy * part, 0)
            v.rootView.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0, 0f)
        try { pressed() } catch (e: AssertionError) { send(MotionEvent.ACTION_CANCEL, 0, 0f); throw e }
        if (dx != 0f || dy != 0f) for (i in 1..10) send(MotionEvent.ACTION_MOVE, i * 10L, i / 10f)
        send(MotionEvent.ACTION_UP, if (dx != 0f || dy != 0f) 400 else 50, 1f) // held still before lifting: no fling
    }

    private fun name(v: View) = if (v.id > 0) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName

    /** Finds [key] as a user looks for it: while it is not there, scrolls the screen's lists and scroll views down. */
    private fun seek(key: String): View {
        repeat(30) {
            runCatching { return find(key) }
            // the topmost window's largest list in sight (not a small ticker inside the page)
            val list = roots().reversed().firstNotNullOfOrNull { r -> views(r).filter {
                (it is RecyclerView || it is ScrollView || it is NestedScrollView) && it.isShown && it.getGlobalVisibleRect(Rect()) && it.canScrollVertically(1)
            }.maxByOrNull { it.height } } ?: return find(key)
            list.scrollBy(0, list.height / 2) // half a screen at a time, as a thumb scrolls
            frame()
        }
        return find(key)
    }

    /** Touches the middle of the link showing [text] inside a text, as a finger does (the text's movement method acts). */
    private fun tapLink(text: String): AppDriver? {
        for (tv in roots().reversed().flatMap { views(it) }.filterIsInstance<TextView>()) {
            val s = tv.text as? Spanned ?: continue
            val link = s.getSpans(0, s.length, ClickableSpan::class.java).firstOrNull { s.substring(s.getSpanStart(it), s.getSpanEnd(it)).contains(text) } ?: continue
            reach(tv, text)
            val at = (s.getSpanStart(link) + s.getSpanEnd(link)) / 2
            val line = tv.layout.getLineForOffset(at)
            val x = tv.layout.getPrimaryHorizontal(at) + tv.totalPaddingLeft - tv.scrollX
            val y = (tv.layout.getLineTop(line) + tv.layout.getLineBottom(line)) / 2f + tv.totalPaddingTop - tv.scrollY
            touch(tv, x, y)
            return settle()
        }
        return null
    }

    /**
     * Scrolls [v] into sight as a user scrolls its ScrollView, NestedScrollView or RecyclerView, and fails the
     * step when a user could not touch it: not shown, without width or height, or outside its window.
     */
    private fun reach(v: View, key: String): View {
        frame()
        // a window over v's that is touch-modal (a dialog; a popup unless it lets touches through) takes the finger
        roots().let { r -> r.drop(r.indexOf(v.rootView) + 1) }.lastOrNull {
            ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and
                (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
        }?.let { throw AssertionError("'$key' cannot be tapped: ${name(v)} lies under a window that takes the touch (${name(it)}), on ${describe()}") }
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        frame()
        if (v.isShown && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(Rect())) return v
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        throw AssertionError("'$key' cannot be tapped: ${name(v)} ${if (v.isShown) "" else "not shown, "}${v.width}x${v.height} " +
            "at (${at[0]},${at[1]}) in a ${v.rootView.width}x${v.rootView.height} window, on ${describe()}")
    }

    /** Moves the ViewPager2 or ViewPager on by one page, or drags a list or scroll view on with a finger across its
     *  width (a sideways one) or height. */
    fun swipe(key: String): AppDriver {
        when (val v = reach(find(key), key)) {
            is ViewPager2 -> v.setCurrentItem(v.currentItem + 1, false)
            is ViewPager -> v.setCurrentItem(v.currentItem + 1, false)
            else -> if (v.canScrollHorizontally(1)) touch(v, v.width - 1f, v.height / 2f, 1f - v.width, 0f)
                else if (v.canScrollVertically(1)) touch(v, v.width / 2f, v.height - 1f, 0f, 1f - v.height)
                else throw AssertionError("'$key' is no pager and does not scroll on, on ${describe()}")
        }
        return settle()
    }

    fun type(key: String, text: String): AppDriver {
        (find(key) as EditText).setText(text)
        return settle()
    }

    /** The back key: in another app it brings the user back; else a KEYCODE_BACK press to the topmost window. */
    fun back(): AppDriver {
        if (away != null) return comeBack()
        val top = roots().last()
        for (a in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(a, KeyEvent.KEYCODE_BACK))
        return settle()
    }

    /** The user comes back from the other app to the app's screen. */
    fun comeBack(): AppDriver {
        if (away != null) stack.lastOrNull()?.restart()?.resume()
        away = null
        return settle()
    }

    /** The user leaves the app with the home key for [millis] of real time, then comes back to it. */
    fun background(millis: Long): AppDriver {
        if (away == null) stack.last().pause().stop()
        pass(millis)
        if (away == null) stack.last().restart().resume()
        return settle()
    }

    /** Runs [block] while the backend stand-in answers nothing (its requests wait on its lock), as a network gone silent: requests end in a read timeout. */
    fun backendSilent(block: () -> Unit): AppDriver {
        synchronized(ReflectionHelpers.getStaticField<Any>(BackendServer::class.java, "running")) { block() }
        return this
    }

    /** Lets [millis] of real time pass while the main looper runs and the app's services work. */
    fun pass(millis: Long): AppDriver {
        val start = System.currentTimeMillis()
        val clock = SystemClock.uptimeMillis()
        while (System.currentTimeMillis() < start + millis) {
            runStartedServices()
            Thread.sleep(50)
            // the main looper's clock moves on as much as the real one did, no more (each settle adds frames of its own)
            val behind = clock + System.currentTimeMillis() - start - SystemClock.uptimeMillis()
            if (behind >= 16) settle(behind)
        }
        return this
    }

    /**
     * The app's process ends with its screens and services, and the launcher starts it as a new process does: with
     * none of the old process's objects (NewProcess) the application's onCreate runs again, while the stored values,
     * files and the backend stand-in's state stay.
     */
    fun relaunch(cleared: Boolean = false, phone: () -> Unit = {}): AppDriver {
        if (away == null) stack.lastOrNull()?.pause()?.stop()
        away = null
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).destroy()
        stopServices()
        phone() // the launch is on another phone
        val app = RuntimeEnvironment.getApplication()
        if (cleared) { // the app's data is cleared, as by a reinstall: stored values, preferences, files and databases go
            ShadowMMKV.clear()
            File(app.dataDir, "shared_prefs").list()?.forEach { app.getSharedPreferences(it.removeSuffix(".xml"), 0).edit().clear().commit() }
            app.databaseList().forEach { app.deleteDatabase(it) }
            app.filesDir.deleteRecursively()
            app.getExternalFilesDir(null)?.deleteRecursively() // the app's own external files (its APK downloads) go with it too
        }
        // none of the old process's objects: its callbacks and receivers on the application, the app's statics, the application's own fields
        ReflectionHelpers.getField<ArrayList<Any>>(app, "mActivityLifecycleCallbacks").removeIf { NewProcess.inScope(it.javaClass) }
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filter { NewProcess.inScope(it.javaClass) }.forEach { app.unregisterReceiver(it) }
        NewProcess.resetStatics()
        val fresh = app.javaClass.getDeclaredConstructor().newInstance()
        app.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach { it.isAccessible = true; it.set(app, it.get(fresh)) }
        app.onCreate()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(launch.component!!.className) as Class<Activity>, launch)
    }

    /** The foreground screen's WebView (shown or still hidden while its page loads), topmost window first. */
    fun webView(): WebView = webViewOrNull() ?: throw AssertionError("no web page on ${describe()}")

    private fun webViewOrNull() = roots().reversed().flatMap { views(it, true) }.filterIsInstance<WebView>().firstOrNull()

    /** The page's address: the one it loaded, else that of the data the app handed it (loadDataWithBaseURL). */
    private fun pageUrl(web: WebView) = shadowOf(web).lastLoadedUrl ?: shadowOf(web).lastLoadDataWithBaseURL?.let { it.historyUrl ?: it.baseUrl }

    /** The foreground WebView's page finishes loading, as its renderer reports it to the app's clients (when it has them). */
    fun pageLoaded(): AppDriver {
        val web = webView()
        val url = pageUrl(web)
        val data = shadowOf(web).lastLoadDataWithBaseURL?.data?.takeIf { shadowOf(web).lastLoadedUrl == null }
        // the phone reaches the code's web host at the address -Dfksj.web.activityUrl names (the stand-in's pages)
        val load = if (data != null) null else runCatching { URL(System.getProperty("fksj.web.activityUrl")?.takeIf { url!!.startsWith("http://activity.app.example/") }?.plus(url!!.substringAfter(".example/")) ?: url).openConnection() }.getOrNull()
        val type = runCatching { load?.contentType }.getOrNull()
        // an address that is no page (an APK) goes to the page's download listener, as the WebView hands it on
        val download = shadowOf(web).downloadListener
        if (download != null && type != null && !type.startsWith("text/")) {
            val disposition = load!!.getHeaderField("Content-Disposition")
            val length = load.contentLengthLong
            (load as? java.net.HttpURLConnection)?.disconnect()
            download.onDownloadStart(url, web.settings.userAgentString, disposition, type, length)
            return settle()
        }
        // the page's <title>, as the renderer reads it while it loads the page
        runCatching { Regex("<title>(.*?)</title>", RegexOption.DOT_MATCHES_ALL).find(data ?: load!!.getInputStream().bufferedReader().use { it.readText() })!!.groupValues[1].trim() }
            .onSuccess { web.webChromeClient?.onReceivedTitle(web, it) }
        (load as? java.net.HttpURLConnection)?.disconnect()
        web.webChromeClient?.onProgressChanged(web, 100)
        shadowOf(web).webViewClient?.onPageFinished(web, url)
        return settle()
    }

    /** The user follows a link to [url] (relative to the page's own) on the foreground page: the WebView asks its client first. */
    fun pageLink(url: String): AppDriver {
        val web = webView()
        val to = Uri.parse(URL(URL(pageUrl(web)), url).toString())
        val request = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, m, _ ->
            when (m.name) { "getUrl" -> to; "isForMainFrame", "hasGesture" -> true; "isRedirect" -> false; "getMethod" -> "GET"; else -> emptyMap<String, String>() }
        } as WebResourceRequest
        if (shadowOf(web).webViewClient?.shouldOverrideUrlLoading(web, request) != true) web.loadUrl(to.toString())
        return settle()
    }

    /**
     * What the read-bounty article page's own script does when its reader reaches the end: it posts its link's ctx
     * to its server's v1/read-bounty/read-finish (base64 JSON, as the server reads it); the app's WebView only shows it.
     */
    fun pageRead(): AppDriver {
        val url = shadowOf(webView()).lastLoadedUrl
        val con = URL(url.substringBefore("page/") + "v1/read-bounty/read-finish").openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        val body = """{"ctxData":"${Uri.parse(url).getQueryParameter("ctx")}"}"""
        con.outputStream.use { it.write(Base64.getEncoder().encode(body.toByteArray())) }
        val answer = JsonParser.parseString(con.inputStream.reader().readText()).asJsonObject
        if (answer["code"].asInt != 200) throw AssertionError("the page's report was refused: $answer")
        return settle()
    }

    private var toasts = ShadowToast.shownToastCount() + windowToasts

    /** The latest toast's text when a toast was shown since the last call. */
    fun newToast(): String? = (ShadowToast.shownToastCount() + windowToasts).takeIf { it > toasts }?.let { toasts = it; lastToast() }

    fun describe(): String {
        if (stack.isEmpty()) return "app closed"
        val ds = (dialogs() + popups()).joinToString { it.javaClass.simpleName }
        val other = away?.let { "in ${it.component?.packageName ?: it.`package` ?: "the system installer"}, over " } ?: ""
        val page = webViewOrNull()?.let { " page=${pageUrl(it)}" } ?: ""
        return "${other}activity=${activity.javaClass.name}$page dialogs=[$ds] texts=${texts().map { it.replace("\n", "\\n") }}"
    }

    fun screenshot(file: File) {
        val d = activity.window.decorView
        val w = d.width.coerceAtLeast(1)
        val h = d.height.coerceAtLeast(1)
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        for (root in roots()) {
            c.save()
            val lp = root.layoutParams as WindowManager.LayoutParams
            val at = Rect().also { Gravity.apply(lp.gravity, root.width, root.height, Rect(0, 0, w, h), lp.x, lp.y, it) }
            c.translate(at.left.toFloat(), at.top.toFloat())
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

    /** The main screen as a new user meets it each day: its recharge pop closed by its close icon, as the user closes it. */
    fun home() = start(MainActivity::class.java).until("recharge pop") { dialogs().any { it is RechargePopDialog } }.tap("dialog_iv_close")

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
        /** The real time at which the last frame of the app's looper ended. */
        private var lastFrameEnd = 0L

        /** An APK's type: an intent that hands one over opens the system installer. */
        const val APK = "application/vnd.android.package-archive"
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
         * Destroys the activities every driver left open, and the services, as the system does when a test's process ends: the
         * app's static event bus (LiveEventBus) keeps their observers, which would else act on the next test's events.
         */
        fun closeAll() {
            for (d in live) while (d.stack.isNotEmpty()) runCatching { d.stack.removeAt(d.stack.size - 1).pause().stop().destroy() }
            live.clear()
            stopServices()
            // FileProvider keeps the roots of the ended test's directories; the next test's files lie elsewhere
            ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        }

        private val toastViews = java.util.Collections.newSetFromMap(java.util.WeakHashMap<View, Boolean>())
        private var windowToasts = 0
        private var windowToast: String? = null
        private var windowToastAt = 0 // the system toasts shown by then: a later one is the last toast

        /** Notes each toast that ToastUtils shows in a window of its own, as it does when the floating window is allowed. */
        private fun watchToasts() {
            val wm = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
            for (v in ReflectionHelpers.getField<List<View>>(wm, "mViews")) {
                if ((v.layoutParams as? WindowManager.LayoutParams)?.title != "ToastWithoutNotification" || !toastViews.add(v)) continue
                windowToasts++
                windowToast = v.findViewById<TextView>(android.R.id.message)?.text?.toString()
                windowToastAt = ShadowToast.shownToastCount()
            }
        }

        /** The last toast's text: ToastUtils puts it in the toast's own view rather than Toast.setText. */
        fun lastToast(): String? = windowToast?.takeIf { windowToastAt == ShadowToast.shownToastCount() } ?: ShadowToast.getTextOfLatestToast()
            ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}

/**
 * A new process starts with none of the old one's objects: the app's own classes (those of its sources and stand-ins,
 * but the servers' stand-ins, which keep their state as servers do; and the event bus its objects observe) that the
 * old process initialised get their static fields back as their static initialisers make them (object declarations,
 * companion lazies, singletons' instances). An initialiser runs again in a hidden nestmate of its class that writes
 * the class's fields (final ones too) through Unsafe; the fields it does not set go back to their defaults.
 */
private object NewProcess {
    private val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
    private val kept = listOf("stubs.backend.", "app.voice.sdk.api.VoiceAdServer")
    private val sources = listOf(File("src/main/java"), File("stubs/java"))
    private val loader = MyApplication::class.java.classLoader

    private fun node(name: String) = loader.getResourceAsStream(name.replace('.', '/') + ".class")?.use { ClassNode().also { n -> ClassReader(it).accept(n, 0) } }

    private fun own(name: String, node: ClassNode) = kept.none { name.startsWith(it) } && (name.startsWith("com.jeremyliao.liveeventbus.") ||
        node.sourceFile?.let { f -> sources.any { File(it, name.substringBeforeLast('.', "").replace('.', '/') + "/" + f).exists() } } == true)

    fun inScope(cls: Class<*>) = cls.name.substringBefore("\$\$Lambda").let { n -> node(n)?.let { own(n, it) } == true }

    fun resetStatics() {
        val loaded = loader.javaClass.getMethod("isClassLoaded", String::class.java)
        val dir = File(MyApplication::class.java.getResource("MyApplication.class")!!.toURI()).parentFile.resolve("../../../..").normalize()
        for (name in dir.walk().filter { it.name.endsWith(".class") }.map { it.relativeTo(dir).path.removeSuffix(".class").replace(File.separatorChar, '.') }) {
            if (name.substringAfterLast('.').substringBefore('$') == "R" || loaded.invoke(loader, name) != true) continue
            val cls = Class.forName(name, false, loader)
            @Suppress("DEPRECATION")
            if (cls.isInterface || cls.isEnum || unsafe.shouldBeInitialized(cls)) continue
            val node = node(name)!!.takeIf { own(name, it) } ?: continue
            runCatching { reset(cls, node) }.onFailure { println("    statics of $name not reset: $it") }
        }
    }

    private fun reset(cls: Class<*>, node: ClassNode) {
        val fields = node.fields.filter { it.access and ACC_STATIC != 0 && it.value == null } // constants stay
        if (fields.isEmpty()) return
        // Robolectric's instrumented classes keep their initialiser as __staticInitializer__
        val instrumented = cls.declaredFields.any { it.name == ShadowConstants.CLASS_HANDLER_DATA_FIELD_NAME }
        val clinit = node.methods.firstOrNull { it.name == "<clinit>" }.takeUnless { instrumented }
        val h = ClassNode().apply { version = maxOf(node.version, V1_5); access = ACC_PUBLIC or ACC_SUPER; name = node.name + "\$\$NewProcess"; superName = "java/lang/Object" }
        h.fields.add(FieldNode(ACC_PUBLIC or ACC_STATIC, "U", "Lsun/misc/Unsafe;", null, null))
        val run = MethodNode(ACC_PUBLIC or ACC_STATIC, "run", "()V", null, null).also { clinit?.accept(it) }
        val set = clinit?.instructions?.filterIsInstance<FieldInsnNode>()?.filter { it.opcode == PUTSTATIC && it.owner == node.name }?.map { it.name }.orEmpty()
        val zero = InsnList()
        for (f in fields) {
            val t = Type.getType(f.desc)
            val kind = if (t.sort >= Type.ARRAY) "Object" else t.className.replaceFirstChar { it.uppercase() }
            h.methods.add(MethodNode(ACC_STATIC, "put\$${f.name}", "(${f.desc})V", null, null).apply {
                instructions.add(FieldInsnNode(GETSTATIC, h.name, "U", "Lsun/misc/Unsafe;"))
                instructions.add(LdcInsnNode(Type.getObjectType(node.name)))
                instructions.add(LdcInsnNode(unsafe.staticFieldOffset(cls.getDeclaredField(f.name))))
                instructions.add(VarInsnNode(t.getOpcode(ILOAD), 0))
                val v = if (kind == "Object") "Ljava/lang/Object;" else f.desc
                instructions.add(MethodInsnNode(INVOKEVIRTUAL, "sun/misc/Unsafe", "put${kind}Volatile", "(Ljava/lang/Object;J$v)V"))
                instructions.add(InsnNode(RETURN))
            })
            if (f.name in set) continue
            zero.add(InsnNode(when (t.sort) { Type.LONG -> LCONST_0; Type.FLOAT -> FCONST_0; Type.DOUBLE -> DCONST_0; Type.OBJECT, Type.ARRAY -> ACONST_NULL; else -> ICONST_0 }))
            zero.add(MethodInsnNode(INVOKESTATIC, h.name, "put\$${f.name}", "(${f.desc})V"))
        }
        for (i in run.instructions.toArray()) if (i is FieldInsnNode && i.opcode == PUTSTATIC && i.owner == node.name)
            run.instructions.set(i, MethodInsnNode(INVOKESTATIC, h.name, "put\$${i.name}", "(${i.desc})V"))
        if (clinit == null) run.instructions.add(InsnNode(RETURN))
        run.instructions.insert(zero)
        h.methods.add(run)
        val lookup = MethodHandles.privateLookupIn(cls, MethodHandles.lookup())
            .defineHiddenClass(ClassWriter(ClassWriter.COMPUTE_MAXS).also { h.accept(it) }.toByteArray(), true, MethodHandles.Lookup.ClassOption.NESTMATE)
        lookup.findStaticSetter(lookup.lookupClass(), "U", Unsafe::class.java).invokeWithArguments(unsafe)
        lookup.findStatic(lookup.lookupClass(), "run", MethodType.methodType(Void.TYPE)).invokeWithArguments()
        if (instrumented) RobolectricInternals.performStaticInitialization(cls)
    }
}
