/*
 * Turns Volley request failures into short messages for the user and builds the objects used for
 * video playback. It makes a new ExoPlayer on every request, but creates the RTMP-backed media
 * source only once and reuses it after that. Both results are also stored in public static fields,
 * so any caller can read the last player built and the cached source. Nothing in this class clears
 * those fields.
 */
package com.zenvania.knews.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class ApiUtils {
    public static RtmpDataSourceFactory rtmpDataSourceFactory;
    public static MediaSource videoSource;
    public static SimpleExoPlayer data;

    public static TrackSelection.Factory videoTrackSelectionFactory = null;
    public static BandwidthMeter bandwidthMeter = null;
    public static TrackSelector trackSelector = null;

    /**
     * Returns null for any error that is not a server, timeout or no-connection error (for example
     * an auth failure or a parse failure), so callers must handle a null message.
     */
    public static String getErrorMessage(VolleyError error) {
        if (error instanceof ServerError) {
            return "Something went wrong";
        }
        // A timeout and a missing connection give the same text, so the user cannot tell them
        // apart.
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            return "No internet connection";
        }
        return null;
    }
    public static SimpleExoPlayer getInstance(Context context) {

        // Each call builds a new player with adaptive track selection and overwrites data. An
        // earlier player is still held by whoever received it, and that holder is responsible for
        // it.
        data = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));

        return data;
    }

    public static MediaSource getMediaInstance() {
        // This is a lazy cache. The first call builds the source, and every later call returns
        // that same object unless other code resets the public field, so the stream address is
        // fixed once it is built.
        if (videoSource != null) {
            return videoSource;
        }

        // The factory is kept in a static field next to the source it feeds.
        rtmpDataSourceFactory =
                new RtmpDataSourceFactory();
        videoSource =
                new ExtractorMediaSource.Factory(rtmpDataSourceFactory)
                        .createMediaSource(Uri.parse("rtmp://live.example:1935/youtube/live"));

        return videoSource;
    }

}
