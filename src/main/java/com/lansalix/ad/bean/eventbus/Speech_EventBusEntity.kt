package com.lansalix.ad.bean.eventbus

import android.os.Bundle

/**
 * Both fields have defaults, so it can be built with no arguments: msg is empty and data is a new,
 * empty Bundle.
 */
data class Speech_EventBusEntity(var msg:String = "", var data: Bundle = Bundle()){
    override fun toString(): String {
        return "Speech_EventBusEntity(msg='$msg', data=$data)"
    }
}
