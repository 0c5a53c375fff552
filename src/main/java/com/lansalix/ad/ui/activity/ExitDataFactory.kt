/*
 * Each invoke returns a newly constructed ExitDataHelper, fit for a factory or lazy slot.
 */
package com.lansalix.ad.ui.activity

import com.lansalix.ad.replacelib.ofs.ExitDataHelper

internal object ExitDataFactory : Function0<ExitDataHelper> {
   override operator fun invoke(): ExitDataHelper{return ExitDataHelper()}
}
