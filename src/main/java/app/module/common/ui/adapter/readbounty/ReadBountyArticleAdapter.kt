/*
 * Binds each article's title and sets three click handlers that pass the row's current adapter
 * position to listener. The listener's owner uses that index to look the article up in its own
 * list.
 */
package app.module.common.ui.adapter.readbounty

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.ReadBountyArticleListResponseBean.ArticleBean

/**
 * 阅读赏金的文章列表：点文章打开，两个分享按钮分享到朋友圈（type 1）或好友（type 2）
 */
class ReadBountyArticleAdapter(private val context: Context, private val articles: List<ArticleBean>) :
    RecyclerView.Adapter<ReadBountyArticleAdapter.Holder>() {

    interface ArticleListener {
        fun onItemClick(position: Int)
        fun share(position: Int, type: Int)
    }

    /**
     * While this is null, clicks do nothing.
     */
    var listener: ArticleListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Inflates with the adapter's context, not the parent's, and leaves attaching to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_read_bounty_article, parent, false))

    override fun getItemCount() = articles.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.item_read_bounty_article_title_tv).text = articles[position].title
        // adapterPosition is read at click time, not captured at bind time, so it follows rows
        // that have moved. It is NO_POSITION (-1) while the row is being removed.
        holder.itemView.singleClick { listener?.onItemClick(holder.adapterPosition) }
        holder.itemView.findViewById<View>(R.id.item_read_bounty_article_moment_iv)
            .singleClick { listener?.share(holder.adapterPosition, 1) }
        holder.itemView.findViewById<View>(R.id.item_read_bounty_article_friend_iv)
            .singleClick { listener?.share(holder.adapterPosition, 2) }
    }
}
