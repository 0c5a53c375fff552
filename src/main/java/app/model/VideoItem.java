/*
 * Getters only. No constructor or setter here assigns the fields, so in this code they keep their
 * Java defaults (0 or null).
 */
package app.model;

/**
 * A video of the content feed.
 */
public class VideoItem {
    private long id;
    private String title;
    private String cover;
    private int duration;
    private UserItem author;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public UserItem getAuthor() {
        return author;
    }
}
