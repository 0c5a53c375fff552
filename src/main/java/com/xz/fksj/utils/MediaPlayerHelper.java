/*
 * Process-wide audio player that wraps one lazily built MediaPlayer. play loads a URL or a file
 * range and prepares it asynchronously, and the prepared callback starts playback. pause, replay
 * and release act on the current player. After release the field is null, so the next play builds
 * and wires a fresh one. The instance comes from a Kotlin lazy, exposed both as INSTANCE and
 * through Companion.getINSTANCE().
 */
package com.xz.fksj.utils;

import android.media.MediaPlayer;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MediaPlayerHelper implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    public static final Companion Companion = new Companion();
    /**
     * INSTANCE reads this lazy during class initialization, so the helper is built once the class
     * loads.
     */
    public static final Lazy<MediaPlayerHelper> instanceDelegate = LazyKt.lazy(MediaPlayerHelper::new);
    /** The shared player (the same object Companion.getINSTANCE() returns). */
    public static final MediaPlayerHelper INSTANCE = instanceDelegate.getValue();

    /**
     * Null until the first play and again after release. Every other method reads it.
     */
    public MediaPlayer mMediaPlayer;

    private MediaPlayerHelper() {
    }

    public final MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public final void play(String url) {
        try {
            if (mMediaPlayer == null) {
                MediaPlayer player = new MediaPlayer();
                // Listeners are attached only when a player is created.
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                mMediaPlayer = player;
            }
            if (mMediaPlayer != null) {
                // reset() returns the player to the idle state, which setDataSource requires even
                // if a track is playing or has finished.
                mMediaPlayer.reset();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setDataSource(url);
            }
            if (mMediaPlayer != null) {
                // prepareAsync returns at once. Playback starts in onPrepared, not here.
                mMediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            // The IOException from setDataSource leaves as an unchecked throw, so callers receive
            // it without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Plays length bytes of the descriptor starting at offset. The other steps match play(String).
     */
    public final void play(FileDescriptor fileDescriptor, long offset, long length) {
        try {
            if (mMediaPlayer == null) {
                MediaPlayer player = new MediaPlayer();
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                mMediaPlayer = player;
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setDataSource(fileDescriptor, offset, length);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final void pause() {
        MediaPlayer player = mMediaPlayer;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public final void replay() {
        MediaPlayer player = mMediaPlayer;
        // Starts the player only when it is not already playing, so the same call resumes after
        // pause and begins after preparation.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public final void release() {
        MediaPlayer player = mMediaPlayer;
        if (player != null) {
            player.release();
        }
        // Clearing the field makes pause and replay do nothing, and makes play create a new
        // player.
        mMediaPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        replay();
    }

    /**
     * Nothing happens at the end of a track, and the player stays allocated until release.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        public final MediaPlayerHelper getINSTANCE() {
            return instanceDelegate.getValue();
        }
    }
}
