/*
 * Produces a new, empty mutable String list on every invoke call.
 */
package com.xz.fksj.ui.activity.award

class StringListFactory : Function0<MutableList<String>> {
    override fun invoke() = ArrayList<String>()
}
