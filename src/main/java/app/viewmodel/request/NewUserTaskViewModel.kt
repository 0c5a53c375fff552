/*
 * Runs the network calls for a new-user task screen and publishes each result or error on its own
 * LiveData, which views read through the get...LiveData() functions. Each action picks an
 * ApiHolder.api endpoint, wraps its input in a request bean, and names the LiveData that receives
 * a success. Most actions also pass a lambda that posts the ErrorDataBean to a matching error
 * holder. The H5 and CPL variants share one result holder and one error holder, so observers need
 * not know which endpoint ran.
 */
package app.viewmodel.request

import androidx.lifecycle.MutableLiveData
import app.api.ApiHolder
import app.base.ErrorViewModel
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.request.RequestCPLTaskDetailBean
import com.xz.fksj.bean.request.RequestCPLTaskStatusBean
import com.xz.fksj.bean.request.RequestCpaTaskBean
import com.xz.fksj.bean.request.RequestCpaTaskStatusBean
import com.xz.fksj.bean.request.RequestInstalledApplicationBean
import com.xz.fksj.bean.response.CheckDevicesRiskResponseBean
import com.xz.fksj.bean.response.CpaTaskStatusResultBean
import com.xz.fksj.bean.response.NewUserTaskDataBean
import com.xz.fksj.bean.response.NewUserTaskRewardBean
import com.xz.fksj.bean.utils.AppInfoBean
import com.xz.fksj.utils.EquipmentUtils
import com.xz.fksj.utils.GsonUtils
import com.xz.fksj.utils.UnPeekLiveData
import com.xz.fksj.utils.request

/**
 * 使用MVVM模式
 */
class NewUserTaskViewModel : ErrorViewModel() {

    /**
     * 获取新手任务数据liveData
     */
    @get:JvmName("newUserTaskDataLiveDataValue") private val newUserTaskDataLiveData by lazy { UnPeekLiveData<NewUserTaskDataBean>() }

    /**
     * 任务奖励liveData
     */
    @get:JvmName("newUserTaskRewardLiveDataValue") private val newUserTaskRewardLiveData by lazy { UnPeekLiveData<NewUserTaskRewardBean>() }

    /**
     * 任务奖励错误liveData
     */
    @get:JvmName("rewardErrorLiveDataValue") private val rewardErrorLiveData by lazy { UnPeekLiveData<ErrorDataBean>() }

    /**
     * 开启任务成功liveData
     */
    @get:JvmName("taskResultLiveDataValue") private val taskResultLiveData by lazy { UnPeekLiveData<Unit>() }

    /**
     * 错误信息livedata
     */
    @get:JvmName("taskErrorLiveDataValue") private val taskErrorLiveData by lazy { UnPeekLiveData<ErrorDataBean>() }

    /**
     * cpa任务状态liveData
     */
    @get:JvmName("cpaTaskStatusLiveDataValue") private val cpaTaskStatusLiveData by lazy { UnPeekLiveData<CpaTaskStatusResultBean>() }

    /**
     * cpa错误livedata
     */
    @get:JvmName("cpaErrorLiveDataValue") private val cpaErrorLiveData by lazy {
        UnPeekLiveData<ErrorDataBean>()
    }
    /**
     * 上传应用列表结果liveData
     */
    @get:JvmName("appListResultLiveDataValue") private val appListResultLiveData by lazy { UnPeekLiveData<Unit>() }

    /**
     * 设备风控结果liveData
     */
    @get:JvmName("checkDevicesRiskLiveDataValue") private val checkDevicesRiskLiveData by lazy { MutableLiveData<CheckDevicesRiskResponseBean>() }

    /**
     * 风控错误livedata
     */
    @get:JvmName("riskErrorLiveDataValue") private val riskErrorLiveData by lazy {
        UnPeekLiveData<ErrorDataBean>()
    }


    /**
     * 获取新用户任务数据
     */
    fun loadNewUserTaskData(isShowLoadingDialog: Boolean = false) {
        // No error lambda is passed here, so a failed load is not posted to any of this class's
        // dedicated error holders.
        request(isShowLoadingDialog, { ApiHolder.api.getNewUserTaskIndex() }, getNewUserTaskDataLiveData())
    }

    /**
     * 获取任务奖励
     */
    fun loadNewUserTaskReward() {
        // Reward failures go to rewardErrorLiveData, kept apart from the task and cpa error
        // holders, so a view can react to a failed reward on its own.
        request(false, { ApiHolder.api.receiveNewUserTask() }, getNewUserTaskRewardLiveData()) {
            getRewardErrorLiveData().postValue(it)
        }
    }

