/*
 * Provides a hold-to-record microphone button. The inflated layout's views are kept as fields,
 * every touch is routed to onTouchEvent, and the press, slide and release sequence drives a
 * RecordListener and the visible animations. A press inside voiceImageLayout with RECORD_AUDIO
 * granted calls onRecordStart, plays a start sound, shows a decoration GIF and sets recording.
 * Sliding out, lifting or cancelling then calls showStopped, which fires onRecordStop and disables
 * the view. Callers use resetState to return to idle and showVoiceIntroduce to swap to the
 * introduction layout; the recording flag keeps a stop from being reported twice per gesture.
 */
package com.lansalix.ad.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lansalix.ad.R
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.bumptech.glide.Glide
import java.io.IOException

class CustomVoiceImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var viewContext: Context = context
    var voiceParseIcon: ImageView
    var voiceButtonAnim: ImageView
    var voiceButton: ImageView
    var introduceAnim: ImageView
    var voiceIntroduceLayout: View
    /**
     * The cast is to a nullable type, so a layout without the progressbar id leaves this field
     * null instead of throwing.
     */
    var voiceIntroduceProgress: CircularProgressView?
    var rippleView: RippleView
    var voiceImageLayout: View
    var decorationAnim: ImageView
    var readingIcon: ImageView
    /**
     * The record flow on press runs only when this is set, but the permission-denied branch and
     * showStopped dereference it with !!, so it must be assigned before the user can touch the
     * view.
     */
    var recordListener: RecordListener? = null
    interface RecordListener {
        fun onRecordStart()

        fun onRecordStop()

        fun onRecordReset()

        //没有声音权限
        fun onRecordPermissionDenied()

        fun onRecordHold()

        fun onRecordCancel()
    }

    /**
     * It is true from a successful press until showStopped or resetState. The MOVE and UP handlers
     * check it so that onRecordStop fires at most once per recording.
     */
    var recording: Boolean = false


    init {
        // The layout is inflated with attachToRoot false and added below, so its root becomes a
        // child of this FrameLayout.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.xzvoice_weight_voice_btn_layout, this, false)
        voiceButtonAnim = (view.findViewById(R.id.detail_voice_btn_animation) as ImageView)
        decorationAnim = (view.findViewById(R.id.detail_voice_decoration_animation) as ImageView)
        voiceImageLayout = (view.findViewById(R.id.detail_voice_btn_layout) as FrameLayout)
        rippleView = (view.findViewById(R.id.detail_voice_ripple) as RippleView)
        voiceButton = (view.findViewById(R.id.detail_voice_btn) as ImageView)
        readingIcon = (view.findViewById(R.id.xzvoice_iv_reading) as ImageView)
        introduceAnim = (view.findViewById(R.id.iv_voice_introduce_anim) as ImageView)
        voiceIntroduceLayout = (view.findViewById(R.id.fl_voice_introduce) as FrameLayout)
        voiceIntroduceProgress = (view.findViewById(R.id.progressbar) as CircularProgressView?)
        voiceParseIcon = (view.findViewById(R.id.iv_voice_parse) as ImageView)

        view?.let {
            this.addView(it)
        }
    }

    /**
     * Returns the visuals to idle: it notifies the listener first, hides the GIF views, and sets
     * rippleView.running back to true with an invalidate so it redraws at once. It does not change
     * isEnabled, so a view disabled by showStopped stays disabled.
     */
    public fun resetState() {
        recordListener?.onRecordReset()
        recording = false
        voiceButtonAnim.visibility = View.GONE
        voiceParseIcon.visibility = View.INVISIBLE
        decorationAnim.visibility = View.GONE
        rippleView.running = true
        rippleView.invalidate()
    }

    /**
     * Returning true claims every gesture from the children, so the inner ImageViews never receive
     * touches and all handling happens in onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view still consumes the event, so nothing beneath it reacts, but it does
        // nothing else; showStopped and showVoiceIntroduce rely on this to lock the button.
        if (!isEnabled) return true
        val x = event.x
        val y = event.y
        // voiceImageLayout's edges are in its parent's coordinates and are compared with event.x
        // and event.y of this view. For example, with horizontal bounds 40..200, a touch at x=20
        // counts as outside.
        val locationX = intArrayOf(voiceImageLayout.left, voiceImageLayout.right)
        val locationY = intArrayOf(voiceImageLayout.top, voiceImageLayout.bottom)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (x > locationX[1] || x < locationX[0] || y > locationY[1] || y < locationY[0]) {
                    // Returning false for a DOWN outside the button declines the whole gesture, so
                    // no MOVE or UP from it reaches this method.
                    return false
                }

                if (ContextCompat.checkSelfPermission(
                        SpeechVoice.application,
                        android.Manifest.permission.RECORD_AUDIO
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    recordListener!!.onRecordPermissionDenied()
                } else {
                    recordListener?.let {
                        // The result is only logged. The check scans active recording
                        // configurations (API 24+) for a MIC client source and does not stop the
                        // recording from starting.
                        var isMicrophoneOccupiedByOtherApp = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            val audioManager = SpeechVoice.application
                                .getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            val activeRecordingConfigurations =
                                audioManager.activeRecordingConfigurations
                            for (config in activeRecordingConfigurations) {
                                val clientAudioSource = config.clientAudioSource
                                if (clientAudioSource == MediaRecorder.AudioSource.MIC) {
                                    // 麦克风正在被其他应用占用
                                    isMicrophoneOccupiedByOtherApp = true
                                    break
                                }
                            }
                        }

                        AppUtils.logInfo(if (isMicrophoneOccupiedByOtherApp) "麦克风被占用" else "麦克风未被占用")

                        it.onRecordStart()
                        recording = true
                        rippleView?.running = false
                        // A fresh player is created for each press and plays the bundled start
                        // sound. It releases itself on completion, or is released in the catch if
                        // the asset cannot be opened or prepared; prepare() is synchronous.
                        val mediaPlayer = MediaPlayer()
                        val assetManager = resources.assets
                        try {
                            val assetFileDescriptor = assetManager.openFd("start_record_voice.mp3")
                            mediaPlayer.setDataSource(
                                assetFileDescriptor.fileDescriptor,
                                assetFileDescriptor.startOffset,
                                assetFileDescriptor.length
                            )
                            assetFileDescriptor.close()
                            mediaPlayer.setOnCompletionListener { mp -> mp.release() }
                            mediaPlayer.prepare()
                            mediaPlayer.start()
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                            mediaPlayer.release()
                        }

                        decorationAnim.visibility = View.VISIBLE
                        Glide.with(this).asGif()
                            .load(R.drawable.xz_voice_detail_voice_decoration_animation_dialog)
                            .into(decorationAnim)

                    }

                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Leaving the button's rectangle during a recording ends it the same way as
                // lifting the finger does.
                if (x > locationX[1] || x < locationX[0] || y > locationY[1] || y < locationY[0]) {
                    // 滑出区域

                    recordListener?.let {
                        if (recording) {
                            showStopped()
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                recordListener?.let {
                    // The recording check keeps an UP that follows a slide-out stop, or a denied
                    // permission, from triggering a stop.
                    if (recording) {
                        showStopped()
                    }
                }
            }
        }
        return true
    }

    /**
     * Switches to the parsing state: it hides the decoration, reading icon and button animation,
     * shows voiceParseIcon with its GIF, clears recording, notifies onRecordStop and disables the
     * view, so later touches are ignored.
     */
    fun showStopped() {
        decorationAnim.visibility = View.INVISIBLE
        readingIcon.visibility = View.INVISIBLE
        recording = false
        voiceButtonAnim.visibility = View.INVISIBLE
        voiceParseIcon.visibility = View.VISIBLE
        Glide.with(this).asGif().load(
            R.drawable.xz_voice_detail_voice_btn_image_animation_dialog

        ).into(voiceParseIcon)

        recordListener!!.onRecordStop()
        isEnabled = false
    }

    /**
     * Locks the button and swaps the button layout for the introduction layout with its GIF. This
     * load uses viewContext as the Glide scope, while the other loads use the view.
     */
    fun showVoiceIntroduce() {
        isEnabled = false
        voiceIntroduceLayout.visibility = View.VISIBLE
        voiceImageLayout.visibility = View.INVISIBLE
        Glide.with(viewContext).asGif()
            .load(R.drawable.xz_voice_voice_introduce)
            .into(introduceAnim)
    }

}
