/*
 * Callback used to request mobile-number binding for a given scene.
 */
package com.xz.fksj.utils.callback

/**
 * 绑定手机号
 */

interface IBindMobileListener {
    fun bindMobile(scene: String, finish: Boolean = false)
}
