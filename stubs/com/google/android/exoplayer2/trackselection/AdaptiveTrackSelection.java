// Stand-in for ExoPlayer 2: the served versions no longer hold the classes the app calls, and a player
// is a renderer. It keeps the player's state; no stream is opened.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        /**
         * The meter is ignored, while ExoPlayer's factory uses it to pick bitrates.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
