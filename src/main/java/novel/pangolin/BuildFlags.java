/*
 * Fixed debug flag read by NovelEntry.isDebugMode; false selects the "pangolin" novel_host header.
 */
package novel.pangolin;

public final class BuildFlags {
    public static final Boolean debugMode = Boolean.FALSE;
}
