/*
 * Each invoke returns a newly constructed TimerTaskManager for a factory or lazy slot.
 */
package com.lansalix.ad.ui.activity

import com.lansalix.ad.utils.TimerTaskManager

internal object TimerTaskManagerFactory : Function0<TimerTaskManager> {
   override operator fun invoke(): TimerTaskManager{return TimerTaskManager()}
}
