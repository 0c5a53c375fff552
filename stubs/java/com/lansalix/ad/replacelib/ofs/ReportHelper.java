// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ReportHelper; not published): the voice
// page's report helper; only made (ReportHelperFactory) here, it is used by the voice page only (out of the build).
package com.lansalix.ad.replacelib.ofs;

public class ReportHelper {
}
