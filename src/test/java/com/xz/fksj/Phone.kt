package com.xz.fksj

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.SurfaceView
import com.alipay.sdk.app.OpenAuthTask
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.xz.fksj.utils.business.LoginUtils
import com.xz.fksj.wxapi.WXEntryActivity
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.DERBitString
import org.bouncycastle.asn1.DERNull
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.pkcs.RSAPublicKey
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo
import org.bouncycastle.asn1.x509.Time
import org.bouncycastle.asn1.x509.V1TBSCertificateGenerator
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowSurfaceView
import org.json.JSONObject
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.math.BigInteger
import java.util.Date
import java.util.UUID
import java.util.zip.ZipInputStream

/**
 * The rest of the user's phone, for AppDriver: the apps installed on it (WeChat, QQ and Alipay signed as their
 * SDKs check), those apps' answers, the system installer and the gallery. Each answers only what the app asked
 * of it (the intents in AppDriver.sent).
 */
object Phone {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The apps installed on the phone, and those that every phone of the start command has (WeChat, QQ, Alipay). */
    private val installed = LinkedHashSet<String>()
    private var everyPhone = emptySet<String>()

    /** Installs the app [pkg] with a launcher screen, signed with the X.509 certificate [cert]. */
    @Suppress("DEPRECATION")
    fun install(pkg: String, cert: ByteArray? = null, version: Int = 1) {
        installed.add(pkg)
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            versionCode = version
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
            signatures = cert?.let { arrayOf(Signature(it)) }
        })
        val main = ComponentName(pkg, "$pkg.MainActivity")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * WeChat, QQ and Alipay: WeChat signed with the certificate its SDK compares (WXApiImplComm), Alipay with the
     * public key in the Alipay SDK's own entry for it (minified: package, least version, key modulus) and the newer
     * of that version and the least one OpenAuthTask asks for.
     */
    fun installOtherApps() {
        install("com.tencent.mm", Signature(ReflectionHelpers.getStaticField<String>(
            Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE")).toByteArray())
        install("com.tencent.mobileqq")
        val alipay = ReflectionHelpers.getStaticField<Any>(Class.forName("com.alipay.sdk.m.l.a"), "b")
        install(ReflectionHelpers.getField(alipay, "a"), certificate(BigInteger(ReflectionHelpers.getField<String>(alipay, "c"), 16)),
            maxOf(ReflectionHelpers.getField<Int>(alipay, "b"), ReflectionHelpers.getStaticField<Int>(OpenAuthTask::class.java, "g")))
        everyPhone = installed.toSet()
    }

    /**
     * Another phone (a friend's) in the user's hand: its own device ids (IMEI, Android id and the OAID the OAID SDK
     * makes from it), its own storage, and just the apps every phone has: none that the app or the run installed.
     */
    fun newPhone() {
        (installed - everyPhone).forEach { shadowOf(app.packageManager).apply { removeActivity(ComponentName(it, "$it.MainActivity")); removePackage(it) } }
        installed.retainAll(everyPhone)
        val id = UUID.randomUUID()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id.toString().replace("-", "").take(16))
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei("86" + (id.leastSignificantBits and Long.MAX_VALUE).toString().padStart(13, '0').take(13))
        @Suppress("DEPRECATION")
        Environment.getExternalStorageDirectory().listFiles()?.forEach { it.deleteRecursively() }
    }

    /** A certificate for the RSA key with [modulus]: what an SDK reads of a signature (it checks no signature of it). */
    private fun certificate(modulus: BigInteger): ByteArray {
        val signedWith = AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE)
        val name = X500Name("CN=Alipay")
        val tbs = V1TBSCertificateGenerator().apply {
            setSerialNumber(ASN1Integer(1))
            setSignature(signedWith)
            setIssuer(name)
            setSubject(name)
            setStartDate(Time(Date(0)))
            setEndDate(Time(Date(4_102_444_800_000)))
            setSubjectPublicKeyInfo(SubjectPublicKeyInfo(AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                RSAPublicKey(modulus, BigInteger.valueOf(65537))))
        }.generateTBSCertificate()
        return DERSequence(arrayOf(tbs, signedWith, DERBitString(ByteArray(1)))).encoded
    }

    /** WeChat answers the app's last request to it, of [resp]'s type, as the WeChat app does: through WXEntryActivity. */
    fun wechat(d: AppDriver, resp: BaseResp) {
        check(last(d, "com.tencent.mm")?.getIntExtra("_wxapi_command_type", 0) == resp.type) { "the app sent WeChat no such request" }
        d.comeBack()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup()
        entry.get().onResp(resp)
        entry.pause().stop().destroy() // the entry screen closes (its start is counted off, as the app's stop counts it)
        d.settle()
    }

    /** Alipay answers the app's sign-in request (status 9000) with [code]. */
    fun alipay(d: AppDriver, code: String) {
        checkNotNull(last(d, "com.eg.android.AlipayGphone")) { "the app sent Alipay no request" }
        d.comeBack()
        LoginUtils.openAuthCallback.onResult(9000, "", Bundle().apply { putString("auth_code", code) })
        d.settle()
    }

    /** QQ answers the app's login request (its auth screen, opened for a result) with openid [openId] and a token made from it. */
    fun qq(d: AppDriver, openId: String) {
        val (i, from) = d.sent.lastOrNull { it.first.component?.packageName == "com.tencent.mobileqq" } ?: throw AssertionError("the app sent QQ no request")
        d.comeBack()
        val token = UUID.nameUUIDFromBytes(openId.toByteArray()).toString().replace("-", "")
        val resp = JSONObject().put("ret", 0).put("openid", openId).put("access_token", token).put("expires_in", 7776000)
        shadowOf(from).receiveResult(i, Activity.RESULT_OK, Intent().putExtra(Constants.KEY_RESPONSE, resp.toString()))
        d.settle()
    }

    /** The last intent the app sent to the app [pkg]. */
    private fun last(d: AppDriver, pkg: String) = d.sent.lastOrNull { (it.first.component?.packageName ?: it.first.`package`) == pkg }?.first

    /**
     * The system installer installs the last APK the app handed it, as the package its manifest names, and tells
     * the phone (PACKAGE_ADDED) and the app (RESULT_OK, when it asked for a result). Answers the package.
     */
    fun installApk(d: AppDriver): String {
        val (i, from) = d.sent.lastOrNull { it.first.type == AppDriver.APK }
            ?: throw AssertionError("the app handed no APK to the installer, on ${d.describe()}")
        val pkg = apkPackage(apks().first { it.name == i.data!!.lastPathSegment }.inputStream()) ?: throw AssertionError("the APK names no package")
        if (pkg != app.packageName) install(pkg) // the app's own update replaces it in place
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        if (i.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false)) shadowOf(from).receiveResult(i, Activity.RESULT_OK, null)
        d.comeBack() // the installer closes onto the app
        return pkg
    }

    /** The package an APK's manifest names (the backend stand-in's APKs carry it in META-INF/MANIFEST.MF). */
    fun apkPackage(apk: InputStream): String? = ZipInputStream(apk).use { zip ->
        generateSequence { zip.nextEntry }.firstOrNull { it.name == "META-INF/MANIFEST.MF" } ?: return null
        zip.bufferedReader().lineSequence().firstOrNull { it.startsWith("Package:") }?.substringAfter(':')?.trim()
    }

    /** The APK files in the app's storage (its FileProvider URIs name them by their last path segment). */
    private fun apks() = listOfNotNull(app.filesDir, app.getExternalFilesDir(null)).flatMap { it.walk().filter { f -> f.extension == "apk" } }

    /** The gallery answers the app's last image pick (ACTION_PICK or GET_CONTENT) with [image], a media-store entry. */
    fun pick(d: AppDriver, image: File) {
        val (i, from) = d.sent.lastOrNull { it.first.action == Intent.ACTION_PICK || it.first.action == Intent.ACTION_GET_CONTENT }
            ?: throw AssertionError("the app asked for no image, on ${d.describe()}")
        val uri = Uri.parse("content://media/external/images/media/1")
        ShadowContentResolver.registerProviderInternal(uri.authority, MediaEntry(image))
        shadowOf(from).receiveResult(i, Activity.RESULT_OK, Intent().setData(uri))
        d.settle()
    }

    /** The phone's media store, as far as a picked image goes: its file. */
    private class MediaEntry(private val file: File) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(file.path)) }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}

