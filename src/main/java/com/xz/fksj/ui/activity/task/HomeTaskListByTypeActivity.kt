/*
 * Shows a paged, refreshable list of tasks for one category number taken from the launch intent,
 * and mixes advertising rows into the same list. Taps are routed by item type and flags. Some open
 * a task screen at once; others first ask a view model whether a task is already underway or
 * whether a new-user task is still pending. The answers come back through LiveData observers,
 * which open dialogs or screens. The tapped task id and whether it came through the new-user path
 * are kept in fields between the tap and those callbacks. Each resume reloads page one, and each
 * load starts an ad request that inserts type -1 items into the shared list.
 */
package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.ItemClickListener
import app.ui.adapter.TaskListAdapter
import app.dialog.newusertask.NewUserTaskDialog
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.account.bind.CheckNewUserTaskViewModel
import app.viewmodel.request.HomeTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.clickNoRepeat
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.request.HomeGiveUpResponseBean
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.bean.response.NewUserTaskDataBean as HaveNewUserTaskResponseBean
import com.xz.fksj.bean.response.TaskListByTypeResponseBean
import com.xz.fksj.bean.response.TaskListByTypeResponseBean.TaskItem
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import kotlinx.android.synthetic.main.activity_task_list_by_type.*
import me.jessyan.autosize.AutoSizeConfig

class HomeTaskListByTypeActivity: BaseActivity() {

    /**
     * Supplies the task list, the underway-task check and give-up results, each read through its
     * own exposed LiveData in initLiveDataObserver.
     */
    private val taskViewModel : HomeTaskViewModel by lazy {
        getActivityViewModel(HomeTaskViewModel::class.java)
    }

    private val newUserTaskViewModel : CheckNewUserTaskViewModel by viewModels()

    private var taskType = 0

    /**
     * The adapter is built over this same list object, so every add, insert or clear here reaches
     * the screen once notifyDataSetChanged is called.
     */
    private val taskItems = ArrayList<TaskItem>()

    /**
     * Reset to false on every tap and set to true only for a type 41, non-CPL, not-started task;
     * onUnderwayCheckResult reads it to pick which startTask call to use.
     */
    private var fromNewUserFlow:Boolean = false
    /**
     * Stored on every tap so that onNewUserTaskLoaded can go on with the same task once the
     * new-user check comes back.
     */
    private var pendingTaskId = 0

    private val adapter by lazy { TaskListAdapter(this, taskItems) }

    companion object{
        /**
         * The extra key must match the one read in initView; a missing extra reads as 0 there and
         * closes the screen.
         */
        fun start(context: Context, type:Int){
            context.startActivity(Intent(context,HomeTaskListByTypeActivity::class.java)
                .putExtra("activity_extra_data",type))
        }
    }

    override fun getContentView(): Int = R.layout.activity_task_list_by_type

    override fun initView() {
        setTopNavigationBackground(-1,R.drawable.white_back_icon)

        taskType = intent.getIntExtra("activity_extra_data",0)

        // Only category 27 logs the entry event and stores today's formatted time under
        // "date_time".
        if (taskType == 27){
            MobclickAgent.onEvent(this,"new_task_page_number_of_entries")
            SpUtils.putBaseType("date_time",TimeUtils.formatTimeOfDay(System.currentTimeMillis()))
        }

        // A type of 0 finishes the activity before the list is set up, and onResume makes the same
        // check so no request is sent.
        if (taskType != 0){
            setHeaderByType()
            task_list_rv.layoutManager = LinearLayoutManager(this)
            task_list_rv.adapter = adapter
            task_list_rv.addItemDecoration(RecyclerViewItemDecoration().apply {
                setItemDecoration(bottomDecoration = getDp(10))
            })
        }else finish()
    }

