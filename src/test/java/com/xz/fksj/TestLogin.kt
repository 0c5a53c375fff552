package com.xz.fksj

import android.os.Looper
import app.api.ApiHolder
import app.network.api.ApiService
import com.xz.corelibrary.core.net.BaseResponse
import com.xz.fksj.utils.decrypt
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.LiveData
import app.viewmodel.request.LoginViewModel
import com.xz.fksj.bean.response.LoginSuccessResponseBean
import com.xz.fksj.bean.utils.AuthCodeType
import com.xz.fksj.utils.business.LoginUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/**
 * Logs a test user in the way the app does: LoginViewModel asks the backend stand-in for an SMS code,
 * logs in by phone with the code the server sent (BackendServer.lastVerifyCode), and LoginUtils.loginSuccess
 * keeps token, userId and isLogin in SpUtils. Call it on the test (main) thread of a Robolectric test.
 */
object TestLogin {
    fun login(phone: String = "13800000000"): LoginSuccessResponseBean {
        BackendServer.use()
        val vm = LoginViewModel()
        var sent: Any? = null
        for (attempt in 0..2) {
            vm.mBaseErrorLiveData.value = null
            vm.getAuthCodeData(phone, AuthCodeType.txt)
            sent = await(vm.getResult(), vm.mBaseErrorLiveData)
            if (sent is Unit) break  // Gson hands back its own Unit instance
            Thread.sleep(1100) // the server refuses a second code within a second
        }
        check(sent is Unit) { "send-verify failed for $phone: $sent" }
        vm.requestLogin(phone, BackendServer.lastVerifyCode(phone)!!)
        val result = await(vm.getLoginResult(), vm.mBaseErrorLiveData)
        check(result is LoginSuccessResponseBean) { "login failed for $phone: $result" }
        LoginUtils.loginSuccess(result)
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /** Runs the main looper until one of the LiveData holds a value (a request's answer or its error). */
    fun await(vararg data: LiveData<*>, millis: Long = 10_000): Any? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            data.firstNotNullOfOrNull { it.value }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer within $millis ms")
    }

    /** Makes one of the app's requests through its ApiService (ApiHolder.api) and answers its decrypted data. */
    fun api(request: suspend ApiService.() -> BaseResponse): JsonObject = runBlocking {
        val data = decrypt(ApiHolder.api.request().data)
        if (data.startsWith("{")) JsonParser.parseString(data).asJsonObject else JsonObject()
    }
}
