/*
 * Each invoke returns a new empty LinkedHashMap from strings to AdAppIntroduceInfoList, which
 * keeps its keys in insertion order.
 */
package com.lansalix.ad.ui.activity

import com.lansalix.ad.bean.AdAppIntroduceInfoList

import java.util.LinkedHashMap

internal object AdIntroduceMapFactory : Function0<LinkedHashMap<String, AdAppIntroduceInfoList>> {
   override operator fun invoke(): LinkedHashMap<String, AdAppIntroduceInfoList>{return LinkedHashMap()}
}
