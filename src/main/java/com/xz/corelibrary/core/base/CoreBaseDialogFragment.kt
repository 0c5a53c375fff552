package com.xz.corelibrary.core.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * DialogFragment 基类：加载 getContentView() 的布局，视图创建后调用 initView、initListener
 */
abstract class CoreBaseDialogFragment : DialogFragment() {

    /**
     * 所依附的 Activity，onAttach 时赋值
     */
    lateinit var mAttachActivity: AppCompatActivity

    abstract fun getContentView(): Int

    abstract fun initView()

    abstract fun initListener()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAttachActivity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // 弹窗背景由布局自己绘制
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * 点击外部和返回键不能关闭弹窗；传 false 恢复可关闭
     */
    fun cantCloseDialog(cantClose: Boolean = true) {
        isCancelable = !cantClose
        dialog?.setCanceledOnTouchOutside(!cantClose)
    }

    /**
     * 以类名为 tag 显示弹窗，已添加时不再重复添加；允许在状态保存后提交
     */
    open fun show(manager: FragmentManager) {
        if (isAdded) return
        manager.beginTransaction().add(this, this::class.java.name).commitAllowingStateLoss()
    }
}
