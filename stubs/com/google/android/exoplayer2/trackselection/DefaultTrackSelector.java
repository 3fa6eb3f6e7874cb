// Stand-in for ExoPlayer 2: the served versions no longer hold the classes the app calls, and a player
// is a renderer. It keeps the player's state; no stream is opened.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    /**
     * The factory is dropped; ExoPlayer's selector builds its selections with it.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