    override fun initListener() {
        app_top_navigation_back_iv.clickNoRepeat{
            finish()
        }
        iv_cpl_rank_float.clickNoRepeat {
            CPLRankActiveActivity.start(this)
        }
        // A pull to refresh asks for page one (true); loading more asks for the next page (false).
        // Both results arrive in onTaskListLoaded.
        task_list_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                taskViewModel.requestTaskByType(taskType, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                taskViewModel.requestTaskByType(taskType, false)
            }
        })
        adapter.setListener(object : ItemClickListener<TaskItem>{
            override fun onItemClick(data: TaskItem, pos: Int) {
                // Both fields are set before any branch so that the callbacks triggered by this
                // tap read this item's values.
                fromNewUserFlow = false
                pendingTaskId = data.taskId
                // Type 24 does not open a task here: the screen closes and the home fragment
                // dispatch takes over.
                if (data.type == 24){
                    finish()
                    this@HomeTaskListByTypeActivity.goHomeFragmentAndTaskDispatch()
                    return
                }

                if (data.type == 41){
                    if (data.isCpl == 1){
                        if (data.isPlaying == 0){ //任务未开始
                            // For CPL tasks the first argument is 0 and the third is true;
                            // onUnderwayCheckResult reads the CPL flag back from extendData[2].
                            taskViewModel.checkUnderwayCpaTask(0,data.taskId,true)
                        }else CPLTaskActivity.start(this@HomeTaskListByTypeActivity,data.taskId,1)
                    }else{ //其他任务
                        if (data.isPlaying == 0){ //任务未开始
                            // Until the new-user task is done, the server is asked whether one
                            // exists before starting the task.
                            if (isFinishNewUserTask()){
                                taskViewModel.checkUnderwayCpaTask(data.taskId,data.taskId)
                            }else newUserTaskViewModel.requestCheckHaveNewUserTask()
                            // Set after the request is sent; it is read only when the underway
                            // check result is handled in onUnderwayCheckResult.
                            fromNewUserFlow = true
                        } else CPATaskActivity.startTask(this@HomeTaskListByTypeActivity,data.taskId,false)
                    }
                }else{
                    if (data.isCpl == 1){
                        if (data.isPlaying == 0){ //任务未开始
                            taskViewModel.checkUnderwayCpaTask(0,data.taskId,true)
                        }else CPLTaskActivity.start(this@HomeTaskListByTypeActivity,data.taskId,1)
                    }else{ //其他任务
                        // Unlike the type 41 branch, isPlaying is not checked here, so a task that
                        // has started also goes through the underway check.
                        if (isFinishNewUserTask()){
                            taskViewModel.checkUnderwayCpaTask(data.taskId,data.taskId)
                        }else newUserTaskViewModel.requestCheckHaveNewUserTask()
                    }
                }
            }
        })
    }

    override fun initLiveDataObserver() {
        taskViewModel.exposeTaskListLiveData().observe(this,{
            onTaskListLoaded(it)
        })

        taskViewModel.exposeCheckTaskLiveData().observe(this,{
            onUnderwayCheckResult(it)
        })

        taskViewModel.exposeGiveUpLiveData().observe(this,{
            onGiveUpResult(it)
        })

        newUserTaskViewModel.getHaveNewUserTaskLiveData().observe(this,{
            onNewUserTaskLoaded(it)
        })
    }

    private fun setHeaderByType(){
        // Any type that is not 25 to 28 gets the same title, image and notice as 25.
        when(taskType){
            25 ->{
                setTitle("超级简单", titleSize = 17f)
                task_list_header_iv.setImageResource(R.drawable.super_simple_header)
                task_list_notice_tv.text = "温馨提示：赏金任务不定期发布，数量有限，抓紧试玩哦！"
            }
            26 ->{
                setTitle("充值高返", titleSize = 17f)
                task_list_header_iv.setImageResource(R.drawable.charge_prize_header)
                task_list_notice_tv.text = "温馨提示：游戏充值请查看充值范围哦！不要充值错误啦～"
            }
            27 ->{
                setTitle("最新上线", titleSize = 17f)
                task_list_header_iv.setImageResource(R.drawable.new_top_header)
                task_list_notice_tv.text = "温馨提示：赏金任务每天不定期更新哦～数量有限，先到先得！"
            }
            28 ->{
                setTitle("应用赏金", titleSize = 17f)
                task_list_header_iv.setImageResource(R.drawable.prize_header)
                task_list_notice_tv.text = "温馨提示：应用赏金每天不定时更新哦～数量有限，先到先得！"
            }
            else ->{
                setTitle("超级简单", titleSize = 17f)
                task_list_header_iv.setImageResource(R.drawable.super_simple_header)
                task_list_notice_tv.text = "温馨提示：赏金任务不定期发布，数量有限，抓紧试玩哦！"
            }
        }
    }

    private fun onTaskListLoaded(taskListBean: TaskListByTypeResponseBean){
        // Both refresh and load-more indicators are stopped, since this one handler serves both
        // kinds of request.
        loadService?.showSuccess()
        iv_cpl_rank_float.visibleOrGone(taskListBean.hasWeekRank)
        task_list_refresh_layout.finishRefresh(true)
        task_list_refresh_layout.finishLoadMore(true)
        // Page one replaces the list. Ads held by the old rows are destroyed before they are
        // dropped, and the empty view changes only on this path.
        if (taskListBean.currentPage == 1){ //刷新
            taskItems.forEach { it.ad?.destroy() }
            taskItems.clear()
            empty_layout.visibleOrGone(taskListBean.list.isEmpty())
        }

        for(itemBean in taskListBean.list){
            // Rows already present by equals are skipped, so a page that repeats earlier items
            // adds no duplicates.
            if (!taskItems.contains(itemBean))
                taskItems.add(itemBean)
        }
        adapter.notifyDataSetChanged()
        // Runs after every page, so each load asks for more ads and inserts more rows into the
        // list as it stands.
        loadAds()
        // When isEnd is true, load-more is turned off until a later response sets it back.
        task_list_refresh_layout.setNoMoreData(taskListBean.isEnd)
        if (empty_layout.visibility == View.VISIBLE) {
            empty_tv.text = "暂时没有可玩任务"
            empty_sub_tv.text = "请回到首页接取新的任务吧"
        }
    }

    private fun onUnderwayCheckResult(checkBean: CheckHaveUnderwayCPATaskResponseBean){
        // extendData is read as an Int, an Int and a Boolean at indexes 0 to 2; a different type
        // or fewer entries throws at the cast or the index.
        val newTask = checkBean.extendData[0] as Int != 0
        val requestTaskId = checkBean.extendData[1] as Int
        val isCplTask = checkBean.extendData[2] as Boolean
        if (checkBean.isUnderway == 1){ //正在进行中
            // The dialog refers to the task already in progress; its text link opens the give-up
            // dialog for checkBean.taskId, not for the tapped task.
            val dialog = CpaTaskDialog.newInstance(checkBean, false, newTask)
            dialog.setListener(object : IDialogClickBtnListener{
                override fun onTextClick(msg: String) {
                    super.onTextClick(msg)
                    showTaskDetailDialog(msg,checkBean.taskId)
                }

                override fun onButtonClick() {
                    super.onButtonClick()
                    // For a non-CPL task the button only runs the default onButtonClick, and no
                    // screen is opened from here.
                    if (isCplTask)
                        CPLTaskActivity.start(dialog.requireContext(),requestTaskId,1)
                }
            })
            showDialogFragment(dialog)
        }else{ //没有进行中的任务
            if (isCplTask)
                CPLTaskActivity.start(this@HomeTaskListByTypeActivity,requestTaskId,1)
            else if (fromNewUserFlow)
                CPATaskActivity.startTask(this@HomeTaskListByTypeActivity,checkBean.originTaskId,false,2)
            else CPATaskActivity.startTask(this@HomeTaskListByTypeActivity,checkBean.originTaskId,false)
        }
    }

    private fun showTaskDetailDialog(msg: String, taskId: Int){
        val dialog = GiveUpDialog.newInstance(msg)
        dialog.setDialogClickListener(object : IDialogClickBtnListener{
            override fun onLeftButtonClick() {
                // The outcome arrives through exposeGiveUpLiveData and is handled in
                // onGiveUpResult.
                taskViewModel.giveUpTask(taskId)
                dialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                CPATaskActivity.startTask(dialog.mAttachActivity,taskId,false)
                dialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(dialog)
    }

    private fun onGiveUpResult(giveUpResBean: HomeGiveUpResponseBean){
        val reason = giveUpResBean.extendData[0] as Int
        // A non-zero reason opens the reason screen; the toast is shown either way.
        if (reason != 0)
            GiveUpTaskReasonActivity.start(this@HomeTaskListByTypeActivity, reason)
        ToastUtils.showShort("放弃任务成功")
    }

    private fun onNewUserTaskLoaded(bean:HaveNewUserTaskResponseBean){
        // An empty title records the new-user task as finished and goes on with the tapped task.
        // Otherwise the dialog is shown and the task is not started.
        if (bean.title == "") {
            SpUtils.putBaseType("isFinishNewUserTask",true)
            // Uses pendingTaskId from the latest tap for both ids, the same as a direct non-CPL
            // check.
            taskViewModel.checkUnderwayCpaTask(pendingTaskId,pendingTaskId)
        } else{
            val dialog = NewUserTaskDialog.newInstance(bean)
            dialog.setClickListener(object : IDialogClickBtnListener{
                override fun onButtonClick() {
                    super.onButtonClick()
                    dialog.dismissAllowingStateLoss()
                    // Leaves the list and posts false on "show_new_user_task_dialog" for any
                    // observer of that key.
                    finish()
                    LiveEventBus.get<Boolean>("show_new_user_task_dialog").post(false)
                }
            })
            showDialogFragment(dialog)
        }
    }

    private fun loadAds(){
        val ttAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        val density : Float = resources?.displayMetrics?.density!!
        val initDensity = AutoSizeConfig.getInstance().initDensity
        // Sizes are scaled by the ratio of current to initial density; for example, density 3 and
        // initDensity 2 give 495 by 165.
        val width:Int = (330 * density / initDensity).toInt()
        val height:Int = (110 * density / initDensity).toInt()
        val adSlot:AdSlot = AdSlot.Builder().setCodeId("YOUR_AD_CODE_ID")
            .setImageAcceptedSize(width,height)
            .setAdCount(3).build()
        ttAdNative.loadNativeExpressAd(adSlot,object : TTAdNative.NativeExpressAdListener{
            // With no ads loaded, empty placeholders are still placed. Every fifth row (index 4,
            // 9, 14, and so on) that is not already type -1 is recorded, then a type -1 item is
            // inserted at each recorded index in ascending order.
            override fun onError(code: Int, message: String?) {
                val insertPos = ArrayList<Int>()
                val dataSize = taskItems.size
                if (dataSize > 0){
                    var count1 = 0
                    for (i in 0 until dataSize){
                        count1++
                        if (count1 == 5){
                            if (taskItems[i].type != -1){
                                insertPos.add(i)
                            }
                            count1 = 0
                        }
                    }
                }

                val adSize = insertPos.size
                if (adSize > 0){
                    for(i in 0 until adSize){
                        taskItems.add(insertPos[i],TaskItem(type = -1))
                    }
                }
                adapter.notifyDataSetChanged()
            }

            override fun onNativeExpressAdLoad(ttAdList: MutableList<TTNativeExpressAd>?) {
                if (!ttAdList.isNullOrEmpty()){
                    val insertPos = ArrayList<Int>()
                    val adSize = ttAdList.size
                    val dataSize = taskItems.size
                    if (dataSize > 0){
                        var count1 = 0
                        var j = 0
                        for (i in 0 until dataSize){
                            // The counter reaches 3 on every fourth pass, and j then grows by one.
                            // With 12 rows the candidates are 4, 9 and 14; 14 is not below 12 and
                            // is dropped, leaving 4 and 9.
                            if (count1==3){
                                j++
                                if (i + j < taskItems.size){
                                    if (taskItems[i+j].type != -1){
                                        insertPos.add(i + j)
                                    }
                                }
                                count1 = 0
                            } else count1++
                        }
                    }
                    val realCount = insertPos.size
                    if (realCount > 0){
                        //具体还要看insertPos的size，这里不能直接使用adSize
                        var index = 0
                        // Positions are filled in order until the returned ads run out; for
                        // example, 3 positions and 2 ads insert only at the first two.
                        for (j in 0 until realCount){
                            if (index < adSize){
                                taskItems.add(insertPos[j],TaskItem(type = -1,ad = ttAdList[index]))
                                // Each inserted ad is rendered once, right after it is added to
                                // the list.
                                ttAdList[index].render()
                                index++
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (taskType != 0)
            // Reloads page one on every return to the screen, which also makes the first load,
            // since initView sends no request.
            taskViewModel.requestTaskByType(taskType, true)
    }
}
