package com.xz.corelibrary.core.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Fragment 基类：onCreateView 加载 getContentView() 的布局并交给 configView，
 * 视图创建后依次调用 initView、initListener、initLiveDataObserver
 */
abstract class CoreBaseFragment : Fragment() {

    /**
     * 所依附的 Activity，onAttach 时赋值
     */
    lateinit var mAttachActivity: AppCompatActivity

    abstract fun getContentView(): Int

    abstract fun configView(rootView: View)

    abstract fun initView()

    abstract fun initListener()

    abstract fun initLiveDataObserver()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAttachActivity = context as AppCompatActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(getContentView(), container, false)
        configView(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initLiveDataObserver()
    }

    open fun <VM : CoreBaseViewModel> getFragmentViewModel(modelClass: Class<VM>): VM {
        return ViewModelProvider(this)[modelClass]
    }
}