    /**
     * 认领任务奖励
     */
    fun claimTaskReward(taskId: Int, isH5Task: Boolean) {
        // Both branches post Unit to taskResultLiveData and failures to taskErrorLiveData; only
        // the endpoint and bean differ, e.g. taskId 7 with isH5Task true calls
        // startCpaTask(RequestCpaTaskBean(7)).
        if (isH5Task) {
            //h5游戏赚钱任务
            request(false, { ApiHolder.api.startCpaTask(RequestCpaTaskBean(taskId)) }, getTaskResultLiveData()) {
                getTaskErrorLiveData().postValue(it)
            }
        } else {
            //普通cplTask任务
            request(false, { ApiHolder.api.startCplTask(RequestCPLTaskDetailBean(taskId)) }, getTaskResultLiveData()) {
                getTaskErrorLiveData().postValue(it)
            }
        }
    }

    /**
     * 上传已安装应用列表
     */
    fun uploadInstalledApps(appList: MutableList<AppInfoBean>) {
        // The caller's list is serialized by GsonUtils and sent to the same checkUserDeviceRisk
        // endpoint as checkDevicesRisk, but success only signals completion through
        // appListResultLiveData, and no error lambda is given.
        request(false, { ApiHolder.api.checkUserDeviceRisk(RequestInstalledApplicationBean(GsonUtils.gsonToStringNoDecrypt(appList))) }, getAppListResultLiveData())
    }

    /**
     * 获取cpa任务状态
     */
    fun loadCpaTaskStatus(cpaTaskId: Int, taskId: Int, isH5Task: Boolean) {
        // cpaTaskId and taskId go to either bean in that order; H5 tasks report through
        // reportCpaApp and others through reportCplApp, and both feed the same status and error
        // holders.
        if (isH5Task) {
            //h5任务
            request(false, { ApiHolder.api.reportCpaApp(RequestCpaTaskStatusBean(cpaTaskId, taskId)) }, getCpaTaskStatusLiveData()) {
                getCpaErrorLiveData().postValue(it)
            }
        } else {
            //普通cpl任务
            request(false, { ApiHolder.api.reportCplApp(RequestCPLTaskStatusBean(cpaTaskId, taskId)) }, getCpaTaskStatusLiveData()) {
                getCpaErrorLiveData().postValue(it)
            }
        }
    }

    /**
     * 检查设备风控
     */
    fun checkDevicesRisk() {
        // The first argument has the same role as isShowLoadingDialog in loadNewUserTaskData, and
        // this is the only call that fixes it to true.
        request(true, {
            // The app list is read inside the request lambda each time the call runs, instead of
            // being supplied by the caller as in uploadInstalledApps.
            val userInstalledApp = EquipmentUtils.getAllInstallApp()
            val requestInstalledApplicationBean = RequestInstalledApplicationBean(
                    GsonUtils.gsonToStringNoDecrypt(userInstalledApp)
            )
            ApiHolder.api.checkUserDeviceRisk(requestInstalledApplicationBean)
        }, getCheckDevicesRiskLiveData()) {
            // 1013、1014、1015 为风控错误码，单独分发
            if (it.code == 1013 ||
                it.code == 1014 ||
                it.code == 1015
            ) getRiskErrorLiveData().postValue(it) else mBaseErrorLiveData.postValue(it)
        }
    }

    /**
     * This is the only holder typed as a plain MutableLiveData; all the others are UnPeekLiveData.
     */
    fun getCheckDevicesRiskLiveData(): MutableLiveData<CheckDevicesRiskResponseBean> {
        return checkDevicesRiskLiveData
    }

    fun getRiskErrorLiveData(): UnPeekLiveData<ErrorDataBean> {
        return riskErrorLiveData
    }

    /**
     * Each backing property renames its getter with JvmName, so that getter's JVM name differs
     * from the public function of the same role, as here.
     */
    fun getNewUserTaskDataLiveData(): UnPeekLiveData<NewUserTaskDataBean> {
        return newUserTaskDataLiveData
    }

    fun getNewUserTaskRewardLiveData(): UnPeekLiveData<NewUserTaskRewardBean> {
        return newUserTaskRewardLiveData
    }

    fun getRewardErrorLiveData(): UnPeekLiveData<ErrorDataBean> {
        return rewardErrorLiveData
    }

    fun getTaskResultLiveData(): UnPeekLiveData<Unit> {
        return taskResultLiveData
    }

    fun getTaskErrorLiveData(): UnPeekLiveData<ErrorDataBean> {
        return taskErrorLiveData
    }

    /**
     * Only uploadInstalledApps posts here; checkDevicesRisk uses its own holder even though it
     * calls the same endpoint.
     */
    fun getAppListResultLiveData(): UnPeekLiveData<Unit> {
        return appListResultLiveData
    }

    fun getCpaErrorLiveData(): UnPeekLiveData<ErrorDataBean> {
        return cpaErrorLiveData
    }

    fun getCpaTaskStatusLiveData(): UnPeekLiveData<CpaTaskStatusResultBean> {
        return cpaTaskStatusLiveData
    }
}
