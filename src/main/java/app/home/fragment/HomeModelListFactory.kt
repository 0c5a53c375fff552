/*
 * Singleton function object; each call returns a new, empty mutable list of home models.
 */
package app.home.fragment

import com.xz.fksj.bean.response.HomeDetailResponseBean

object HomeModelListFactory : () -> MutableList<HomeDetailResponseBean.HomeModel> {
    override fun invoke(): MutableList<HomeDetailResponseBean.HomeModel> {
        return mutableListOf()
    }

}
