/*
 * Each invoke returns a new MediaPlayer, idle and with no data source.
 */
package com.lansalix.ad.ui.activity

import android.media.MediaPlayer

internal object MediaPlayerFactory : Function0<MediaPlayer> {
   override operator fun invoke(): MediaPlayer{return MediaPlayer()}
}
