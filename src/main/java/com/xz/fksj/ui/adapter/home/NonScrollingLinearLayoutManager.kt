/*
 * Lays items out in one horizontal, unreversed row while reporting that it cannot scroll
 * horizontally.
 */
package com.xz.fksj.ui.adapter.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollingLinearLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
