/*
 * Activity screen that searches tasks by keyword, showing hot keywords and a locally stored search
 * history until results arrive. A keyword typed and submitted, or tapped as a tag, goes to
 * requestSearch with both flags true and is then recorded as a JSON string list in SpUtils under
 * "cpl_search_history_data". The search-result observer swaps between the results list and the
 * hot/history panels, and load-more calls requestSearch again with both flags false. Tapping a
 * task either opens CPLTaskActivity directly or first runs a new-user check and an underway-task
 * check, whose LiveData observers open dialogs or launch the task. pendingTaskId carries the
 * tapped id across the new-user check.
 */
package com.xz.fksj.ui.activity.search

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.ItemClickListener
import app.ui.adapter.TaskListAdapter
import com.xz.fksj.ui.activity.search.ClearHistoryDialog
import app.dialog.newusertask.NewUserTaskDialog
import app.dialog.keeptask.CpaTaskDialog
import app.dialog.keeptask.GiveUpDialog
import app.viewmodel.request.HomeTaskViewModel
import app.viewmodel.request.SearchViewModel
import app.account.bind.CheckNewUserTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.onClick
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskListByTypeResponseBean
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.ui.activity.task.GiveUpTaskReasonActivity
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.StatusBarUtils
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.goMainActivityAndShowNewUserTask
import com.xz.fksj.utils.isFinishNewUserTask
import com.xz.fksj.utils.recyclerview.RecyclerViewItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_search_task.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchTaskActivity : BaseActivity() {

    companion object {
        /**
         * Launches the screen with a plain Intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, SearchTaskActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val searchViewModel by lazy { getActivityViewModel(SearchViewModel::class.java) }
    private val taskViewModel by lazy { getActivityViewModel(HomeTaskViewModel::class.java) }

    private val userTaskViewModel by lazy { getActivityViewModel(CheckNewUserTaskViewModel::class.java) }

    /**
     * The adapter is built on the same taskItems instance, so the result observer edits that list
     * in place and only calls notifyDataSetChanged.
     */
    private val adapter by lazy { TaskListAdapter(this, taskItems) }
    private val taskItems by lazy { ArrayList<TaskListByTypeResponseBean.TaskItem>() }
    /**
     * Task id saved when the new-user check is requested and read back in its observer; stays 0
     * until a task that is not yet playing is tapped.
     */
    private var pendingTaskId = 0

    override fun getContentView(): Int {
        return R.layout.activity_search_task
    }

    override fun initView() {
        // The cast requires the header's parent to be a LinearLayout. The top margin is the status
        // bar height plus getDp(14); for example, a 72px status bar and a getDp(14) of 42px give
        // 114px.
        val layoutParams = cl_app_top_layout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getHeight(this) + getDp(14)
        cl_app_top_layout.layoutParams = layoutParams
        //加载热门关键词
        searchViewModel.loadHotSearchKeys()
        //初始化列表
        initRecyclerView()
        //显示搜索历史
        showHistory()
    }

    override fun initListener() {
        app_top_navigation_back_iv.onClick {
            finish()
        }
        activity_search_delete.onClick {
            val dialog = ClearHistoryDialog.newInstance()
            dialog.setClickListener(object : IDialogClickBtnListener {
                override fun onRightButtonClick() {
                    super.onRightButtonClick()
                    // An empty string is what showHistory and recordSearchHistory treat as "no
                    // history", so this hides the panel and restarts the list.
                    SpUtils.putBaseType("cpl_search_history_data", "")
                    showHistory()
                    dialog.dismissAllowingStateLoss()
                }
            })
            showDialogFragment(dialog)
        }
        activity_search_tv_btn.onClick {
            val keyWord = activity_search_edit.text.toString().trim()
            if (TextUtils.isEmpty(keyWord)) {
                ToastUtils.showShort("请输入您想查找的内容!")
            } else {
                // Search first, then record; recordSearchHistory reads the keyword from the edit
                // box again rather than taking it as an argument.
                searchViewModel.requestSearch(activity_search_edit.text.toString().trim(), true, true)
                //记录关键词
                recordSearchHistory()
            }
        }
        adapter.setListener(object : ItemClickListener<TaskListByTypeResponseBean.TaskItem> {
            override fun onItemClick(data: TaskListByTypeResponseBean.TaskItem, position: Int) {
                // A task with isPlaying 0 goes through the checks below; any other value opens the
                // CPL task page straight away.
                if (data.isPlaying == 0) {
                    if (isFinishNewUserTask()) {
                        // The answer comes back in checkTaskLiveData, whose observer reads type,
                        // task id and play flag from extendData in this order.
                        taskViewModel.checkUnderwayCpaTask(0, data.taskId, true)
                    } else {
                        //查看有无新手任务
                        pendingTaskId = data.taskId
                        userTaskViewModel.requestCheckHaveNewUserTask()
                    }
                } else {
                    //进入cpl任务的执行页面
                    CPLTaskActivity.launcher.start(this@SearchTaskActivity, data.taskId, 1, 2)
                }
            }
        })
        activity_search_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Passes the untrimmed edit text; both flags false distinguish this call from a
                // new search.
                searchViewModel.requestSearch(activity_search_edit.text.toString(), false, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

            }
        })
        activity_search_edit.setOnEditorActionListener { v, actionId, event ->
            if (!TextUtils.isEmpty(v.text.toString().trim())) {
                searchViewModel.requestSearch(v.text.toString().trim(), true, true)
                //记录关键词
                recordSearchHistory()
            } else {
                // The toast runs on the main thread after 150 ms and is dropped if the lifecycle
                // ends first.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(150)
                    ToastUtils.showShort("请输入您想查找的内容!")
                }
            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs.
            false
        }
    }

    override fun initLiveDataObserver() {
        searchViewModel.getSearchResultLiveData().observe(this, Observer {
            // The same emission may answer a new search or a load-more, so both indicators are
            // stopped.
            activity_search_refresh_layout.finishRefresh()
            activity_search_refresh_layout.finishLoadMore()
            // Any empty list, including one answering a load-more, clears the shown items and
            // brings back the hot and history panels.
            if (it.list.isEmpty()) {
                ToastUtils.showShort("未找到您搜索的游戏")
                cl_search_hot_layout.visible()
                showHistory()
                activity_search_refresh_layout.gone()
                taskItems.clear()
                adapter.notifyDataSetChanged()
            } else {
                activity_search_refresh_layout.visible()
                cl_search_hot_layout.gone()
                cl_search_history_layout.gone()
                // The shown list is replaced by it.list on every emission rather than appended to.
                taskItems.clear()
                taskItems.addAll(it.list)
                adapter.notifyDataSetChanged()
            }

            // Tells the refresh layout whether further load-more gestures should fire.
            activity_search_refresh_layout.setNoMoreData(it.isEnd)
        })

        searchViewModel.getSearchKeys().observe(this, Observer {
            // Arrival of the hot keywords ends the loading state even when the array is empty;
            // only a non-empty array rebuilds the tags.
            loadService?.showSuccess()
            if (it.isNotEmpty()) {
                showHotTags(it)
            }
        })

        taskViewModel.giveUpLiveData.observe(this, Observer {
            // The first extendData value must be an Int or the cast throws; 0 skips the reason
            // page, but the success toast shows in both cases.
            val cpaTaskName: Int = it.extendData[0] as Int
            if (cpaTaskName != 0) {
                //跳转放弃原因界面
                GiveUpTaskReasonActivity.launcher.start(this, cpaTaskName)
            }
            ToastUtils.showShort("放弃任务成功")
        })
        taskViewModel.checkTaskLiveData.observe(this, Observer {
            val type = it.extendData[0] as Int
            val taskId = it.extendData[1] as Int
            val isPlay = it.extendData[2] as Boolean
            // When isUnderway is 1 a dialog is shown first; any other value launches the tapped
            // task at once. needReturnHome is true only for a non-zero type.
            if (it.isUnderway == 1) {
                val dialog = CpaTaskDialog.newInstance(it, needReturnHome = type != 0, isCpa = false)
                dialog.setListener(object : IDialogClickBtnListener {
                    override fun onTextClick(msg: String) {
                        super.onTextClick(msg)
                        // Uses the task id from the response, which can differ from the tapped
                        // taskId read out of extendData.
                        showTaskConfirm(msg, it.taskId)
                    }

                    override fun onButtonClick() {
                        super.onButtonClick()
                        // The dialog's main button opens the tapped task only when the play flag
                        // was true.
                        if (isPlay) {
                            //进入cpl任务的执行页面
                            CPLTaskActivity.launcher.start(dialog.requireContext(), taskId, 1, 2)
                        }
                    }
                })
                showDialogFragment(dialog)
            } else {
                //进入cpl任务的执行页面
                CPLTaskActivity.launcher.start(this, taskId, 1, 2)
            }
        })
        userTaskViewModel.getHaveNewUserTaskLiveData().observe(this, Observer {
            // An empty title stores the isFinishNewUserTask flag and goes on with the tapped
            // task. Any other title shows the new-user task dialog.
            if (it.title == "") { //完成新手任务
                SpUtils.putBaseType("isFinishNewUserTask", true)
                // Continues with the task saved at tap time, passing the same arguments as the
                // direct path in the item listener.
                taskViewModel.checkUnderwayCpaTask(0, pendingTaskId, true)
            } else {
                val dialog = NewUserTaskDialog.newInstance(it)
                dialog.setClickListener(object : IDialogClickBtnListener {
                    override fun onButtonClick() {
                        super.onButtonClick()
                        dialog.dismissAllowingStateLoss()
                        // This screen is closed before the main activity is asked to show the
                        // new-user task.
                        finish()
                        goMainActivityAndShowNewUserTask(this@SearchTaskActivity)
                    }
                })
                showDialogFragment(dialog)
            }
        })
    }

    /**
     * Keeps at most five keywords, newest first. With [a,b,c,d,e] stored and f entered, the last
     * entry e is dropped and [f,a,b,c,d] is written. A keyword already present leaves the stored
     * list untouched rather than moving it to the front. Tag taps call setText before this, since
     * the keyword is read from the edit box.
     */
    private fun recordSearchHistory() {
        val keyWord = activity_search_edit.text.toString().trim()
        if (TextUtils.isEmpty(keyWord)) {
        } else {
            val tempList = ArrayList<String>()
            val result = SpUtils.getString("cpl_search_history_data")
            if (!TextUtils.isEmpty(result)) {
                val dataList = parseHistory(result)
                val list = ArrayList<String>()
                dataList.forEach {
                    if (keyWord == it) {
                        list.add(it)
                    }
                }
                if (list.isEmpty()) {
                    //历史记录已满时去掉最早的一条
                    if (dataList.size >= 5) {
                        val temp = ArrayList<String>()
                        dataList.forEachIndexed { index, s ->
                            if (index != dataList.size - 1) {
                                temp.add(s)
                            }
                        }
                        tempList.add(keyWord)
                        tempList.addAll(temp)
                    } else {
                        tempList.add(keyWord)
                        tempList.addAll(dataList)
                    }
                    SpUtils.putBaseType("cpl_search_history_data", Gson().toJson(tempList))
                }
            } else {
                tempList.add(keyWord)
                SpUtils.putBaseType("cpl_search_history_data", Gson().toJson(tempList))
            }
        }
    }

    /**
     * A TypeToken carries the List<String> element type that erasure would otherwise lose; callers
     * pass only non-empty strings.
     */
    private fun parseHistory(json: String): List<String> {
        val type = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson<List<String>>(json, type)
    }

    /**
     * Rebuilds the history tags from storage on each call. An empty stored string hides the panel,
     * while a stored "[]" leaves it visible with no tags. Each tag sets the edit text, searches
     * and records the keyword.
     */
    private fun showHistory() {
        cl_search_history_layout.visible()
        activity_search_history_fl_layout.removeAllViews()
        val result = SpUtils.getString("cpl_search_history_data")
        if (TextUtils.isEmpty(result)) {
            cl_search_history_layout.gone()
        } else {
            val dataList = parseHistory(result)
            if (dataList.isNotEmpty()) {
                dataList.forEach { key ->
                    val childView = LayoutInflater.from(this).inflate(R.layout.flowlayout_item, activity_search_history_fl_layout, false)
                    childView.findViewById<TextView>(R.id.root_view_tv).text = key
                    childView.findViewById<TextView>(R.id.root_view_tv).onClick {
                        activity_search_edit.setText(key)
                        searchViewModel.requestSearch(key, true, true)
                        recordSearchHistory()
                    }
                    activity_search_history_fl_layout.addView(childView)
                }
            }
        }
    }

    /**
     * The left button gives up the task, with the result handled by giveUpLiveData's observer; the
     * right button resumes it through CPATaskActivity. Both then close the dialog.
     */
    private fun showTaskConfirm(giveUpStr: String, taskId: Int) {
        val dialog = GiveUpDialog.newInstance(giveUpStr)
        dialog.setClickListener(object : IDialogClickBtnListener {
            override fun onLeftButtonClick() {
                taskViewModel.giveUpTask(taskId)
                dialog.dismissAllowingStateLoss()
            }

            override fun onRightButtonClick() {
                CPATaskActivity.startTask(dialog.mAttachActivity, taskId, false)
                dialog.dismissAllowingStateLoss()
            }
        })
        showDialogFragment(dialog)
    }

    /**
     * Replaces the hot-keyword tags with one inflated view per key; each tag behaves like a
     * history tag. Inflating with the parent but without attaching keeps its layout params before
     * addView.
     */
    private fun showHotTags(keys: Array<String>) {
        activity_search_fl_layout.removeAllViews()
        keys.forEach { key ->
            val childView = LayoutInflater.from(this).inflate(R.layout.flowlayout_item, activity_search_fl_layout, false)
            childView.findViewById<TextView>(R.id.root_view_tv).text = key
            childView.findViewById<TextView>(R.id.root_view_tv).onClick {
                activity_search_edit.setText(key)
                searchViewModel.requestSearch(key, true, true)
                recordSearchHistory()
            }
            activity_search_fl_layout.addView(childView)
        }
    }

    /**
     * Vertical list with a bottom spacing of getDp(10) after each item.
     */
    private fun initRecyclerView() {
        activity_search_rv.layoutManager = LinearLayoutManager(this)
        activity_search_rv.adapter = adapter
        activity_search_rv.addItemDecoration(RecyclerViewItemDecoration().apply {
            setItemDecoration(bottomDecoration = getDp(10))
        })
    }
}
