// Stand-in for ExoPlayer 2: the served versions no longer hold the classes the app calls, and a player
// is a renderer. It keeps the player's state; no stream is opened.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;

    public void prepare(MediaSource mediaSource) {
        // Goes straight to ready, whereas ExoPlayer buffers first.
        playbackState = STATE_READY;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void stop() {
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
    }
}
