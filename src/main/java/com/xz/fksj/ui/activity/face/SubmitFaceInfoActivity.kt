/*
 * Screen that submits a captured face for verification and shows the result. toTargetPage starts
 * it with a "type" extra. Type 1 compresses a picture on an IO coroutine and submits it as Base64,
 * type 2 submits the face.mp4 video, and type 3 submits that video together with the identity and
 * name extras. FaceVerifyViewModel answers on separate LiveData streams. initLiveDataObserver
 * routes each stream to a companion helper that redraws the shared status views, and the success
 * helpers set faceVerified. The bottom button then closes the earlier verification screens by
 * class and posts on "check_new_user_success" only when faceVerified is true.
 */
package com.xz.fksj.ui.activity.face

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Base64
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.viewmodel.request.FaceVerifyViewModel
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.utils.BitmapCompressUtils
import com.xz.fksj.utils.SpUtils
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * def : 提交人脸图像信息
 */
class SubmitFaceInfoActivity : BaseActivity() {

    /**
     * Created on first access through getActivityViewModel, then reused for submitting and
     * observing.
     */
    private val viewModel: FaceVerifyViewModel by lazy {
        getActivityViewModel(FaceVerifyViewModel::class.java)
    }
    /**
     * Read from the "type" extra in initView and set to 1 when the extra is absent. Any value
     * other than 1, 2 or 3 submits nothing, and the screen keeps its layout state.
     */
    private var entryType = 0 //1为图片，2为视频
    /**
     * Only the three success helpers set this flag. showVerifyFailure never clears it, so a
     * failure that follows a success leaves it true.
     */
    private var faceVerified = false //认证是否成功

    override fun getContentView(): Int {
        return R.layout.activity_submit_face_info
    }