/**
 * The phone's package parser: PackageManager.getPackageArchiveInfo reads the package an APK's manifest names when
 * the app asks, as Android parses the file then (a download that ends just before the app's check is read whole).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class PhonePackageManager : ShadowApplicationPackageManager() {
    @Implementation
    override fun getPackageArchiveInfo(archiveFilePath: String, flags: Int): PackageInfo? =
        File(archiveFilePath).takeIf { it.isFile }?.let { f -> runCatching { f.inputStream().use { Phone.apkPackage(it) } }.getOrNull() }
            ?.let { pkg -> PackageInfo().apply { packageName = pkg } } ?: super.getPackageArchiveInfo(archiveFilePath, flags)
}

/**
 * The phone's camera, for the start command (StartApp's config): Robolectric's camera (open, preview, recorder)
 * with a shot as a phone takes it: the callbacks come after the call, on the looper, and the JPEG is a picture of
 * the camera's picture size (a plain frame: what it sees is not played), where Robolectric's hands over no bytes.
 */
@Suppress("DEPRECATION")
@Implements(Camera::class)
class PhoneCamera : ShadowCamera() {
    @RealObject
    private lateinit var camera: Camera

    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        val size = camera.parameters.pictureSize
        val shot = ByteArrayOutputStream().also {
            Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        stopPreview() // a shot stops the preview; the app starts it again
        Handler(Looper.getMainLooper()).post {
            shutter?.onShutter()
            raw?.onPictureTaken(null, camera)
            jpeg?.onPictureTaken(shot, camera)
        }
    }
}

/**
 * The phone's display, for the start command: a SurfaceView's surface is made once its window shows it (its
 * holder's callbacks hear surfaceCreated and surfaceChanged with the view's size), where Robolectric makes none.
 */
@Implements(SurfaceView::class)
class PhoneSurfaceView : ShadowSurfaceView() {
    @RealObject
    private lateinit var view: SurfaceView

    @Implementation
    override fun onAttachedToWindow() {
        view.post {
            for (callback in fakeSurfaceHolder.callbacks.toList()) callback.surfaceCreated(fakeSurfaceHolder)
            fakeSurfaceHolder.emitSurfaceChanged(PixelFormat.OPAQUE, view.width, view.height)
        }
    }
}
