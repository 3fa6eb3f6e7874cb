/*
 * Tests the AppUtils helpers under Robolectric. A list of UP items saved under a preferences file
 * and key comes back with its fields, and a file that was never written gives an empty list. The
 * date formatters keep 24-hour afternoon hours and turn noon into 12 PM.
 */
package com.zenvania.knews.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenvania.knews.model.UP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void savedListComesBackAndUnwrittenFileIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils appUtils = new AppUtils();
        // The second item has news_type "1" and a bare id as its URL, as a video entry has; the
        // first holds a Hindi title to check that the text survives the round trip.
        List<UP> saved = Arrays.asList(
                new UP("1", "पहली खबर", "desc", "0", "a.jpg", "http://news.test/1"),
                new UP("2", "Second", "desc", "1", "b.jpg", "vid2"));

        // Saved under the file NationFile and the key nation; the load must name the same pair.
        appUtils.saveSharedPreferencesLogList(context, saved, "NationFile", "nation");
        ArrayList<UP> loaded = appUtils.loadSharedPreferencesLogList(context, "NationFile", "nation");

        assertEquals(2, loaded.size());
        assertEquals("पहली खबर", loaded.get(0).news_title);
        assertEquals("vid2", loaded.get(1).newsurl);
        assertEquals("1", loaded.get(1).news_type);
        // A file that was never written gives an empty list, not null.
        assertTrue(appUtils.loadSharedPreferencesLogList(context, "NeverWritten", "nation").isEmpty());
    }

    @Test
    public void afternoonTimesKeepTheirHour() {
        // Calendar months count from zero, so MARCH is passed as a constant; 15:30 falls after
        // noon.
        Date afternoon = new GregorianCalendar(2026, Calendar.MARCH, 5, 15, 30, 0).getTime();
        assertEquals("2026-03-05 15:30:00", AppUtils.apiFormattedDate(afternoon));
        // Both helpers keep the hour as 15 rather than turning it into 3.
        assertEquals("2026-03-05 15:30:00", AppUtils.getFormattedDateTime(afternoon));
        // The display format is 12-hour, so 12:30 becomes "12:30 PM".
        assertEquals("12:30 PM", AppUtils.appFormattedDateTime("2026-03-05 12:30:00"));
    }
}
