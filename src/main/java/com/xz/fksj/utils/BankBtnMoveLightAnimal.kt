package com.xz.fksj.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation

/**
 * The light that sweeps across the piggy bank's buttons.
 */
object BankBtnMoveLightAnimal {

    /**
     * Moves the light from the left edge of the button to its right edge every 2 s, once the
     * button is laid out. Cancel it through the light view's animation.
     */
    fun smallLightAnimation(light: View?, button: View?) {
        if (light == null || button == null) return
        button.post {
            val distance = (button.width - light.width).coerceAtLeast(0).toFloat()
            val animation = TranslateAnimation(0f, distance, 0f, 0f).apply {
                duration = 1000L
                startOffset = 1000L
                repeatCount = Animation.INFINITE
                repeatMode = Animation.RESTART
                interpolator = LinearInterpolator()
            }
            light.startAnimation(animation)
        }
    }
}
