/*
 * Runs a front-camera capture screen around four pieces of shared state: camera and recorder hold
 * the open devices, surfaceReady tracks the preview surface, and busy blocks the action button
 * while a capture is pending. openCamera succeeds only when the surface exists and the permissions
 * are granted, so it is tried from surfaceCreated, from the permission result and again on a
 * button tap. A photo callback or a timed recording then hands off to the next screen. Losing the
 * surface or destroying the activity cancels the timer, stops the recorder and releases the
 * camera, in that order.
 */
package com.xz.fksj.ui.activity.face

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import java.io.File

/**
 * 人脸采集：前置摄像头预览。type 1 拍一张照片存为 Pictures/face.jpg 后进入 SubmitFaceInfoActivity；
 * type 2、3 录 3 秒视频存为 Movies/face.mp4 后进入 VideoPreviewActivity（type 3 带上姓名与身份证号）。
 */
@Suppress("DEPRECATION")
class CameraActivity : BaseActivity(), SurfaceHolder.Callback {

    companion object {
        private const val REQUEST_PERMISSIONS = 301
        private const val RECORD_MILLIS = 3000L

        /**
         * Puts type, name and identity as extras that the activity reads back later; name and
         * identity default to empty strings, and finishRecording forwards them unchanged.
         */
        fun start(context: Context, type: Int, name: String = "", identity: String = "") {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("name", name)
            intent.putExtra("identity", identity)
            context.startActivity(intent)
        }
    }

    /**
     * A missing extra falls back to 1, the photo mode.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }
    private var camera: Camera? = null
    private var recorder: MediaRecorder? = null
    private var surfaceReady = false
    /**
     * Set while a photo callback or a recording is pending; taps are ignored until it clears, so a
     * second capture cannot start on the same camera.
     */
    private var busy = false
    /**
     * Main-thread handler for the stop timer; its callbacks are removed on surface loss and in
     * onDestroy, so a queued finishRecording is dropped once teardown starts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Photo mode needs only the camera; the video modes also need the microphone, because
     * recordVideo sets an audio source.
     */
    private val permissions: Array<String>
        get() = if (type == 1) arrayOf(Manifest.permission.CAMERA)
        else arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    override fun getContentView(): Int = R.layout.activity_face_camera

    override fun initView() {
        findViewById<Button>(R.id.face_camera_action_btn).setText(
            if (type == 1) R.string.screens_camera_take_photo else R.string.screens_camera_record
        )
        findViewById<SurfaceView>(R.id.face_camera_surface_view).holder.addCallback(this)
        // When permissions are missing, opening waits for onRequestPermissionsResult; otherwise
        // surfaceCreated opens the camera.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS)
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.face_camera_back_iv).singleClick { finish() }
        findViewById<View>(R.id.face_camera_action_btn).singleClick {
            if (busy) return@singleClick
            // Retries the open in case it failed earlier or the surface arrived before the grant;
            // the second null check then reports the failure.
            if (camera == null) openCamera()
            if (camera == null) {
                ToastUtils.showShort(getString(R.string.screens_camera_unavailable))
            } else if (type == 1) {
                takePhoto()
            } else {
                recordVideo()
            }
        }
    }

    override fun initLiveDataObserver() {
    }

    private fun hasPermissions() = permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this screen's request code is handled; on a denial the screen closes, since no mode
        // works without the camera.
        if (requestCode != REQUEST_PERMISSIONS) return
        if (hasPermissions()) {
            openCamera()
        } else {
            ToastUtils.showShort(getString(R.string.screens_camera_unavailable))
            finish()
        }
    }

    /**
     * Opens the front camera (or the first one) once both the surface and the permission are
     * there, and starts the preview on the surface.
     */
    private fun openCamera() {
        if (camera != null || !surfaceReady || !hasPermissions()) return
        try {
            // id stays 0 when no camera reports front facing, so a device with only a back camera
            // opens camera 0.
            var id = 0
            val info = Camera.CameraInfo()
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i
                    break
                }
            }
            camera = Camera.open(id)
            camera?.apply {
                // Rotates only the on-screen preview by 90 degrees; recordVideo sets a separate
                // 270 degree hint for the file.
                setDisplayOrientation(90)
                setPreviewDisplay(findViewById<SurfaceView>(R.id.face_camera_surface_view).holder)
                startPreview()
            }
        } catch (e: Exception) {
            // Any failure in open or preview leaves no half-open camera: the field is cleared, so
            // the next tap retries.
            releaseCamera()
            ToastUtils.showShort(getString(R.string.screens_camera_unavailable))
        }
    }

    private fun takePhoto() {
        busy = true
        // Shutter and raw callbacks are null, so only the JPEG callback runs. It overwrites
        // face.jpg each time, writes an empty file for a null buffer, and restarts the preview
        // that takePicture stops.
        camera?.takePicture(null, null) { data, cam ->
            val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            File(dir, "face.jpg").writeBytes(data ?: ByteArray(0))
            cam.startPreview()
            busy = false
            SubmitFaceInfoActivity.toTargetPage(this, 1)
        }
    }

    private fun recordVideo() {
        val cam = camera ?: return
        val file = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "face.mp4")
        try {
            busy = true
            // MediaRecorder can take the camera only after it is unlocked; stopRecorder locks it
            // again.
            cam.unlock()
            recorder = MediaRecorder()
            // The calls keep MediaRecorder's required order: sources, then profile, then output
            // file and preview surface, then prepare and start.
            recorder?.apply {
                setCamera(cam)
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW))
                // Stored in the file as a rotation hint for players; the frames themselves are not
                // rotated.
                setOrientationHint(270)
                setOutputFile(file.absolutePath)
                setPreviewDisplay(findViewById<SurfaceView>(R.id.face_camera_surface_view).holder.surface)
                prepare()
                start()
            }
            findViewById<TextView>(R.id.face_camera_status_tv).setText(R.string.screens_camera_recording)
            // Stops the recording after RECORD_MILLIS, 3000 ms, by running finishRecording on the
            // main thread.
            handler.postDelayed({ finishRecording() }, RECORD_MILLIS)
        } catch (e: Exception) {
            // stopRecorder also relocks the camera, so the same preview can be used for another
            // try.
            stopRecorder()
            busy = false
            ToastUtils.showShort(getString(R.string.screens_camera_unavailable))
        }
    }

    private fun finishRecording() {
        stopRecorder()
        busy = false
        findViewById<TextView>(R.id.face_camera_status_tv).text = ""
        VideoPreviewActivity.Companion().toTargetPage(
            this,
            intent.getStringExtra("name") ?: "",
            intent.getStringExtra("identity") ?: ""
        )
    }

    private fun stopRecorder() {
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                // stop() throws when nothing was recorded; the file is then left as it is.
            }
            it.release()
        }
        recorder = null
        // Gives the camera that recordVideo unlocked back to this activity, so later takePicture
        // or release calls act on it.
        camera?.lock()
    }

    private fun releaseCamera() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * The timer is cancelled first, so finishRecording cannot run after teardown. The recorder
     * then stops before its camera is released. busy is cleared so that a new surface accepts
     * taps.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        handler.removeCallbacksAndMessages(null)
        stopRecorder()
        busy = false
        releaseCamera()
    }

    /**
     * Repeats the surface teardown in case the surface outlived the activity; each step does
     * nothing when its field is already null.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        stopRecorder()
        releaseCamera()
        super.onDestroy()
    }
}
