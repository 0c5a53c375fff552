// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ExitDataHelper; not published): the voice
// page's introduction player; only made (ExitDataFactory) here, it is used by the voice page only (out of the build).
package com.lansalix.ad.replacelib.ofs;

public class ExitDataHelper {
}
