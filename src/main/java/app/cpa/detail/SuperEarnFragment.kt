/*
 * Shows a task list with a horizontal strip of featured tasks on top and a paged vertical list
 * below, both filled by a task-by-type request that is made again on every resume. A tap goes one
 * of two ways: it opens the CPL screen directly, or it runs an underway-task check first, and that
 * check is preceded by a new-user-task check while the stored flag is unset. Each request's result
 * comes back through a LiveData observer, which shows a dialog or starts the next screen.
 * enterCountPending and pendingTaskId carry state from a tap to the asynchronous result that
 * follows it. After each non-empty page, native express ads are loaded and spliced into the bottom
 * list as type -1 items; if loading fails, type -1 items with no ad are spliced in instead.
 */
package app.cpa.detail

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskListByTypeResponseBean
import com.xz.fksj.ui.activity.task.BountyTaskListActivity
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import app.base.FragmentActivityFactoryAlt
import app.base.FragmentActivityStoreAlt
import app.base.StatefulFragment
import app.base.ItemClickListener
import app.task.adapter.SuperEarnTaskAdapter
import app.task.adapter.TaskListAdapter
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.dialog.newusertask.NewUserTaskDialog
import app.viewmodel.request.HomeTaskViewModel
import app.account.bind.CheckNewUserTaskViewModel
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.cpl_task_layout.*
import me.jessyan.autosize.AutoSizeConfig

class SuperEarnFragment : StatefulFragment() {
    /**
     * Supplies the task list, the underway-task check and the give-up results as LiveData, along
     * with the requests that feed them.
     */
    private val taskViewModel: HomeTaskViewModel by lazy { getFragmentViewModel(HomeTaskViewModel::class.java) }
    /**
     * Built with the Alt store and factory wrapped around this fragment; it is used only for the
     * new-user-task check and its result.
     */
    private val userViewModel: CheckNewUserTaskViewModel by createViewModelLazy(
        CheckNewUserTaskViewModel::class,
        FragmentActivityStoreAlt(this),
        factoryProducer = FragmentActivityFactoryAlt(this)
    )


    /**
     * Holds the same taskList instance that the observer and loadAdFeed mutate, so the adapter
     * sees changes only after notifyDataSetChanged.
     */
    private val bottomAdapter by lazy { TaskListAdapter(mAttachActivity, taskList) }
    private val taskList by lazy { arrayListOf<TaskListByTypeResponseBean.TaskItem>() }

    /**
     * Cleared and refilled in full from each response's superEarn field.
     */
    private val superEarnList by lazy { arrayListOf<TaskListByTypeResponseBean.TaskItem>() }
    private val topAdapter by lazy { SuperEarnTaskAdapter(mAttachActivity, superEarnList) }

    /**
     * Stays 0 until initView reads the "type" argument; every list request sends it.
     */
    private var taskType = 0


    /**
     * Set to true only by top-strip CPL taps whose isPlaying is 0, and reset at the start of every
     * tap. The check observer clears it once the analytics event is sent, so each such tap reports
     * at most once.
     */
    private var enterCountPending = false
    /**
     * Holds the tapped task while the new-user-task check runs; that check's observer reads it
     * afterwards.
     */
    private var pendingTaskId = 0
    override fun getContentView(): Int = R.layout.cpl_task_layout

    override fun initView() {
        setupRecyclerViews()
        val bundle = arguments
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which leaves the default type in place.
            taskType = bundle.getInt("type")
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes true here and false from onLoadMore. The observer clears the bottom list only
        // when the response reports currentPage 1.
        taskViewModel.requestTaskByType(taskType, true)
    }

    private fun setupRecyclerViews() {
        cpl_task_top_rv.layoutManager = LinearLayoutManager(mAttachActivity, RecyclerView.HORIZONTAL, false)
        // Sets item spacing for the horizontal strip; the special spacing is given in dp like the
        // main spacing.
        cpl_task_top_rv.addItemDecoration(RecyclerViewItemDecoration().apply {
            setItemDecoration(12.dp)
            setSpecialItemSpace(16.dp, 16.dp)
        })
        cpl_task_top_rv.adapter = topAdapter

        cpl_task_bottom_rv.layoutManager = LinearLayoutManager(mAttachActivity)
        cpl_task_bottom_rv.adapter = bottomAdapter
    }

