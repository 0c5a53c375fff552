/*
 * Describes a downloadable media file: its identifiers, its URLs, and its file size and downloaded
 * size, both of which can be changed.
 */
package preload;

import java.util.List;

public interface MediaFile {
    String getPlaySourceId();
    String getFileKey();
    long getDownloadSize();
    long getFileSize();
    void setFileSize(long size);
    void setDownloadSize(long size);

    List<String> getUrls();
}
