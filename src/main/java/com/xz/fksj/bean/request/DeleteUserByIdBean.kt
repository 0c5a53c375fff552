/*
 * Request body holding the single userId string that identifies the user to delete.
 */
package com.xz.fksj.bean.request

data class DeleteUserByIdBean(val userId: String)
