/*
 * Supplies the home ViewPager2 pages. Each page is keyed by a fixed id, and the list of ids
 * depends on the SpUtils flag "is_need_show_ysb". getItemId, containsItem and createFragment each
 * rebuild that list on every call, so they always agree with the current flag. getItemCount must
 * report the same size as that list.
 */
package app.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.xz.fksj.ui.fragment.task.DayTaskFragment
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.dp
import app.mellafen.MellaFenFragment
import app.home.fragment.HomeFragment
import sysalia.SdkManager
import java.util.HashSet

/**
 * 首页的viewpager的adapter
 */
class HomePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Pages are identified by stable ids rather than positions, so FragmentStateAdapter can keep
     * the right fragment for each page when the optional page shifts the positions of the others.
     */
    private val homeItemId = 1L
    private val ysbItemId = 2L
    private val dayTaskItemId = 3L
    private val profileItemId = 4L
    private val createdItemIds = HashSet<Long>()

    private fun buildItemIds(): ArrayList<Long> {
        // With the flag on, the ysb page takes position 1, which moves the day-task and profile
        // pages from positions 1 and 2 to positions 2 and 3.
        return if (SpUtils.getBoolean("is_need_show_ysb")) {
            arrayListOf(homeItemId, ysbItemId, dayTaskItemId, profileItemId)
        } else {
            arrayListOf(homeItemId, dayTaskItemId, profileItemId)
        }
    }

    override fun getItemId(position: Int): Long {
        return buildItemIds()[position]

    }

    /**
     * Only ids in the current page list for the flag value count as present.
     */
    override fun containsItem(itemId: Long): Boolean {
        return buildItemIds().contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        val itemId = buildItemIds()[position]
        createdItemIds.add(itemId)
        return when (itemId) {
            homeItemId -> {
                HomeFragment()
            }
            dayTaskItemId -> {
                DayTaskFragment()
            }
            profileItemId -> {
                MellaFenFragment()
            }
            else -> {
                // Only id 2, the ysb page, reaches this branch; its fragment is built by
                // SdkManager from 95.dp.
                SdkManager.getInstance().createFragment(95.dp)
            }
        }
    }

    /**
     * This must equal the size of buildItemIds for the same flag value, 4 or 3, or getItemId and
     * createFragment would index out of range.
     */
    override fun getItemCount(): Int {
        return if (SpUtils.getBoolean("is_need_show_ysb")) {
            4
        } else {
            3
        }
    }
}
