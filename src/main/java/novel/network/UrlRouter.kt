package novel.network

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import novel.EnvironmentUtils
import novel.channel.NovelChannelHost
import novel.core.NovelSdk

/**
 * Opens the novel pages' links and says whether the channel may ask for online content.
 */
object UrlRouter {
    private var host: NovelSdk? = null
    private var appContext: Context? = null

    fun init(sdk: NovelSdk, context: Context) {
        host = sdk
        appContext = context.applicationContext ?: context
    }

    /**
     * Online requests need an installed host whose environment allows them, a bridge host set up,
     * and a connected network.
     */
    fun allowReqOnline(): Boolean {
        val sdk = host ?: return false
        if (!NovelSdk.isInitialized() || EnvironmentUtils.getEnvironment()?.allowOnlineRequest() != true) {
            return false
        }
        val bridgeName = (sdk as? NovelChannelHost)?.uiBridge?.bridgeName
        return !bridgeName.isNullOrEmpty() && NetworkUtils.isNetworkConnected(appContext)
    }

    /**
     * Starts the activity that handles uri, with extras and, for web links, the channel's request
     * headers. The listener hears whether one was found.
     */
    fun openUri(context: Context?, uri: Uri, extras: Bundle, listener: ((Boolean) -> Unit)?) {
        val ctx = context ?: appContext
        if (ctx == null) {
            listener?.invoke(false)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).putExtras(extras)
        if (uri.scheme == "http" || uri.scheme == "https") {
            (host as? NovelChannelHost)?.uiBridge?.headers?.let { headers ->
                intent.putExtra("headers", Bundle().apply { headers.forEach { (k, v) -> putString(k, v) } })
            }
        }
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val found = intent.resolveActivity(ctx.packageManager) != null
        if (found) {
            ctx.startActivity(intent)
        }
        listener?.invoke(found)
    }
}
