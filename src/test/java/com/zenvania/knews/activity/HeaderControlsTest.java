/*
 * Robolectric tests for the controls in MainActivity's header and the screens they open: location
 * renaming state tabs, the notification switch, the section menu and search, a long press on the
 * title, the mini video player, full-screen video, and back handling. Each test starts a fresh app
 * through startApp, so TabFragment's static tabLayout and viewPager belong to this test's
 * activity. The location tests swap Android's Geocoder for PlaceGeocoder, whose static place list
 * locateIn sets before each click. Tab indices follow the fixed strip order, for example 0 home, 2
 * Uttar Pradesh, 3 Uttarakhand, 9 sports.
 */
package com.zenvania.knews.activity;

import static com.zenvania.knews.AppTestSupport.startApp;
import static com.zenvania.knews.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Switch;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zenvania.knews.R;
import com.zenvania.knews.fragment.TabFragment;
import com.zenvania.knews.multipleimagepicker.MultipleImage;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeaderControlsTest {

    /**
     * The controller is kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Every test begins with the app already on screen and its tab strip filled.
        app = startApp();
        activity = app.get();
    }

    /** The device is at the given place, as its location provider and Android's Geocoder tell. */
    private void locateIn(String state, String town) {
        // Permissions are granted first, because location requests without them throw
        // SecurityException.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Only GPS is enabled here, and its last known fix is the one set below.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Any fix would do, because PlaceGeocoder ignores the coordinates and answers with the
        // place stored below.
        here.setLatitude(26.85);
        here.setLongitude(80.95);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.getDefault());
        address.setAdminArea(state);
        address.setLocality(town);
        // The list is static, so the shadow sees it. Each call to locateIn replaces the previous
        // place.
        PlaceGeocoder.place = Collections.singletonList(address);
    }

    /** Android's Geocoder on this device: it answers the place set here. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static because Robolectric creates the shadow instance itself, and the test has no
         * reference to it.
         */
        static List<Address> place;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the same list whatever the coordinates or maxResults.
            return place;
        }
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void locationRenamesTheStateTabWithTheTown() {
        // Uttar Pradesh maps to tab 2. Its Hindi title stays and the town is appended after a
        // newline.
        locateIn("Uttar Pradesh", "Lucknow");
        activity.findViewById(R.id.location).performClick();
        assertEquals("उत्तर प्रदेश\nLucknow", TabFragment.tabLayout.getTabAt(2).getText().toString());

        // The second place maps to tab 3. Tab 2 is not checked again here.
        locateIn("Uttarakhand", "Dehradun");
        activity.findViewById(R.id.location).performClick();
        assertEquals("उत्तराखंड\nDehradun", TabFragment.tabLayout.getTabAt(3).getText().toString());
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void locationOutsideBothStatesOrOffKeepsTabsOrAsksForSettings() {
        // Maharashtra matches neither state, so all three titles checked keep their defaults.
        locateIn("Maharashtra", "Mumbai");
        activity.findViewById(R.id.location).performClick();
        assertEquals("होम", TabFragment.tabLayout.getTabAt(0).getText().toString());
        assertEquals("उत्तर प्रदेश", TabFragment.tabLayout.getTabAt(2).getText().toString());
        assertEquals("उत्तराखंड", TabFragment.tabLayout.getTabAt(3).getText().toString());

        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off the app has no location source, so the click shows the settings
        // alert instead of renaming a tab.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Earlier starts are cleared so that the next started activity can only be the one the
        // alert launches.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.location).performClick();
        Dialog alert = ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main thread by the button click before the started intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsSwitchShowsAndSavesNotifications() {
        // Notifications default to on: after startup the "firebase" file holds the string "true".
        assertEquals("true", activity.getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("check", null));
        activity.findViewById(R.id.setting).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The settings screen is built from the intent MainActivity sent, as Android would start
        // it.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        Switch notifications = (Switch) settings.get().findViewById(R.id.notification);
        assertTrue(notifications.isChecked());

        // Each click flips the switch and saves the new state as the string "false" or "true".
        notifications.performClick();
        assertEquals("false", activity.getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("check", null));
        settings.destroy();

        // A new SettingActivity reads the saved "false" and shows the switch off, which proves the
        // value persisted.
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        notifications = (Switch) settings.get().findViewById(R.id.notification);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertEquals("true", activity.getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("check", null));
    }

    @Test
    public void menuShowsSectionsOpensTheirTabsAndAnswersSearch() throws Exception {
        View menu = activity.findViewById(R.id.menu);
        // The menu starts hidden, and button_menu toggles it open and closed.
        assertEquals(View.GONE, menu.getVisibility());
        activity.findViewById(R.id.button_menu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        ListView sections = (ListView) activity.findViewById(R.id.Listview);
        // Eleven sections, one for each tab.
        assertEquals(11, sections.getAdapter().getCount());

        // Scrolling to row 9 makes the "खेल" row exist in the view tree that tap searches.
        sections.setSelection(9);
        tap(menu, "खेल");
        // Tapping a section moves the pager to the tab with the same index.
        assertEquals(9, TabFragment.viewPager.getCurrentItem());
        ((SearchView) activity.findViewById(R.id.editsearch)).setQuery("क्रिकेट", true);
        // Submitting a search query shows the query text as a toast.
        assertEquals("क्रिकेट", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button_menu).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void titleHeldTwoSecondsOpensTheReporterAndATapDoesNot() {
        View title = activity.findViewById(R.id.textView2);
        shadowOf(activity).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        // A down followed by an up 100 ms later is a tap. Idling 2.1 s lets any pending hold timer
        // run, and no activity may start.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(shadowOf(activity).getNextStartedActivity());

        now = SystemClock.uptimeMillis();
        // A down with no up, held past two seconds, opens the reporter screen, MultipleImage.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MultipleImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void miniPlayerTogglesDragsAndCloses() {
        View play = activity.findViewById(R.id.play);
        View pause = activity.findViewById(R.id.pause);
        // The live stream is already playing once the activity has started.
        assertTrue(activity.player.getPlayWhenReady());

        // A click on rootcon toggles playback. While paused, play is hidden and pause is shown,
        // and the reverse holds while playing.
        activity.findViewById(R.id.rootcon).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        activity.findViewById(R.id.rootcon).performClick();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());

        View mini = activity.findViewById(R.id.demoo);
        int left = ((RelativeLayout.LayoutParams) mini.getLayoutParams()).leftMargin;
        int top = ((RelativeLayout.LayoutParams) mini.getLayoutParams()).topMargin;
        long now = SystemClock.uptimeMillis();
        // A drag from (200, 400) to (150, 300) moves the left margin by -50 and the top margin by
        // -100, the same deltas as the finger.
        mini.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 400, 0));
        mini.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 150, 300, 0));
        mini.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 150, 300, 0));
        assertEquals(left - 50, ((RelativeLayout.LayoutParams) mini.getLayoutParams()).leftMargin);
        assertEquals(top - 100, ((RelativeLayout.LayoutParams) mini.getLayoutParams()).topMargin);

        // Close hides the mini player and returns the player to STATE_IDLE.
        activity.findViewById(R.id.closebtn).performClick();
        assertEquals(View.GONE, mini.getVisibility());
        assertEquals(SimpleExoPlayer.STATE_IDLE, activity.player.getPlaybackState());
    }

    @Test
    public void resizeOpensTheStreamFullScreen() {
        // Resize pauses the mini player and starts Exo_Video.
        activity.findViewById(R.id.resize).performClick();
        assertFalse(activity.player.getPlayWhenReady());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Exo_Video.class.getName(), intent.getComponent().getClassName());

        ActivityController<Exo_Video> video = Robolectric.buildActivity(Exo_Video.class, intent).setup();
        SimpleExoPlayer player = video.get().player;
        // The full-screen player is ready and playing, and the first child of player_view is
        // visible.
        assertEquals(SimpleExoPlayer.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.VISIBLE, ((ViewGroup) video.get().findViewById(R.id.player_view)).getChildAt(0).getVisibility());
        // Tearing the activity down through its lifecycle returns the full-screen player to
        // STATE_IDLE.
        video.pause().stop().destroy();
        assertEquals(SimpleExoPlayer.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void backPopsChildStackElseAsksTwiceThenExits() {
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.lk_profile_fragment);
        // A placeholder story is pushed onto the tab fragment's child back stack.
        tabs.getChildFragmentManager().beginTransaction().add(new Fragment(), "story").addToBackStack("story").commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getChildFragmentManager().getBackStackEntryCount());

        // The first back pops that child entry instead of leaving the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getChildFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        // With the child stack empty, back only shows the exit toast.
        activity.onBackPressed();
        assertEquals("Please click back again to exit...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.1 s the window has passed, so the next back warns again. A second back inside
        // the new window finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Destroying the activity also stops the mini player.
        app.pause().stop().destroy();
        assertEquals(SimpleExoPlayer.STATE_IDLE, activity.player.getPlaybackState());
    }
}
