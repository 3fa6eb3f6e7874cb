/*
 * Gets a SimpleExoPlayer from ApiUtils, attaches it to the PlayerView, prepares it with the media
 * source from ApiUtils.getMediaInstance and starts playback at once. The player is released when
 * the activity is destroyed.
 */
package com.zenvania.knews.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zenvania.knews.R;
import com.zenvania.knews.util.ApiUtils;

/**
 * The live stream full screen, opened from the mini player's resize button.
 */
public class Exo_Video extends AppCompatActivity {

    PlayerView playerView;
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_video);

        playerView = (PlayerView) findViewById(R.id.player_view);
        player = ApiUtils.getInstance(this);
        playerView.setPlayer(player);
        player.prepare(ApiUtils.getMediaInstance());
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once released, this player object cannot play again.
        player.release();
    }
}
