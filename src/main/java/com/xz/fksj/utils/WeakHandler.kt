package com.xz.fksj.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * Main-thread Handler that passes messages to its owner through a WeakReference, so queued
 * messages don't keep a finished page alive. Messages arriving after the owner is gone are
 * dropped.
 */
class WeakHandler(owner: IHandler) : Handler(Looper.getMainLooper()) {

    interface IHandler {
        fun handleMsg(msg: Message)
    }

    private val ownerRef = WeakReference(owner)

    override fun handleMessage(msg: Message) {
        ownerRef.get()?.handleMsg(msg)
    }
}
