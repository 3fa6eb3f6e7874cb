// Stand-in for ExoPlayer 2: the served versions no longer hold the classes the app calls, and a player
// is a renderer. It keeps the player's state; no stream is opened.
// The view shows a plain placeholder, a dark panel with the word "Live", while a player is set.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private final TextView placeholder;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new TextView(context);
        placeholder.setText("Live");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setVisibility(GONE);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This only shows or hides the placeholder: nothing is rendered and no controller attaches.
     */
    public void setPlayer(SimpleExoPlayer player) {
        placeholder.setVisibility(player == null ? GONE : VISIBLE);
    }

    public void hideController() {
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
    }
}
