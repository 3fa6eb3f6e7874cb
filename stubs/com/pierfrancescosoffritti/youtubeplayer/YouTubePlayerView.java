// Stand-in for the YouTube player library, which is not served and plays through YouTube's servers.
// The view is a plain placeholder that shows the id of the video it would play; a tap enters full
// screen and exitFullScreen() leaves it, each telling the full-screen listeners.
package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    private final TextView placeholder;
    private final ImageView actionRight;
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.BLACK);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        actionRight = new ImageView(context);
        addView(actionRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fullScreen) {
                    fullScreen = true;
                    for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
                        listener.onYouTubePlayerEnterFullScreen();
                    }
                }
            }
        });
    }

    /**
     * The listener's onReady runs at once, on the caller's thread, before this returns, and
     * handleNetworkEvents is ignored; the library calls onReady later, once its web player has
     * loaded.
     */
    public void initialize(AbstractYouTubeListener listener, boolean handleNetworkEvents) {
        listener.onReady();
    }

    public void loadVideo(String videoId, float startSeconds) {
        placeholder.setText("YouTube: " + videoId);
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void exitFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
                listener.onYouTubePlayerExitFullScreen();
            }
        }
    }

    public void setCustomActionRight(Drawable icon, OnClickListener clickListener) {
        actionRight.setImageDrawable(icon);
        actionRight.setOnClickListener(clickListener);
    }

    /**
     * Only the listeners are dropped; the library's release also tears down its web player.
     */
    public void release() {
        fullScreenListeners.clear();
    }
}
