// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.EventBusEntity (message posted on Senduobus).
package com.meltara.speech.voicereadsdk.bean;

public class EventBusEntity {
    public String msg;
    public Object data;

    public EventBusEntity(String msg) {
        this.msg = msg;
    }

    public EventBusEntity(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }
}