    override fun initListener() {
        topAdapter.setListener(object : ItemClickListener<TaskListByTypeResponseBean.TaskItem> {
            // Handles top-strip taps. CPL tasks that are not yet playing go through the underway
            // check. Playing CPL tasks open at once. Other tasks go through the underway check, or
            // through the new-user-task check first.
            override fun onItemClick(data: TaskListByTypeResponseBean.TaskItem, position: Int) {
                enterCountPending = false
                if (data.isCpl == 1) {
                    if (data.isPlaying == 0) {
                        enterCountPending = true
                        // Sets the flag before the request, so the check observer knows this tap
                        // should send the enter-count event.
                        taskViewModel.checkUnderwayCpaTask(0, data.taskId, true)
                    } else {
                        // Sends the event here because no check result will follow on this path.
                        MobclickAgent.onEvent(this@SuperEarnFragment.mAttachActivity, "super_earn_task_enter_count", data.taskId.toString())
                        CPLTaskActivity.start(mAttachActivity, data.taskId, 1)
                    }
                } else {
                    if (isFinishNewUserTask()) {
                        taskViewModel.checkUnderwayCpaTask(data.taskId, data.taskId)
                    } else {
                        // The task is parked until getHaveNewUserTaskLiveData answers; its
                        // observer then runs the same underway check.
                        pendingTaskId = data.taskId
                        userViewModel.requestCheckHaveNewUserTask()
                    }
                }
            }
        })

        bottomAdapter.clickListener = (object : ItemClickListener<TaskListByTypeResponseBean.TaskItem> {
            // Routes bottom-list taps the same way as the strip, except for type 24 items, and it
            // never sends the enter-count event.
            override fun onItemClick(data: TaskListByTypeResponseBean.TaskItem, position: Int) {
                enterCountPending = false
                if (data.type == 24) {
                    (mAttachActivity as BountyTaskListActivity).finish()
                    mAttachActivity.goHomeFragmentAndTaskDispatch()
                } else if (data.isCpl == 1) {
                    if (data.isPlaying == 0) {
                        taskViewModel.checkUnderwayCpaTask(0, data.taskId, true)
                    } else {
                        CPLTaskActivity.start(mAttachActivity, data.taskId, 1)
                    }
                } else {
                    if (isFinishNewUserTask()) {
                        taskViewModel.checkUnderwayCpaTask(data.taskId, data.taskId)
                    } else {
                        pendingTaskId = data.taskId
                        userViewModel.requestCheckHaveNewUserTask()
                    }
                }
            }
        })

        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the next page. The observer appends it because its currentPage is not
                // 1.
                taskViewModel.requestTaskByType(taskType, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
        })

    }

    override fun initLiveDataObserver() {
        taskViewModel.run {
            // Handles every list response, whether it came from resume or from load-more.
            exposeTaskListLiveData().observe(this@SuperEarnFragment) {
                // 隐藏自动加载布局
                statusService?.showSuccess()
                // A non-empty superEarn shows the strip and the "更多推荐" title. An empty one hides
                // the strip and uses "全部游戏".
                if (it.superEarn.isNotEmpty()) {
                    ll_container_top_layout.visible()
                    superEarnList.clear()
                    superEarnList.addAll(it.superEarn)
                    topAdapter.notifyDataSetChanged()
                    cpl_task_title.text = "更多推荐"
                } else {
                    cpl_task_title.text = "全部游戏"
                    ll_container_top_layout.gone()
                }
                // Both indicators are finished on every response, whichever action started the
                // request.
                refresh_layout.finishRefresh(true)
                refresh_layout.finishLoadMore(true)
                if (it.list.isNotEmpty()) {
                    ll_container_bottom_layout.visible()
                    // Page 1 replaces the list and later pages append. For example, ten items on
                    // page 1 followed by ten on page 2 leave twenty items.
                    if (it.currentPage == 1) taskList.clear()
                    taskList.addAll(it.list)
                    bottomAdapter.notifyDataSetChanged()
                    // 请求广告
                    loadAdFeed()
                    refresh_layout.setNoMoreData(it.isEnd)
                } else if (it.currentPage != 1) {
                    refresh_layout.setNoMoreData(true)
                } else {
                    // 隐藏底部列表
                    ll_container_bottom_layout.gone()
                }
            }

            this.exposeCheckTaskLiveData().observe(this@SuperEarnFragment) {
                // Expects at least three extendData entries, in the order Int, Int, Boolean. Any
                // other shape throws on these casts.
                val objects = it.extendData
                val total = objects[0] as Int
                val teId = objects[1] as Int
                val openCpl = objects[2] as Boolean
                if (it.isUnderway == 1) {
                    // The dialog's third argument is true when total is non-zero. Its button opens
                    // the CPL screen only when openCpl is set.
                    val checkTaskDialog: CpaTaskDialog = CpaTaskDialog.newInstance(it, false, total != 0)
                    checkTaskDialog.setListener(object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            super.onButtonClick()
                            if (openCpl) {

                                CPLTaskActivity.start(checkTaskDialog.requireContext(), teId, 1)
                                if (enterCountPending) {
                                    enterCountPending = false
                                    MobclickAgent.onEvent(checkTaskDialog.mAttachActivity, "super_earn_task_enter_count", teId.toString())
                                }
                            }
                        }

                        override fun onTextClick(msg: String) {
                            super.onTextClick(msg)
                            // Opens the give-up dialog for the result's taskId, which may differ
                            // from teId.
                            showCpaDialog(msg, it.taskId)
                        }

                    })
                    showDialog(checkTaskDialog)
                } else {
                    // When no task is underway, the CPL screen opens with teId whatever openCpl
                    // holds.
                    CPLTaskActivity.start(this@SuperEarnFragment.requireContext(), teId, 1)

                    if (enterCountPending) {
                        enterCountPending = false
                        MobclickAgent.onEvent(this@SuperEarnFragment.mAttachActivity, "super_earn_task_enter_count", teId.toString())
                    }
                }
            }
            this.exposeGiveUpLiveData().observe(this@SuperEarnFragment) {
                (it.extendData[0] as Int).let { type ->
                    if (type != 0) {
                        GiveUpTaskReasonActivity.start(mAttachActivity, type)
                    }
                    ToastUtils.showShort("放弃任务成功")
                }
            }
        }

        userViewModel.getHaveNewUserTaskLiveData().observe(this) {
            // An empty title means no new-user task remains: the tapped task goes on. The stored
            // flag makes later taps go straight to requestCpaTask.
            if (it.title == "") {
                SpUtils.putBaseType("isFinishNewUserTask", true)
                taskViewModel.checkUnderwayCpaTask(pendingTaskId, pendingTaskId)
            } else {
                // While a new-user task remains, the parked task is not resumed. The dialog button
                // closes the host activity and posts false on "show_new_user_task_dialog".
                val newUserTaskDialog = NewUserTaskDialog.newInstance(it)
                newUserTaskDialog.setClickListener(
                    object : IDialogClickBtnListener {
                        override fun onButtonClick() {
                            super.onButtonClick()
                            (newUserTaskDialog.mAttachActivity as BountyTaskListActivity).finish()
                            newUserTaskDialog.dismissAllowingStateLoss()
                            LiveEventBus.get<Boolean>("show_new_user_task_dialog").post(false)
                        }

                    }
                )
                showDialog(newUserTaskDialog)
            }
        }
    }

    /**
     * 显示放弃任务弹窗
     */
    private fun showCpaDialog(String: String, taskId: Int) {
        // The left button gives the task up, and its result reaches the exposeGiveUpLiveData
        // observer. The right button starts the CPA task screen with false.
        val giveUpDialog = GiveUpDialog.newInstance(String)
        giveUpDialog.setClickListener(object : IDialogClickBtnListener {
            override fun onLeftButtonClick() {
                taskViewModel.giveUpTask(taskId)
                giveUpDialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                CPATaskActivity.startTask(giveUpDialog.mAttachActivity, taskId, false)
                giveUpDialog.dismissAllowingStateLoss()
            }

        })
        showDialog(giveUpDialog)
    }

    private fun loadAdFeed() {
        // Requests up to three express ads for the current context.
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(requireContext())
        val dm = resources.displayMetrics
        val density: Float = dm?.density!!
        val initDensity = AutoSizeConfig.getInstance().initDensity
        val adWidth = 330
        val adHeight = 110
        // Scales 330×110 by density over AutoSize's initial density. For example, density 3 with
        // initDensity 2.75 gives 360×120.
        val slot = AdSlot.Builder().setCodeId("AD_CODE_ID_PLACEHOLDER")
            .setImageAcceptedSize((adWidth * density / initDensity).toInt(), (adHeight * density / initDensity).toInt())
            .setAdCount(3)
            .build()
        adNativeLoader.loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                if (ads == null || ads.size == 0) {
                    return
                }
                // adIndex counts the ads already placed ahead, so each slot is shifted to account
                // for earlier insertions. For ten plain tasks, slots come out at 4 and 9: index 3
                // plus 1, then index 7 plus 2.
                var adIndex = 0
                val randomList = arrayListOf<Int>()
                var itemCount = 0
                val adSize = ads.size
                val taskSize = taskList.size
                if (taskSize > 0) {
                    for (index in 0 until taskSize) {
                        if (itemCount == 3) {
                            adIndex++
                            val realIndex = index + adIndex
                            // A slot is skipped when it falls past the end or already holds a type
                            // -1 item.
                            if (realIndex < taskList.size && taskList[realIndex].type != -1) {
                                randomList.add(realIndex)
                            }
                            itemCount = 0
                        } else {
                            itemCount++
                        }
                    }
                }
                if (randomList.size > 0) {
                    // Fills slots in order until either the ads or the slots run out. Three ads
                    // and slots [4, 9] place two ads and then break.
                    for ((realPosition, adPosition) in (0 until adSize).withIndex()) {
                        val randomIndex = randomList[realPosition]
                        taskList.add(
                            randomIndex, TaskListByTypeResponseBean.TaskItem(
                                type = -1,
                                ad = ads[adPosition]
                            )
                        )
                        // Each ad is rendered as soon as it is inserted; the adapter refresh comes
                        // after the loop.
                        ads[adPosition].render()
                        if((realPosition+1) >= randomList.size){
                            break
                        }
                    }
                }
                bottomAdapter.notifyDataSetChanged()
            }

            // On failure, every fifth item becomes a slot, and items already of type -1 are
            // skipped.
            override fun onError(code: Int, message: String?) {
                LogUtils.e(message)
                // 请求广告失败 , 插入占位数据
                var itemCount = 0
                val randomList = arrayListOf<Int>()
                val taskSize = taskList.size
                if (taskSize > 0) {
                    for (index in 0 until taskSize) {
                        itemCount++
                        if (itemCount == 5) {
                            if (taskList[index].type != -1) {
                                randomList.add(index)
                            }
                            itemCount = 0
                        }
                    }
                }
                if (randomList.size > 0) {
                    // Inserts in list order using the positions recorded before any insertion. Ten
                    // items give slots 4 and 9 in the list as it grows.
                    for (position in randomList.indices) {
                        taskList.add(randomList[position], TaskListByTypeResponseBean.TaskItem(type = -1, ad = null))
                    }
                }
                bottomAdapter.notifyDataSetChanged()
            }
        })
    }

    companion object Factory {
        /**
         * Stores type under the "type" key that initView reads back.
         */
        fun newInstance(type: Int): SuperEarnFragment {
            val cplTaskFragment = SuperEarnFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            cplTaskFragment.arguments = bundle
            return cplTaskFragment
        }
    }
}
