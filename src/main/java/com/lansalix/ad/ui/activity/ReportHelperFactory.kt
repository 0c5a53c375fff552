/*
 * Each invoke returns a newly constructed ReportHelper for a factory or lazy slot.
 */
package com.lansalix.ad.ui.activity

import com.lansalix.ad.replacelib.ofs.ReportHelper

internal object ReportHelperFactory : Function0<ReportHelper> {
   override operator fun invoke(): ReportHelper{return ReportHelper()}
}
