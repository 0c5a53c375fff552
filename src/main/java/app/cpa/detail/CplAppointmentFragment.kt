/*
 * Shows a paged list of game tasks split by two date tabs, letting the user book a game that is
 * not yet live or open one that is. onResume asks HomeTaskViewModel for the first page, and the
 * task-list observer relabels the tabs, replaces or extends itemList and refreshes the adapter.
 * Item clicks either request a booking, ask the view model whether a task is underway, or open
 * CPLTaskActivity directly; the check result may show CpaTaskDialog, whose text link opens
 * GiveUpDialog. The loading flag and previewDate are shared between lifecycle callbacks, observers
 * and the tab listeners.
 */
package app.cpa.detail

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFooterAdapter
import app.base.StatefulFragment
import app.ui.adapter.TaskListAdapter2
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.viewmodel.request.HomeTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskListByTypeResponseBean
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CplAppointmentFragment : StatefulFragment() {

    /**
     * Read from the "type" argument in initView; while it stays 0, onResume never loads anything.
     */
    private var taskType = 0
    /**
     * Set true when onResume starts a load and reset to false only just before opening another
     * activity, so the list reloads on return from that activity but not on other resumes.
     */
    private var loading = false
    private val viewModel by lazy { getFragmentViewModel(HomeTaskViewModel::class.java) }
    /**
     * Date of the last clicked tab, reused to reload after a successful booking; 0 until a tab is
     * clicked.
     */
    private var previewDate = 0
    /**
     * Replaced on every list response; the tab listeners index into it, so they check its size
     * first.
     */
    private val dateTabs = arrayListOf<TaskListByTypeResponseBean.DateTab>()
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and the adapter
     * is notified afterwards.
     */
    private val itemList by lazy(EmptyItemListFactory)
    private val adapter by lazy { TaskListAdapter2(requireContext(), itemList) }

    /**
     * 显示不同的弹窗提醒
     */
    private fun showInfoDialog(infoMsg: String, taskId: Int) {
        // The left button gives the task up through the view model, whose result reaches the
        // exposeGiveUpLiveData observer; the right button reopens the task in CPATaskActivity.
        val giveUpDialog = GiveUpDialog.newInstance(infoMsg)
        giveUpDialog.setClickListener(object : IDialogClickBtnListener {

            override fun onLeftButtonClick() {
                viewModel.giveUpTask(taskId)
                giveUpDialog.dismissAllowingStateLoss()

            }

            override fun onRightButtonClick() {
                CPATaskActivity.startTask(giveUpDialog.mAttachActivity,taskId,false)
                // Cleared so that returning from the task screen reloads the list in onResume.
                loading = false
                giveUpDialog.dismissAllowingStateLoss()
            }

        })
        showDialog(giveUpDialog)
    }

    /**
     * 初始化界面最上方tab指示条
     */
    private fun showTopNavigationBottomLine() {
        // Resets both tabs to the unselected style; each tab listener then restyles its own tab as
        // selected.
        requireView().findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<TextView>(R.id.tv_tab1).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.tv_tab3).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        requireView().findViewById<TextView>(R.id.tv_tab1).setBackgroundResource(R.drawable.ic_cpl_appointment_fragment_1)
        requireView().findViewById<TextView>(R.id.tv_tab3).setBackgroundResource(R.drawable.ic_cpl_appointment_fragment_2)

    }

    override fun getContentView(): Int = R.layout.fragment_cpl_appointment

    override fun initView() {
        // The list is only wired up when arguments exist, which create() guarantees.
        arguments?.let {
            taskType = it.getInt("type")
            requireView().findViewById<RecyclerView>(R.id.cpl_appointment_rv).layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.cpl_appointment_rv).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.cpl_appointment_rv).addItemDecoration(
                RecyclerViewItemDecoration().apply {
                    // Adds a 10 dp gap below each item.
                    setItemDecoration(
                        bottomDecoration = getDp(
                            10
                        )
                    )
                }
            )
        }
    }

    override fun initListener() {
        adapter.setListener(object : BaseFooterAdapter.ItemClickListener<TaskListByTypeResponseBean.TaskItem>{
            override fun onItemClick(data: TaskListByTypeResponseBean.TaskItem, position: Int) {
                // An itemStatus of 0 means the game is not live yet: appointmentStatus 0 sends a
                // booking request, any other value only shows an already-booked toast, and nothing
                // else happens for the click.
                if(data.itemStatus == 0){
                    //未预约
                    if(data.appointmentStatus==0){
                        viewModel.requestAppointment(data.previewId)
                    }else{
                        ToastUtils.showShort("您已成功预约，请耐心等待游戏上线")
                    }
                    return
                }
                if(data.isPlaying == 0){    //非试玩中
                    // The answer arrives in the exposeCheckTaskLiveData observer, which decides
                    // between a dialog and opening the task.
                    viewModel.checkUnderwayCpaTask(0,data.taskId,true)
                }else{
                    CPLTaskActivity.start(mAttachActivity,data.taskId,1)
                    // Cleared so the list reloads when the user comes back.
                    loading = false
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // true asks for a fresh first page and false for the next one; the response's
                // currentPage decides whether the list is reset.
                viewModel.requestTaskByType(taskType, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.requestTaskByType(taskType,false)
            }
        })
        val tabLeft = requireView().findViewById<View>(R.id.tv_tab1)
        // Both tabs ignore repeat clicks within 800 ms.
        tabLeft.setOnClickListener(TabOneClickListener(tabLeft, 800L, this))
        val tabRight = requireView().findViewById<View>(R.id.tv_tab3)
        tabRight.setOnClickListener(TabTwoClickListener(tabRight, 800L, this))
    }

    override fun initLiveDataObserver() {
        viewModel.apply {

            exposeUnitLiveData().observe(this@CplAppointmentFragment){
                ToastUtils.showShort("预约成功")
                // Reloads the first page for the selected date; if no tab was clicked yet,
                // previewDate is still 0.
                viewModel.requestTaskByType(taskType,true,previewDate)
            }

            /**
             * 任务列表
             */
            exposeTaskListLiveData().observe(this@CplAppointmentFragment) {
                statusService?.showSuccess()
                dateTabs.clear()
                dateTabs.addAll(it.dateTab)
                //更新日期tabs栏文字
                if (dateTabs.size > 1) {
                    requireView().findViewById<TextView>(R.id.tv_tab1).text = dateTabs[0].tabText
                    requireView().findViewById<TextView>(R.id.tv_tab3).text = dateTabs[1].tabText
                }
                // Both finish calls are made because this one observer serves refresh and
                // load-more alike.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(true)
                // Page 1 clears the list and sets the empty view; later pages only append.
                // Example: page 1 with no items shows the empty layout, and a later page never
                // hides it again.
                if (it.currentPage == 1) {
                    itemList.clear()
                    visibleOrGone(requireView().findViewById<View>(R.id.empty_layout),it.list.isEmpty())
                }
                itemList.addAll(it.list)
                adapter.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(it.isEnd)
                // The shared empty layout is retitled for this screen each time it is visible.
                if (requireView().findViewById<LinearLayout>(R.id.empty_layout).visibility == View.VISIBLE) {
                    requireView().findViewById<TextView>(R.id.empty_tv).text = "暂无游戏预告"
                    requireView().findViewById<TextView>(R.id.empty_tv).textSize = 14f
                    requireView().findViewById<TextView>(R.id.empty_tv).setTextColor(Color.parseColor("#999999"))
                    gone(requireView().findViewById<View>(R.id.empty_sub_tv))
                }
            }

            /**
             * 游戏-放弃任务
             */
            exposeGiveUpLiveData().observe(this@CplAppointmentFragment){
                // A nonzero value at extendData[0] opens the reason screen with that value; the
                // toast shows in either case.
                val streakAward = it.extendData[0] as Int
                if(streakAward!=0){
                    GiveUpTaskReasonActivity.launcher(mAttachActivity,streakAward)
                    loading = false
                }
                ToastUtils.showShort("放弃任务成功")
            }

            //游戏-任务是否进行中
            exposeCheckTaskLiveData().observe(this@CplAppointmentFragment){
                // extendData carries, in order, the dialog flag, the value passed as
                // CPLTaskActivity's second argument, and whether the task is CPA.
                val isAllowShowDialog = it.extendData[0] as Int
                val gamePlatform = it.extendData[1] as Int
                val isCpa = it.extendData[2] as Boolean
                // With isUnderway 1, CpaTaskDialog is shown; its text link leads to the give-up
                // dialog, and its button opens CPLTaskActivity only when isCpa is true. Any other
                // value opens CPLTaskActivity at once.
                if (it.isUnderway == 1) {
                    val dialog = CpaTaskDialog.newInstance(it,false, isAllowShowDialog != 0)
                    dialog.setListener(object : IDialogClickBtnListener {
                        override fun onTextClick(msg: String) {
                            super.onTextClick(msg)
                            showInfoDialog(msg,it.taskId)
                        }

                        override fun onButtonClick() {
                            super.onButtonClick()
                            if(isCpa){
                                CPLTaskActivity.start(dialog.requireContext(),gamePlatform,1)
                                loading = false
                            }
                        }
                    })
                    showDialog(dialog)
                }else{
                    CPLTaskActivity.start(requireContext(),gamePlatform,1)
                    loading = false
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the reload while a previous load is still considered active, or when no type was
        // supplied.
        if (!loading && taskType != 0) {
            //进入CPL游戏预约页面
            MobclickAgent.onEvent(requireContext(), "user_go_cpl_appointment")
            loading = true
            viewModel.requestTaskByType(taskType, true)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("onPause")
    }

    companion object{

        /**
         * Stores the type in the arguments so initView can read it back after recreation.
         */
        fun create(type: Int):CplAppointmentFragment{
            val fragment = CplAppointmentFragment()
            val bundle = Bundle()
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private class TabOneClickListener(
        private val view: View,
        private val duration: Long,
        private val fragment: CplAppointmentFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            // A click passes if more than duration ms have gone by since the last accepted click
            // on this view; Checkable views always pass. Example: with duration 800, clicks at
            // 1000 and 1500 ms leave the second ignored, because 500 is not greater than 800.
            if (current - view.getLastClickTime() > duration || view is Checkable) {
                view.setLastClickTime(current)
                // Needs at least one date tab before selecting the first.
                if (fragment.dateTabs.size > 0) {
                    fragment.showTopNavigationBottomLine()
                    fragment.requireView().findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#ff3953"))
                    fragment.requireView().findViewById<TextView>(R.id.tv_tab1).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    fragment.requireView().findViewById<TextView>(R.id.tv_tab1).setBackgroundResource(0)
                    fragment.previewDate = fragment.dateTabs[0].previewDate
                    fragment.viewModel
                        .requestTaskByType(fragment.taskType, true, fragment.dateTabs[0].previewDate)
                }
            }
        }
    }

    private class TabTwoClickListener(
        private val view: View,
        private val duration: Long,
        private val fragment: CplAppointmentFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val current = System.currentTimeMillis()
            if (current - view.getLastClickTime() > duration || view is Checkable) {
                view.setLastClickTime(current)
                // Needs a second date tab, since index 1 is read.
                if (fragment.dateTabs.size > 1) {
                    fragment.showTopNavigationBottomLine()
                    fragment.requireView().findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#ff3953"))
                    fragment.requireView().findViewById<TextView>(R.id.tv_tab3).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    fragment.requireView().findViewById<TextView>(R.id.tv_tab3).setBackgroundResource(0)
                    fragment.previewDate = fragment.dateTabs[1].previewDate
                    fragment.viewModel.requestTaskByType(fragment.taskType, true, fragment.dateTabs[1].previewDate)
                }
            }
        }
    }
}
