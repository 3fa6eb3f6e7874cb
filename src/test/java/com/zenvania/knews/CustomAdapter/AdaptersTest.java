/*
 * Robolectric checks of the app's list adapters. Every tab adapter and the menu's ListAdapter must
 * produce zero rows from empty input. The card adapter must expose the items it was given, in
 * order. Running under Robolectric lets real ListViews and layouts be built without a device.
 */
package com.zenvania.knews.CustomAdapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvania.knews.R;
import com.zenvania.knews.helper.CustomAdapter;
import com.zenvania.knews.helper.CustomAdapter1;
import com.zenvania.knews.helper.ListAdapter;
import com.zenvania.knews.model.DataModel;
import com.zenvania.knews.model.UP;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** A tab whose server list is empty sets an adapter of no rows on its list. */
    @Test
    public void listsTakeAdaptersOfNoRows() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<UP> none = new ArrayList<UP>();
        // Each tab adapter gets the same empty list and a null third argument. ListAdapter gets an
        // empty string array instead.
        BaseAdapter[] adapters = {
                new CustomAdapter2(context, none, null), new CustomAdapter3(context, none, null),
                new CustomAdapter4(context, none, null), new CustomAdapter5(context, none, null),
                new CustomAdapter6(context, none, null), new CustomAdapter7(context, none, null),
                new CustomAdapter8(context, none, null), new CustomAdapter9(context, none, null),
                new CustomAdapter1(context, none, null), new ListAdapter(context, new String[0])};
        for (BaseAdapter adapter : adapters) {
            // A fresh ListView for each adapter keeps the counts separate. The list's count is
            // taken from the adapter's getCount.
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            assertEquals(0, list.getCount());
        }
    }

    @Test
    public void cardAdapterShowsTheGivenItems() {
        Context context = RuntimeEnvironment.getApplication();
        CustomAdapter adapter = new CustomAdapter(context, R.layout.card_view, new ArrayList<DataModel>(Arrays.asList(
                new DataModel("देश", R.drawable.knews_logo), new DataModel("खेल", R.drawable.knews_logo))));
        // Two DataModels go in, so there are two rows, and index 1 is the second one, "खेल".
        assertEquals(2, adapter.getCount());
        assertEquals("खेल", adapter.getItem(1).getName());
    }
}
