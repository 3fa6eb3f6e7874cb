/*
 * Robolectric tests that drive MainActivity's tab strip: each test selects a tab through
 * TabFragment.tabLayout, waits with waitFor until that tab's fragment shows the stories it loaded,
 * then taps a row or header and compares what openedUrl reports with a URL built from the story's
 * id. The plain list tabs share listTabOpensTappedStory, and the two division tabs share
 * divisionTabOpensTappedStory with its spinner pick. The other tests cover paging on the home tab,
 * a start without network served from the cache, loads that fail, and opening a story through a
 * browser's custom tab service. Each fragment is reached through its static getInstance, and
 * select reads its view right after the tab is selected.
 */
package com.zenvania.knews.fragment;

import static com.zenvania.knews.AppTestSupport.find;
import static com.zenvania.knews.AppTestSupport.openedUrl;
import static com.zenvania.knews.AppTestSupport.startApp;
import static com.zenvania.knews.AppTestSupport.tap;
import static com.zenvania.knews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvania.knews.R;
import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.model.UP;
import com.zenvania.knews.util.AppUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Kept as the controller, not only the activity, so a test can drive the lifecycle itself, as
     * the failing-loads test does with pause, stop and destroy.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Runs before every test, so each test starts from a newly launched MainActivity.
        app = startApp();
        activity = app.get();
    }

    /** Points the app's connections at an address where the news server doesn't listen. */
    private static String serverOutOfReach() {
        // The JDK routes its sockets through a SOCKS proxy at the host this property names.
        // setProperty returns the value the property held before, and callers put that back in a
        // finally block so later tests in the same JVM reach the server again.
        return System.setProperty("socksProxyHost", "127.0.0.2");
    }

    /** Selects the tab as a tap on it does, and gives back the tab's page. */
    private View select(int position, Fragment page) {
        // Selecting the TabLayout's Tab runs the same selection listeners a tap runs; getTabAt
        // gives null for a position outside the tab count.
        TabFragment.tabLayout.getTabAt(position).select();
        return page.getView();
    }

    @Test
    public void homeTabPagesTrendingStoriesAndOpensThem() throws Exception {
        // The home tab sits at position 0.
        final View home = select(0, HomeFragmenttwo.getInstance());
        // The header holds the breaking headline only once the home load has landed, so polling on
        // it waits out the request.
        waitFor("the breaking news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) home.findViewById(R.id.header)).getText().toString().contains("Heavy rain expected in Delhi tonight");
            }
        });
        // The first page's story, id 101, opens its detail page.
        tap(home, "होम: आज की बड़ी खबर");
        assertEquals("http://www.newsportal.example/detail/101", openedUrl(activity));

        // On the first page there is nothing before it, so up shows the toast and the pager stays
        // put.
        home.findViewById(R.id.up).performClick();
        assertEquals("No More News Available.", ShadowToast.getTextOfLatestToast());
        // Down moves the pager from item 0 to item 1, the second story.
        home.findViewById(R.id.down).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vpager)).getCurrentItem());
        tap(home, "होम video: top story of the day");
        // Story 102 is the video page, yet its tap also opens a detail URL.
        assertEquals("http://www.newsportal.example/detail/102", openedUrl(activity));
        // Cleared because the next toast has the same text as the earlier one; without the reset
        // the assertion could pass on the old toast.
        ShadowToast.reset();
        // Item 1 is the last page, so down now has nowhere to go.
        home.findViewById(R.id.down).performClick();
        assertEquals("No More News Available.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A list tab shows its stories; a tap on a row opens that row's story: an article (row 2, under
     * a video) its detail page, a video (row 3, under an article) its watch page.
     */
    private void listTabOpensTappedStory(int position, Fragment page, String category, String hindi, String site, int firstId) throws Exception {
        View tab = select(position, page);
        // Row numbers start at the first story under the list's headers, and a row's story id is
        // firstId plus the row. For Delhi (firstId 109), row 2 opens
        // news-portal.example/detail/delhi-story-111, the lowercased category followed by 109 + 2.
        tapRow(tab, 2, category + " news: what happened today");
        assertEquals(site + "detail/" + category.toLowerCase() + "-story-" + (firstId + 2), openedUrl(activity));
        // Row 3, the video, opens videowatch?id=112 on the same site.
        tapRow(tab, 3, hindi + ": वीडियो रिपोर्ट");
        assertEquals(site + "videowatch?id=" + (firstId + 3), openedUrl(activity));
    }

    /**
     * Scrolls the tab's list of stories, as a user does, until the row shows the text (a reload
     * sets a new adapter and so scrolls back), and gives back the row.
     */
    private static View showRow(View tab, final int row, final String text) throws Exception {
        final ListView list = (ListView) tab.findViewById(R.id.lv_list);
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // setSelection takes adapter positions, which count header views, hence the
                // offset. find only matches rows the ListView has built, so the row has to be
                // scrolled in before each check.
                list.setSelection(list.getHeaderViewsCount() + row);
                return find(list, text) != null;
            }
        });
        // Looked up again after the wait, because the poll only returns whether a match exists.
        return find(list, text);
    }

    private static void tapRow(View tab, int row, String text) throws Exception {
        // The tap goes to the view that shows the text, inside the row that showRow scrolled into
        // sight.
        tap(showRow(tab, row, text), text);
    }

    @Test
    public void nationTabOpensRowsAndHeaderPages() throws Exception {
        // Nation is at position 1, and its first story is id 105, so its rows 2 and 3 are ids 107
        // and 108.
        listTabOpensTappedStory(1, NationFargment.getInstance(), "Desh", "देश", "http://www.dailyportal.example/", 105);
        View tab = NationFargment.getInstance().getView();
        // The counter is a sibling of the header pager inside the pager's parent, not a child of
        // the pager. "1/2" means the first of two header pages is showing.
        assertEquals("1/2", ((TextView) ((View) tab.findViewById(R.id.viewpager).getParent()).findViewById(R.id.total)).getText().toString());
        tap(tab, "देश video: top story of the day");
        // The header video, id 106, opens on a different host from the one the tab's rows use.
        assertEquals("http://www.portal.example/videowatch?id=106", openedUrl(activity));
    }

    @Test
    public void delhiTabOpensTappedStory() throws Exception {
        // Each list tab's first id is 4 above the previous tab's: Nation 105, Delhi 109,
        // Entertainment 113, and so on up to Game 129.
        listTabOpensTappedStory(4, DelhiFragment.getInstance(), "Delhi", "दिल्ली", "http://www.news-portal.example/", 109);
    }

    @Test
    public void entertainmentTabOpensTappedStory() throws Exception {
        listTabOpensTappedStory(5, EntertainmentFragment.getInstance(), "Entertainment", "मनोरंजन", "http://www.newsapp.example/", 113);
    }

    @Test
    public void technologyTabOpensTappedStory() throws Exception {
        listTabOpensTappedStory(6, TechnologyFragment.getInstance(), "Technology", "टेक्नोलॉजी", "http://www.portal.example/", 117);
    }

    @Test
    public void businessTabOpensTappedStory() throws Exception {
        listTabOpensTappedStory(7, BusinessFragmnet.getInstance(), "Business", "बिजनेस", "http://www.dailyfeed.example/", 121);
    }

    @Test
    public void healthTabOpensTappedStory() throws Exception {
        listTabOpensTappedStory(8, HealthFragment.getInstance(), "Health", "स्वास्थ्य", "http://www.newsdetail.example/", 125);
    }

    @Test
    public void gameTabOpensTappedStory() throws Exception {
        listTabOpensTappedStory(9, GameFragment.getInstance(), "Game", "खेल", "http://portal.example/", 129);
    }

    /**
     * Picks a division in the tab's spinner once the tab's first division shows; that division's
     * stories show and an article row opens.
     */
    private void divisionTabOpensTappedStory(int position, Fragment page, final String first, int division, String town, int firstId) throws Exception {
        final View tab = select(position, page);
        // A row of the tab's first division shows only once its load has landed.
        waitFor(first, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(tab, first + ": मंडल की खबर") != null;
            }
        });
        // The first division is requested more than once, so its later responses are let land
        // before the pick rather than after it.
        settle();
        ((Spinner) tab.findViewById(R.id.spinner)).setSelection(division);
        tap(tab, town + ": मंडल की खबर");
        // The first article of the picked division, firstId, opens its detail page.
        assertEquals("http://www.dailyportal.example/detail/division-story-" + firstId, openedUrl(activity));
    }

    /** Lets the requests still under way (the tab's first division is asked for more than once) land. */
    private static void settle() throws Exception {
        // Deadline 700 ms from now. It waits through waitFor rather than sleeping, so the same
        // polling the other waits use runs the whole time.
        final long end = System.currentTimeMillis() + 700;
        waitFor("the requests under way", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    @Test
    public void upTabShowsPickedDivision() throws Exception {
        // UP tab at position 2: its first division is आगरा, and picking spinner item 4 shows
        // बरेली, whose article is division-story-153.
        divisionTabOpensTappedStory(2, UPFragment.getInstance(), "आगरा", 4, "बरेली", 153);
    }

    @Test
    public void ukTabShowsPickedDivision() throws Exception {
        // UK tab at position 3: spinner item 1 is Kumaon, whose article is division-story-183.
        divisionTabOpensTappedStory(3, UKFragmentt.getInstance(), "Garhwal", 1, "Kumaon", 183);
    }

    @Test
    public void videoTabOpensWatchPage() throws Exception {
        View tab = select(10, VideoFragment.getInstance());
        View row = showRow(tab, 1, "वीडियो video: top story of the day");
        ListView list = (ListView) tab.findViewById(R.id.lv_list);
        // getPositionForView gives the row's adapter position, with headers counted, which
        // performItemClick needs with the item id.
        int position = list.getPositionForView(row);
        // This goes through the ListView's item-click path with that position and id, rather than
        // clicking a view inside the row.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Row 1's video, id 134, opens its watch page.
        assertEquals("http://www.portal.example/videowatch?id=134", openedUrl(activity));
    }

    @Test
    public void offlineTabShowsCachedStoriesAndOpensThem() throws Exception {
        // One load with the network up, so the Delhi stories that the later start reads back are
        // already stored.
        showRow(select(4, DelhiFragment.getInstance()), 0, "दिल्ली: आज की बड़ी खबर");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be put back once the offline part is done.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A new start: a new process, where the list of the last network load is gone.
        ReflectionHelpers.setStaticField(DelhiFragment.class, "data", null);
        // The new activity replaces the field, so openedUrl below checks the activity started
        // offline.
        activity = startApp().get();
        View tab = select(4, DelhiFragment.getInstance());
        // The rows come from the cache and open the same URLs as online: 111 for the article and
        // 112 for the video.
        tapRow(tab, 2, "Delhi news: what happened today");
        assertEquals("http://www.news-portal.example/detail/delhi-story-111", openedUrl(activity));
        tapRow(tab, 3, "दिल्ली: वीडियो रिपोर्ट");
        assertEquals("http://www.news-portal.example/videowatch?id=112", openedUrl(activity));
        // Item 1 is story 110, the video. It is cached with its thumbnail URL and with a bare
        // story key as its news URL, not a full link.
        UP cachedVideo = new AppUtils().loadSharedPreferencesLogList(activity, "delhi", "delhidata").get(1);
        assertEquals("http://img.youtube.com/vi/vidDelhi0110/mqdefault.jpg", cachedVideo.image_url);
        assertEquals("delhi-story-110", cachedVideo.getNewsurl());
        // With no network, the UP tab leaves no progress bar showing.
        assertEquals(View.GONE, UPFragment.getInstance().getView().findViewById(R.id.progressBar1).getVisibility());

        // The network is back but the server can't be reached: the refresh fails, and rows still
        // open from the cache.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The property's old value is kept so the finally block can put it back.
        String host = serverOutOfReach();
        try {
            // Cleared so that only a toast raised by this refresh can satisfy the wait.
            ShadowToast.reset();
            // The refresh now finds a network, but its request can't reach the server.
            DelhiFragment.getInstance().callrefresh();
            waitFor("the failed refresh", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "No internet connection...".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // After the failed refresh the cached rows still open.
            tapRow(tab, 2, "Delhi news: what happened today");
            assertEquals("http://www.news-portal.example/detail/delhi-story-111", openedUrl(activity));
        } finally {
            // Runs on failure too, so later tests are not left with the proxy host set.
            System.setProperty("socksProxyHost", host);
        }
    }

    /**
     * With the server out of reach, a load fails: the video tab's spinner stops. Tabs reloaded
     * (each tab but Home reloads when selected) and the app closed at once, the failures come to
     * tabs that have left their activity and are let pass.
     */
    @Test
    public void failedLoadsStopTheSpinnerAndAfterTheAppClosesAreLeft() throws Exception {
        String host = serverOutOfReach();
        try {
            // A new launch made while the server is out of reach, so its first loads fail.
            app = startApp();
            // The video tab's progress bar; it counts as stopped once it is GONE.
            final View spinner = VideoFragment.getInstance().getView().findViewById(R.id.progressBar1);
            waitFor("the video tab's failed load", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return spinner.getVisibility() == View.GONE;
                }
            });
            // Positions 1 through 10, every tab but Home, each selection starting a reload.
            for (int position = 1; position <= 10; position++) {
                TabFragment.tabLayout.getTabAt(position).select();
            }
            // Closed straight after the selections, while those reloads are still under way.
            app.pause().stop().destroy();
            // The failures arrive after destroy; the test passes as long as none of them throws.
            settle();
        } finally {
            System.setProperty("socksProxyHost", host);
        }
    }

    @Test
    public void storyOpensInCustomTabWhenBrowserOffersIt() throws Exception {
        // The shadow package manager lets the test declare what the device has installed.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browse");
        packages.addActivityIfNotPresent(browser);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        // A browser activity that handles http VIEW intents with the DEFAULT and BROWSABLE
        // categories.
        packages.addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("com.example.browser", "com.example.browser.Tabs");
        packages.addServiceIfNotPresent(tabs);
        // A service answering the custom tabs action, declared in the same package as the browser.
        packages.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        tapRow(select(4, DelhiFragment.getInstance()), 2, "Delhi news: what happened today");
        // Robolectric doesn't launch the intent; the shadow returns it so its fields can be
        // checked.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The intent names the browser's package rather than being left for the system to resolve.
        assertEquals("com.example.browser", opened.getPackage());
        assertEquals("http://www.news-portal.example/detail/delhi-story-111", opened.getDataString());
    }
}
