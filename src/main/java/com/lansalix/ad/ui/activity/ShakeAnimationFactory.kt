/*
 * Each invoke builds a new horizontal shake animation that slides a view up to 10 pixels right and
 * back.
 */
package com.lansalix.ad.ui.activity

import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

internal object ShakeAnimationFactory : Function0<Animation> {
    override operator fun invoke(): Animation {
        val translateAnimation: Animation = TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f)
        // CycleInterpolator(2) gives two swings per 1000 ms run, and repeatCount 1 plays the run
        // twice: four swings over two seconds.
        translateAnimation.interpolator = CycleInterpolator(2.0f)
        translateAnimation.repeatCount = 1
        translateAnimation.duration = 1000L
        return translateAnimation
    }
}
