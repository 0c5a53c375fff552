/*
 * Tracks the preload of one media file: its sizes, priority, progress and status. It can also
 * format these as multi-line text.
 */
package preload;

public class MediaLoadTask {
    public MediaFile file = null;
    public long totalSize = 0;
    public long loadByteSize = 0;
    public int priority = 0;

    public float loadProgress = 0.0f;
    public int status = 0;

    /**
     * loadByteSize, loadProgress and status start at zero; callers update them through the public
     * fields.
     */
    public MediaLoadTask(MediaFile file, long totalSize, int priority) {
        this.file = file;
        this.totalSize = totalSize;
        this.priority = priority;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\n")
                .append(" MediaLoadTask: ")
                .append("\n");
        // File details are skipped when file is null. The URL line is added only when getUrls
        // returns something other than null.
        if (file != null) {
            sb.append("file_key: ").append(file.getFileKey()).append("\n");
            sb.append("playsourceid: ").append(file.getPlaySourceId()).append("\n");
            if (file.getUrls() != null) {
                sb.append("urls: ").append(file.getUrls().toString()).append("\n");
            }
        }
        sb.append("mLoadByteSize: ").append(loadByteSize).append("\n")
                .append("mPriority: ").append(priority).append("\n")
                .append("mLoadProgress: ").append(loadProgress).append("\n")
                .append("mStatus: ").append(status).append("\n");
        return sb.toString();
    }
}
