/*
 * Holds network helpers: a flag for online requests that falls back to a settings value, a
 * connectivity check, and grouping of header values by name.
 */
package novel.network

import android.content.Context
import android.net.ConnectivityManager
import app.novel.settings.ChannelSettings
import com.bytedance.novel.proguard.bx
import java.util.ArrayList
import java.util.Locale
import java.util.TreeMap

object NetworkUtils {
    /**
     * Returns true when UrlRouter allows it; otherwise returns the audio setting, and any
     * Throwable while reading it counts as false.
     */
    fun isOnline() = if (UrlRouter.allowReqOnline()) {
        true
    } else {
        try {
            ChannelSettings.instance.audioConfig.getEnableNewAudio()
        } catch (ignore: Throwable) {
            false
        }
    }

    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null) return false

        return try {
            // A null context or any Exception here gives false.
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivity.activeNetworkInfo
            return null != networkInfo && networkInfo.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Names are lowercased with Locale.US into a case-insensitive map, so "Accept" and "accept"
     * share one list, with values in input order; keys come from a() and values from b().
     */
    fun groupValuesByName(headers: List<bx>): Map<String, List<String>> = TreeMap<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)
        .also { grouped ->
            headers.forEach { header ->
                grouped.getOrPut(header.a().lowercase(Locale.US)) {
                    ArrayList(2)
                } += header.b()
            }
        }
}
