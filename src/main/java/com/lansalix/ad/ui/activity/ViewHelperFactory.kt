/*
 * Each invoke returns a newly constructed ViewHelper for a factory or lazy slot.
 */
package com.lansalix.ad.ui.activity

import com.lansalix.ad.replacelib.ofs.ViewHelper

internal object ViewHelperFactory : Function0<ViewHelper> {
   override operator fun invoke(): ViewHelper{return ViewHelper()}
}
