/*
 * Shows the instructions for one capture mode and forwards to the camera screen. The mode only
 * picks the tip and button texts, and the tap passes type, name and identity to
 * CameraActivity.start unchanged, so both screens must agree on the type values.
 */
package com.xz.fksj.ui.activity.face

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.BaseActivity
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R

/**
 * 人脸核验示例页：type 1 拍照核验，type 2 录像核验，type 3 录像并带上姓名与身份证号。
 * 按下按钮进入 CameraActivity，参数原样带过去。
 */
class FaceVerifyExampleActivity : BaseActivity() {

    companion object {
        /**
         * Uses the same extra keys that CameraActivity reads, with empty name and identity by
         * default.
         */
        fun toTargetPage(context: Context, type: Int, name: String = "", identity: String = "") {
            val intent = Intent(context, FaceVerifyExampleActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("name", name)
            intent.putExtra("identity", identity)
            context.startActivity(intent)
        }
    }

    /**
     * A missing type defaults to 1, so the page shows the photo texts, the same fallback
     * CameraActivity uses.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }

    override fun getContentView(): Int = R.layout.activity_face_verify_example

    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1)
        setTitle(getString(R.string.screens_face_example_title))
        // Any type other than 1, such as 2 or 3, gets the video texts; type 3 has no text of its
        // own.
        val isPhoto = type == 1
        findViewById<TextView>(R.id.face_verify_example_tips_tv).setText(
            if (isPhoto) R.string.screens_face_example_photo_tips else R.string.screens_face_example_video_tips
        )
        findViewById<Button>(R.id.face_verify_example_action_btn).setText(
            if (isPhoto) R.string.screens_face_example_photo_btn else R.string.screens_face_example_video_btn
        )
    }

    override fun initListener() {
        findViewById<View>(R.id.app_top_navigation_back_iv).singleClick { finish() }
        // Null name or identity extras become empty strings before they are forwarded.
        findViewById<View>(R.id.face_verify_example_action_btn).singleClick {
            CameraActivity.start(
                this, type,
                intent.getStringExtra("name") ?: "",
                intent.getStringExtra("identity") ?: ""
            )
        }
    }

    override fun initLiveDataObserver() {
    }
}
