package factory.pool;

import androidx.annotation.NonNull;

/**
 * Tracks whether a pooled object has been released back to its pool.
 */
public abstract class ReleaseTracker {
    @NonNull
    public static ReleaseTracker createTracker() {
        // Each call returns a fresh tracker that starts not released.
        return new DefaultReleaseTracker();
    }

    /**
     * Marks an object as released or unreleased.
     *
     * @param isReleased Whether or not the object is released.
     */
    public abstract void setReleased(boolean isReleased);

    /**
     * Throws if an object is marked as released.
     *
     * @throws IllegalStateException if this object is released.
     */
    public abstract void checkNotReleased();

    public static class DefaultReleaseTracker extends ReleaseTracker {
        /**
         * Volatile so a release on one thread is seen by checkNotReleased on another.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean isReleased) {
            released = isReleased;
        }

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
