package com.xz.corelibrary.core.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.xz.corelibrary.core.net.ErrorDataBean;
import com.xz.corelibrary.core.net.RequestStatusBean;

/**
 * ViewModel 基类。页面观察这三个 LiveData：
 * loading 弹窗（-1 显示，0 关闭）、加载状态页（{@link RequestStatusBean}）和请求错误（{@link ErrorDataBean}）。
 */
public class CoreBaseViewModel extends ViewModel {
    private final MutableLiveData<Integer> mLoadingDialogStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<RequestStatusBean> mLoadingStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<ErrorDataBean> mBaseErrorLiveData = new MutableLiveData<>();

    public final MutableLiveData<Integer> getMLoadingDialogStatusLiveData() {
        return mLoadingDialogStatusLiveData;
    }

    public final MutableLiveData<RequestStatusBean> getMLoadingStatusLiveData() {
        return mLoadingStatusLiveData;
    }

    public final MutableLiveData<ErrorDataBean> getMBaseErrorLiveData() {
        return mBaseErrorLiveData;
    }
}
