/*
 * Tests the live TV screen reached from MainActivity's live button. pressLive clears the KnewsLive
 * preferences so each test starts with no saved video, clicks the button and keeps the intent it
 * started. Each test then builds Youtube_LiveTV from a copy of that intent. The tests check that
 * the served video shows and is saved for the next start, and that back first leaves full screen
 * and then closes.
 */
package com.zenvania.knews.livetv;

import static com.zenvania.knews.AppTestSupport.find;
import static com.zenvania.knews.AppTestSupport.startApp;
import static com.zenvania.knews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.zenvania.knews.R;
import com.zenvania.knews.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    private Intent live;

    @Before
    public void pressLive() throws Exception {
        MainActivity main = startApp().get();
        // commit writes synchronously, so the preferences are empty before the click.
        main.getSharedPreferences("KnewsLive", Context.MODE_PRIVATE).edit().clear().commit();
        main.findViewById(R.id.live).performClick();
        // Robolectric does not launch this intent; it is kept so the tests can build the activity
        // from it.
        live = shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void livePlaysTheServersVideoAndALaterStartPlaysItAtOnce() throws Exception {
        // A copy of the intent, so each built activity gets its own intent.
        final Youtube_LiveTV tv = Robolectric.buildActivity(Youtube_LiveTV.class, new Intent(live)).setup().get();
        waitFor("the live video", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The player view shows a text naming the video id once the server's answer has
                // arrived.
                return find(tv.youTubePlayerView, "YouTube: LiveK9news01") != null;
            }
        });
        // The id is stored under "url", which is what a later start reads.
        assertEquals("LiveK9news01", tv.getSharedPreferences("KnewsLive", Context.MODE_PRIVATE).getString("url", null));

        Youtube_LiveTV later = Robolectric.buildActivity(Youtube_LiveTV.class, new Intent(live)).setup().get();
        // No wait here: the second screen shows the saved id straight away, with no server request
        // awaited.
        assertNotNull(find(later.youTubePlayerView, "YouTube: LiveK9news01"));
    }

    @Test
    public void fullScreenThenBackLeavesItThenCloses() {
        Youtube_LiveTV tv = Robolectric.buildActivity(Youtube_LiveTV.class, new Intent(live)).setup().get();
        // A click on the player view enters full screen, which hides the toolbar and turns the
        // screen to landscape.
        tv.youTubePlayerView.performClick();
        assertEquals(View.GONE, tv.toolbar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, tv.getRequestedOrientation());

        // The first back leaves full screen only; the activity stays open.
        tv.onBackPressed();
        assertEquals(View.VISIBLE, tv.toolbar.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tv.getRequestedOrientation());
        assertFalse(tv.isFinishing());

        // Out of full screen, back finishes the activity.
        tv.onBackPressed();
        assertTrue(tv.isFinishing());
    }
}
