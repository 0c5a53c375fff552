/*
 * Request body holding one invite code string, which defaults to empty when omitted.
 */
package com.xz.fksj.bean.request

data class InviteCodeRequestBean(val code: String = "")
