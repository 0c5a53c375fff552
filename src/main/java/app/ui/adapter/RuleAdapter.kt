package app.ui.adapter

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.utils.callback.OnItemClickListener

/**
 * Holds the callbacks and the shared state that the nested click listeners read. Each listener
 * keeps a reference to one adapter and dispatches to it.
 */
class RuleAdapter {

    /**
     * These fields are private but are still read by the nested listener classes through the
     * adapter they hold. A listener left null makes the click do nothing except record its time.
     */
    private var buttonClickListener: OnButtonClickListener? = null
    private var refreshListener: OnRefreshListener? = null
    private var downloadListener: OnDownloadListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private var syncListener: OnSyncListener? = null
    private var taskActionListener: OnTaskActionListener? = null

    interface OnButtonClickListener {
        fun onButtonClick(buttonState: Int)
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    interface OnDownloadListener {
        fun onDownload()
    }

    interface OnSyncListener {
        fun onSync()
    }

    interface OnTaskActionListener {
        fun onAction()
    }

    /** true: 说明文字处于收起状态 */
    var clickEnabled = true

    /**
     * This can be written only inside this class. The progress button listeners pass its value as
     * it stands at the moment of the click.
     */
    var progressState: Int = 0
        private set

    /**
     * 任务
     */
    class RuleItemClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val rule: CPLTaskDetailBean.TaskList.RuleBean) : View.OnClickListener {

        /**
         * Debounce: a click passes when more than interval ms have passed since the last accepted
         * click. With interval 500 and a last click at 1000, a click at 1500 is dropped (500 is
         * not greater than 500) and one at 1501 passes. Checkable views always pass.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // The time is read and written through view, not v. Dropped clicks leave the stored
            // time unchanged, so the window counts from the last accepted click.
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                // The time is stored before the callback runs, so a callback that throws still
                // starts a new window.
                setLastClickTime(view, currentTime)

                adapter.itemClickListener?.onItemClick(rule)
            }
        }
    }

    class RuleItemAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val rule: CPLTaskDetailBean.TaskList.RuleBean) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                adapter.itemClickListener?.onItemClick(rule)
            }
        }
    }

    /**
     * 点击进度按钮
     */
    class ProgressButtonClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)
                // view must be a ProgressBar. Any other type throws here, before
                // buttonClickListener is called.
                val pb = view as ProgressBar
                adapter.buttonClickListener?.onButtonClick(adapter.progressState)
            }

        }
    }

    class ProgressButtonAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)
                val pb = view as ProgressBar
                adapter.buttonClickListener?.onButtonClick(adapter.progressState)
            }

        }
    }

    /**
     * 刷新按钮点击
     */
    class TextRefreshClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                // view must be a TextView, or this throws before refreshListener runs.
                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    class ImageRefreshClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                // view must be an ImageView, or this throws before refreshListener runs.
                val iv = view as ImageView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    class TextRefreshAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    class TextRefreshBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    class ImageRefreshBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val iv = view as ImageView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    class TextRefreshCClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    /**
     * 回调按钮点击
     */
    class TextCallbackClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        /**
         * Callback routing: TextCallback and TextCallbackC call taskActionListener. ImageCallback,
         * ImageCallbackB, TextCallbackAlt and TextCallbackD call downloadListener. TextCallbackB
         * and TextCallbackE call syncListener.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.taskActionListener?.onAction()
            }

        }
    }

    class ImageCallbackClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val iv = view as ImageView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    class TextCallbackAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    class TextCallbackBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.syncListener?.onSync()
            }

        }
    }

    class TextCallbackCClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.taskActionListener?.onAction()
            }

        }
    }

    class ImageCallbackBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val iv = view as ImageView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    class TextCallbackDClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    class TextCallbackEClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.syncListener?.onSync()
            }

        }
    }

    /**
     * itemView must contain the explain text, the look-more label and the arrow. If one is
     * missing, findViewById returns null and the assignment throws.
     */
    class ExplainToggleClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                // The flag lives on the adapter, not on the item, so every item and both toggle
                // classes share it. After one item expands, the next toggle click on any item
                // takes the collapse branch.
                if (adapter.clickEnabled) {
                    adapter.clickEnabled = false
                    // Expanded text shows up to 20 lines, and collapsed text shows 2.
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).maxLines = 20
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more).text = "点击收起"
                    // The arrow switches between two resource ids, one per state. Keep each id
                    // paired with its label text in the same branch.
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow).setImageResource(2131165968)
                } else {
                    adapter.clickEnabled = true
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more).text = "查看更多"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow).setImageResource(2131165967)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).maxLines = 2
                }
            }

        }
    }

    class ExplainToggleAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                // This works like ExplainToggleClickListener but on the views whose ids end in 1.
                // It reads and flips the same shared flag.
                if (adapter.clickEnabled) {
                    adapter.clickEnabled = false
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).maxLines = 20
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more1).text = "点击收起"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow1).setImageResource(2131165968)
                } else {
                    adapter.clickEnabled = true
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more1).text = "查看更多"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow1).setImageResource(2131165967)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).maxLines = 2
                }
            }

        }


    }


}
