package com.xz.corelibrary.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Activity 基类：创建时设置 getContentView() 的布局，然后依次调用 configView、initView、initListener、initLiveDataObserver
 */
abstract class CoreBaseActivity : AppCompatActivity() {

    abstract fun getContentView(): Int

    /**
     * 布局已设置，在 initView 之前调用
     */
    abstract fun configView()

    abstract fun initView()

    abstract fun initListener()

    abstract fun initLiveDataObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        configView()
        initView()
        initListener()
        initLiveDataObserver()
    }

    open fun <VM : CoreBaseViewModel> getActivityViewModel(modelClass: Class<VM>): VM {
        return ViewModelProvider(this)[modelClass]
    }
}
