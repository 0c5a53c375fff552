// Stand-in for the voice-ad SDK's event-bus annotation (com.meltara.speech.voicereadsdk.senduobus.Subscribe).
package com.meltara.speech.voicereadsdk.senduobus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