    override fun initListener() {
        // each listener ignores repeated clicks within 800 ms
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(backView) > 800L || backView is Checkable) {
                setLastClickTime(backView, currentTime)
                finish()
            }
        }
        val topButton = findViewById<Button>(R.id.activity_submit_face_info_top_btn)
        // Behaves like the back arrow. showVerifyFailure is the code here that makes this button
        // visible.
        topButton.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(topButton) > 800L || topButton is Checkable) {
                setLastClickTime(topButton, currentTime)
                finish()
            }
        }
        val bottomButton = findViewById<Button>(R.id.activity_submit_face_info_bottom_btn)
        bottomButton.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(bottomButton) > 800L || bottomButton is Checkable) {
                setLastClickTime(bottomButton, currentTime)
                // These screens are closed by class before this activity finishes, so leaving here
                // ends the whole verification flow, not only this page.
                ActivityUtils.finishActivity(VideoPreviewActivity::class.java)
                ActivityUtils.finishActivity(CameraActivity::class.java)
                ActivityUtils.finishActivity(FaceVerifyExampleActivity::class.java)
                ActivityUtils.finishActivity(FaceVerifyExplainActivity::class.java)
                // Posted only after a successful verification, just before this activity finishes.
                if (faceVerified) LiveEventBus.get<String>("check_new_user_success").post("success")
                finish()
            }
        }
    }

    override fun initLiveDataObserver() {
        // Each submit type reports on its own stream. All three success handlers show the same
        // success screen and set faceVerified.
        viewModel.getImageResult().observe(this, {
            showVerifySuccess(this, it)
        })

        viewModel.getVideoResult().observe(this, {
            showVerifySuccessAndMark(this, it)
        })

        viewModel.getFaceAndIdentityResult().observe(this, {
            showVerifySuccessAndSaveSource(this, it)
        })

        // A failure updates the views but leaves faceVerified unchanged.
        viewModel.getErrorLiveData().observe(this, {
            showVerifyFailure(this, it)
        })
    }

    override fun initView() {
        setTitle("验证结果")
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        // The default of 1 means a launch without the extra follows the picture path.
        entryType = intent.getIntExtra("type", 1)
        when (entryType) {
            1 -> {
                // Taken here on the main thread: the view model's first use observes its LiveData,
                // and the compressor reads its output directory from SpUtils when first used.
                val viewModel = viewModel
                val compressor = BitmapCompressUtils
                // Dispatchers.IO keeps compression and file reading off the main thread.
                // lifecycleScope cancels the job if the activity is destroyed first.
                lifecycleScope.launch(Dispatchers.IO) {
                    val imgFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    compressor.compressFaceImage(imgFilePath?.path + "/face.jpg", "face")
                    val imgFilePath2 = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    // The compressed result is read from the Downloads files directory, while the
                    // source picture came from the Pictures directory.
                    val compressImg = File(imgFilePath2?.path + "/face_qualityCompress.jpeg")
                    // When the compressed file is missing, no request is sent, and no result or
                    // error reaches the observers.
                    if (compressImg.exists()) {
                        val compressImgBase64 = Base64.encodeToString(compressImg.readBytes(), Base64.NO_WRAP)
                        // Called from the IO coroutine, not from the main thread.
                        viewModel.submitFaceImage(compressImgBase64)
                    }
                }
            }
            2 -> {
                // For types 2 and 3 the video is read synchronously on the main thread inside
                // initView. readBytes throws if face.mp4 does not exist.
                val file = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "face.mp4")
                // NO_WRAP produces one continuous Base64 string without line breaks.
                val base64Str = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                viewModel.submitFaceVideo(base64Str)
            }

            3 -> {
                // getStringExtra returns null when the activity is started without these extras.
                val name = intent.getStringExtra("name")
                val identity = intent.getStringExtra("identity")
                val file = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "face.mp4")
                val base64Str = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
                // toTargetPage() always puts both extras, so these !! hold when the screen is launched
                // through it.
                viewModel.submitFaceAndIdentity(base64Str, identity!!, name!!)
            }
        }
    }

    companion object {

        /**
         * identity and name default to empty strings, so callers for types 1 and 2 still put both
         * extras, just empty.
         */
        fun toTargetPage(context: Context, entry: Int, identity: String = "", name: String = "") {
            val intent = Intent(context, SubmitFaceInfoActivity::class.java)
            intent.putExtra("type", entry)  //用于区分从哪进入的SubmitFaceInfoActivity
            intent.putExtra("identity", identity)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }

        /**
         * The Boolean argument is not read. Any value emitted on the image stream, true or false,
         * shows this success state.
         */
        private fun showVerifySuccess(activity: SubmitFaceInfoActivity, isSuccess: Boolean) {
            activity.faceVerified = true
            ToastUtils.showShort("校验成功")
            activity.loadService?.showSuccess()
            activity.findViewById<ImageView>(R.id.activity_submit_face_info_status_iv)
                .setBackgroundResource(R.drawable.ic_submit_face_info_activity_2)
            activity.findViewById<TextView>(R.id.activity_submit_face_info_status_tv)
                .setText("身份核验成功")
            activity.findViewById<TextView>(R.id.activity_submit_face_info_desc_tv).gone()
            // After this, the bottom button's handler sees faceVerified true and posts the success
            // event.
            activity.findViewById<Button>(R.id.activity_submit_face_info_bottom_btn).setText("关闭")
        }

        /**
         * Produces the same screen state as showVerifySuccess, for the video stream.
         */
        private fun showVerifySuccessAndMark(activity: SubmitFaceInfoActivity, isSuccess: Boolean) {
            activity.faceVerified = true
            ToastUtils.showShort("校验成功")
            activity.loadService?.showSuccess()
            activity.findViewById<ImageView>(R.id.activity_submit_face_info_status_iv)
                .setBackgroundResource(R.drawable.ic_submit_face_info_activity_2)
            activity.findViewById<TextView>(R.id.activity_submit_face_info_status_tv)
                .setText("身份核验成功")
            activity.findViewById<TextView>(R.id.activity_submit_face_info_desc_tv).gone()
            activity.findViewById<Button>(R.id.activity_submit_face_info_bottom_btn).setText("关闭")
        }

        /**
         * Same success state as the other helpers. After updating the views, it also stores 0
         * under "face_video_source" in SpUtils.
         */
        private fun showVerifySuccessAndSaveSource(activity: SubmitFaceInfoActivity, isSuccess: Boolean) {
            activity.faceVerified = true
            ToastUtils.showShort("校验成功")
            activity.loadService?.showSuccess()
            activity.findViewById<ImageView>(R.id.activity_submit_face_info_status_iv)
                .setBackgroundResource(R.drawable.ic_submit_face_info_activity_2)
            activity.findViewById<TextView>(R.id.activity_submit_face_info_status_tv)
                .setText("身份核验成功")
            activity.findViewById<TextView>(R.id.activity_submit_face_info_desc_tv).gone()
            activity.findViewById<Button>(R.id.activity_submit_face_info_bottom_btn).setText("关闭")
            SpUtils.putBaseType("face_video_source", 0)

        }

        /**
         * Shows the failure icon and error.message, and reveals the top button. Afterwards the top
         * button only finishes this screen, while the bottom button also closes the earlier flow
         * screens.
         */
        private fun showVerifyFailure(activity: SubmitFaceInfoActivity, error: ErrorDataBean) {
            activity.loadService?.showSuccess()
            activity.findViewById<ImageView>(R.id.activity_submit_face_info_status_iv)
                .setBackgroundResource(R.drawable.ic_submit_face_info_activity_1)
            activity.findViewById<TextView>(R.id.activity_submit_face_info_status_tv)
                .setText("身份核验失败")
            activity.findViewById<TextView>(R.id.activity_submit_face_info_desc_tv).visible()
            activity.findViewById<TextView>(R.id.activity_submit_face_info_desc_tv).setText(error.message)
            activity.findViewById<Button>(R.id.activity_submit_face_info_bottom_btn).setText("退出核验")
            activity.findViewById<Button>(R.id.activity_submit_face_info_top_btn).visible()
        }
    }
}
