/*
 * Keeps login and new-user flags in SpUtils and gates navigation and clicks on the stored login
 * flag; flags never written read as false.
 */
package com.xz.fksj.utils

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.xz.fksj.ui.activity.login.LoginActivity

fun refreshLoginStatus(boolean: Boolean){
    SpUtils.putBaseType("isLogin",boolean)
}

fun isLogin(): Boolean {
    return SpUtils.getBoolean("isLogin")
}

fun Context.checkLoginAndJump(targetIntent: Intent) {
    if (isLogin()) {
        startActivity(targetIntent)
    } else {
        // When logged out, the wanted intent travels as a Parcelable extra so the login screen can
        // receive it.
        val intent = Intent(this, LoginActivity::class.java).apply {
            putExtra("targetIntent", targetIntent)
        }
        startActivity(intent)
    }
}

fun isNewUser(): Boolean {
    return SpUtils.getBoolean("is_new_user")
}

fun isNewUUID(): Boolean {
    return SpUtils.getBoolean("is_new_uuid")
}

/**
 * Runs block only when logged in; otherwise it shows a short toast instead.
 */
fun Context.checkNewUserClick(block: () -> Unit) {
    if (isLogin()) {
        block()
    }else{
        Toast.makeText(this,"展示新用户奖励弹窗", Toast.LENGTH_SHORT).show()
    }
}

fun getNewUserRewardMoney(): String {
    return SpUtils.getString("newUserRewardMoney","1.0")
}
