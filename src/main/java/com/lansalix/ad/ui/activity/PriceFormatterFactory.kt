/*
 * Each invoke builds a number formatter for the default locale that keeps at most one decimal.
 */
package com.lansalix.ad.ui.activity

import java.math.RoundingMode
import java.text.NumberFormat

internal object PriceFormatterFactory : Function0<NumberFormat> {
    override operator fun invoke(): NumberFormat {
        val numberInstance = NumberFormat.getNumberInstance()
        numberInstance.maximumFractionDigits = 1
        // DOWN truncates toward zero, so 12.39 becomes 12.3 rather than 12.4.
        numberInstance.roundingMode = RoundingMode.DOWN
        return numberInstance
    }
}
