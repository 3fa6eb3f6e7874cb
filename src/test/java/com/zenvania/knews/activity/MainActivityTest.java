/*
 * Starts the app against the test news server and checks its first screen: eleven tabs with their
 * Hindi titles, the "Knews" header, a home carousel filled with two stories, and the live video id
 * saved in preferences. Each check that depends on a network answer waits on the main looper
 * through waitFor instead of asserting at once.
 */
package com.zenvania.knews.activity;

import static com.zenvania.knews.AppTestSupport.startApp;
import static com.zenvania.knews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenvania.knews.R;
import com.zenvania.knews.fragment.HomeFragmenttwo;
import com.zenvania.knews.fragment.TabFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHeaderTabsAndHomeTrendingStories() throws Exception {
        MainActivity activity = startApp().get();

        // The tab strip is ready when startApp returns, because startApp waits for it.
        assertEquals(11, TabFragment.tabLayout.getTabCount());
        String[] titles = {"होम", "देश", "उत्तर प्रदेश", "उत्तराखंड", "दिल्ली", "मनोरंजन", "टेक्नोलॉजी", "बिजनेस", "स्वास्थ्य", "खेल", "वीडियो"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], TabFragment.tabLayout.getTabAt(i).getText().toString());
        }
        assertEquals("Knews", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());

        final View home = HomeFragmenttwo.getInstance().getView();
        // The counter reads "1/2", the first of two stories, only once the home stories have been
        // loaded and bound.
        waitFor("the home stories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1/2".equals(((TextView) home.findViewById(R.id.total)).getText().toString());
            }
        });
        ViewPager pager = (ViewPager) home.findViewById(R.id.vpager);
        // Two stories come back, so the carousel has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        // Child 0 of the pager is the first story's page at this point.
        TextView firstTitle = (TextView) pager.getChildAt(0).findViewById(R.id.title);
        assertEquals("होम: आज की बड़ी खबर", firstTitle.getText().toString());
        // The live video id arrives in its own answer, so it needs its own wait.
        waitFor("the live video id", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The id is read from the "KnewsLive" preferences file, under the key "url".
                return "LiveK9news01".equals(activity.getSharedPreferences("KnewsLive", Context.MODE_PRIVATE).getString("url", null));
            }
        });
    }
}
