// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree; not served): a feed video and its author.
package dpsdk.internal.shared.core.impl.model;

public class VideoItem {
    private final String groupId;
    private final String title;
    private final UserItem author;

    public VideoItem(String groupId, String title, UserItem author) {
        this.groupId = groupId;
        this.title = title;
        this.author = author;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public UserItem getAuthor() {
        return author;
    }
}
