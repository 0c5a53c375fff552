/*
 * Arranges children left to right and starts a new row whenever the next child, with its
 * horizontal margins, would pass the width left inside the padding. onMeasure measures each child
 * and adds up row heights and the widest row, which sizes the view when a spec is not EXACTLY.
 * onLayout then repeats the same wrap test against the laid-out width, storing each row's views
 * and height in rows and rowHeights before placing the children. Children must carry
 * MarginLayoutParams, which the two generate methods supply, because both passes cast to that
 * type.
 */
package com.xz.fksj.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    // 存储每一行的 View 和行高
    private val rows = mutableListOf<List<View>>()
    /**
     * Runs parallel to rows, with one entry per row: the tallest child height plus vertical
     * margins. Both lists are cleared and rebuilt on every layout pass.
     */
    private val rowHeights = mutableListOf<Int>()

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        rows.clear()
        rowHeights.clear()

        val parentWidth = width
        var currentRowViews = mutableListOf<View>()
        var currentRowWidth = 0
        var maxRowHeight = 0

        // 第一步：重新布局计算每一行的所有View，以及每一行的最大高度
        for (i in 0 until childCount) {
            val child = getChildAt(i)

            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // 如果加上当前child的宽度超过父容器宽度，换行
            if (currentRowWidth + childWidth + lp.leftMargin + lp.rightMargin > parentWidth - paddingLeft - paddingRight) {
                // Closes the current row. With a content width of 300 and children 120, 120 and
                // 100 wide including margins, 240 fits but 240 + 100 = 340, so the third child
                // wraps. If the first child alone is too wide, an empty row of height 0 is pushed
                // first, which shifts nothing.
                rowHeights.add(maxRowHeight)
                rows.add(currentRowViews)

                // 重置当前行数据
                currentRowViews = mutableListOf()
                currentRowWidth = 0
                maxRowHeight = childHeight + lp.topMargin + lp.bottomMargin
            }

            // 累加当前行的宽度和最大高度
            currentRowWidth += childWidth + lp.leftMargin + lp.rightMargin
            maxRowHeight = maxOf(maxRowHeight, childHeight + lp.topMargin + lp.bottomMargin)
            currentRowViews.add(child)
        }

        // 添加最后一行的数据
        rowHeights.add(maxRowHeight)
        // Records the row still open after the loop; with no children this is one empty row, and
        // nothing gets placed.
        rows.add(currentRowViews)

        // 第二步：进行实际的布局
        var currentLeft = paddingLeft
        var currentTop = paddingTop

        for (i in rows.indices) {
            val rowView = rows[i]
            val rowHeight = rowHeights[i]

            for (j in rowView.indices) {
                val child = rowView[j]
                // A GONE child is not laid out and does not advance currentLeft.
                if (child.visibility == GONE) continue

                val lp = child.layoutParams as MarginLayoutParams
                val childLeft = currentLeft + lp.leftMargin
                val childTop = currentTop + lp.topMargin

                child.layout(
                    childLeft,
                    childTop,
                    childLeft + child.measuredWidth,
                    childTop + child.measuredHeight
                )

                currentLeft += child.measuredWidth + lp.leftMargin + lp.rightMargin
            }

            // 计算下一行的起始坐标
            currentLeft = paddingLeft
            // Each row starts exactly the previous row's recorded height lower, with no extra
            // spacing between rows.
            currentTop += rowHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var parentWidth =
            MeasureSpec.getSize(widthMeasureSpec) // 父布局提供的宽度大小，显示区域宽度 = parentWidth  - 左padding - 右padding
        val parentWidthMode =
            MeasureSpec.getMode(widthMeasureSpec) // 父布局提供的宽度的宽度模式(EXACTLY, AT_MOST, UNSPECIFIED)
        var parentHeight =
            MeasureSpec.getSize(heightMeasureSpec) // 父布局提供的高度大小，显示区域高度 = parentHeight - 上Padding - 下padding
        val parentHeightMode =
            MeasureSpec.getMode(heightMeasureSpec) // 父布局提供的高度的高度模式(EXACTLY, AT_MOST, UNSPECIFIED)

        var widthUsed = 0 // 流式布局自己用的总宽度
        var heightUsed = 0 // 流式布局自己用的总高度
        val childCount = childCount

        if (childCount > 0) {
            var currentLineWidth = 0 // 当前行占用的宽度
            var maxLineHeight = 0 // 当前行占用的最大高度

            // 遍历每一个View，测量其占用的尺寸
            for (i in 0 until childCount) {
                val child = getChildAt(i) // 获取当前位置View
                // measureChild applies this view's padding but not the child's margins; the
                // margins are added into childWidth and childHight below.
                measureChild(child, widthMeasureSpec, heightMeasureSpec) // 测量当前View的宽高

                val lp = child.layoutParams as MarginLayoutParams
                val childWidth =
                    child.measuredWidth + lp.leftMargin + lp.rightMargin // 当前子View占用宽度 = child.getMeasuredWidth() + child.getMarginLeft() + child.getMarginRight();
                val childHight =
                    child.measuredHeight + lp.topMargin + lp.bottomMargin // 当前子View占用高度 = child.getMeasuredHeight() + child.getMarginTop() + child.getMarginBottom()

                val preCheck = currentLineWidth + childWidth // 算上当前的View的宽度，是否换行
                // This is the same wrap test as onLayout, but against the spec size. In the 120,
                // 120, 100 example, widthUsed becomes 240 on the wrap and stays 240 after the
                // final row of 100.
                if (preCheck > parentWidth - paddingLeft - paddingRight) {
                    widthUsed = maxOf(widthUsed, currentLineWidth) // "宽"取最宽行的
                    heightUsed += maxLineHeight // "高"累计每行的高度
                    currentLineWidth = childWidth // 当前行宽度，更新为当前View的宽度（因为另起一行）
                    maxLineHeight = childHight // 当前行的最大高度（因为另起一行）
                } else {
                    currentLineWidth = preCheck
                    maxLineHeight = maxOf(maxLineHeight, childHight)
                }
                // 还是要计算一次
                if (i == childCount - 1) { // 最后一行，需要判断最大值
                    widthUsed = maxOf(currentLineWidth, widthUsed)
                    heightUsed += maxLineHeight
                }
            }

        }

        // 根据测量的widthUsed和heightUsed，确定真实的宽高
        if (parentWidthMode == MeasureSpec.EXACTLY) {
            parentWidth = parentWidth
        } else {
            // For AT_MOST or UNSPECIFIED the view takes its content size plus padding, without
            // clamping to the spec size.
            parentWidth = widthUsed + paddingLeft + paddingRight
        }
        if (parentHeightMode == MeasureSpec.EXACTLY) {
            parentHeight = parentHeight
        } else {
            parentHeight = heightUsed + paddingTop + paddingBottom
        }
        setMeasuredDimension(parentWidth, parentHeight);
    }
}
