/*
 * Carries one like or unlike of a video over EventBus; the video id is passed separately from the
 * item.
 */
package app.event;

import app.bus.Event;
import app.model.VideoItem;

/**
 * A video was liked or unliked.
 */
public class LikeEvent extends Event {
    private final long videoId;
    private final VideoItem video;
    private final boolean liked;

    public LikeEvent(long videoId, VideoItem video, boolean liked) {
        this.videoId = videoId;
        this.video = video;
        this.liked = liked;
    }

    public long getVideoId() {
        return videoId;
    }

    public VideoItem getVideo() {
        return video;
    }

    /**
     * True for a like, false for an unlike.
     */
    public boolean isLiked() {
        return liked;
    }
}
