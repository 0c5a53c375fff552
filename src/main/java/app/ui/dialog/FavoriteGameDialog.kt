/*
 * Shows a favorite-game dialog in one of two modes chosen by the "is_do_like" argument: a success
 * mode with only the middle button, or a confirmation mode with left and right buttons and text
 * quoting the game name. newInstance packs the flag and name into arguments. initView reads them
 * to set the icon, the button visibility and the texts. initListener wires one throttled listener
 * per button with an 800 ms window. The left and middle buttons dismiss the dialog, while the
 * right button only forwards to the inherited clickListener, so the caller decides what happens
 * next.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R

class FavoriteGameDialog : ClickableBaseDialog() {

    override fun getContentView() = R.layout.dialog_favorite_game

    companion object {
        /**
         * Both parameters have defaults, so newInstance() with no arguments builds the success
         * mode.
         */
        fun newInstance(isDoLike: Boolean = true, gameName: String = ""): FavoriteGameDialog {
            val b = FavoriteGameDialog()
            val args = Bundle()
            args.putBoolean("is_do_like", isDoLike)
            args.putString("name", gameName)
            b.arguments = args
            return b
        }
    }

    /**
     * All three buttons get a listener whatever the mode; initView decides which of them are
     * shown.
     */
    override fun initListener() {
        with(view?.findViewById<View>(R.id.dialog_btn_middle)!!) {
            this.setOnClickListener(
                FavoriteMiddleButtonClickListener(
                    this,
                    800,
                    this@FavoriteGameDialog
                )
            )
        }
        with(view?.findViewById<View>(R.id.dialog_btn_left)!!) {
            this.setOnClickListener(
                FavoriteLeftButtonClickListener(
                    this,
                    800,
                    this@FavoriteGameDialog
                )
            )
        }

        with(view?.findViewById<View>(R.id.dialog_btn_right)!!) {
            this.setOnClickListener(
                FavoriteRightButtonClickListener(
                    this,
                    800,
                    this@FavoriteGameDialog
                )
            )
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        val args = arguments
        // Without arguments the layout keeps its own icon, buttons and texts, but cantCloseDialog
        // still runs at the end.
        if (args != null) {
            val isDoLike = args.getBoolean("is_do_like")
            val name = args.getString("name")

            if (isDoLike) {
                view?.findViewById<ImageView>(R.id.dialog_icon)!!.setImageResource(R.drawable.ic_dialog_success)
                view?.findViewById<View>(R.id.dialog_btn_right)!!.gone()
                view?.findViewById<View>(R.id.dialog_btn_left)!!.gone()
                view?.findViewById<View>(R.id.dialog_btn_middle)!!.visible()

                view?.findViewById<TextView>(R.id.dialog_title)!!.text = "添加成功"
                view?.findViewById<TextView>(R.id.dialog_content)!!.text =
                    "太棒啦，已添加至【我最喜欢】，后续\n可在“游戏赏金列表-我最喜欢”上查看"
            } else {
                view?.findViewById<ImageView>(R.id.dialog_icon)!!.setImageResource(R.drawable.ic_confirm_dialog)
                view?.findViewById<View>(R.id.dialog_btn_right)!!.visible()
                view?.findViewById<View>(R.id.dialog_btn_left)!!.visible()
                view?.findViewById<View>(R.id.dialog_btn_middle)!!.gone()

                view?.findViewById<TextView>(R.id.dialog_title)!!.text = "温馨提示"
                // A null name leaves the content text as the layout defines it.
                if (name != null) {
                    // Names of up to six characters are quoted whole, so a seven-character name is
                    // the shortest that gets cut, to its first four characters followed by "...".
                    if (name.length <= 6) {
                        view?.findViewById<TextView>(R.id.dialog_content)!!.text =
                            "确认要放弃喜欢【" + name + "】吗？？\n可能会找不到这个游戏哦～"
                    } else {
                        // Longer names are shortened to their first four characters
                        val gameName = name.substring(0, 4)
                        view?.findViewById<TextView>(R.id.dialog_content)!!.text =
                            "确认要放弃喜欢【" + gameName + "...】吗？？\n可能会找不到这个游戏哦～"
                    }
                }
            }
        }
        cantCloseDialog()
    }

    class FavoriteLeftButtonClickListener(
        private val view: View,
        private val delay: Long,
        private val dialog: FavoriteGameDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTimes = System.currentTimeMillis()
            val lastTimes = view.getLastClickTime()
            // A click counts only if more than delay ms have passed since this view's stored last
            // click, or if the view is Checkable; the middle and right listeners use the same
            // check.
            if (nowTimes - lastTimes > delay || view is Checkable) {
                view.setLastClickTime(nowTimes)
                with(view as TextView) {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }

    class FavoriteMiddleButtonClickListener(
        private val view: View,
        private val delay: Long,
        private val dialog: FavoriteGameDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTimes = System.currentTimeMillis()
            val lastTimes = view.getLastClickTime()
            if (nowTimes - lastTimes > delay || view is Checkable) {
                view.setLastClickTime(nowTimes)
                with(view as TextView) {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }


    class FavoriteRightButtonClickListener(
        private val view: View,
        private val delay: Long,
        private val dialog: FavoriteGameDialog
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val nowTimes = System.currentTimeMillis()
            val lastTimes = view.getLastClickTime()
            if (nowTimes - lastTimes > delay || view is Checkable) {
                view.setLastClickTime(nowTimes)
                with(view as TextView) {
                    // Does not dismiss; if no clickListener is set, the tap only updates the
                    // stored click time.
                    val listener = dialog.clickListener
                    listener?.onRightButtonClick()
                }
            }
        }
    }


}
