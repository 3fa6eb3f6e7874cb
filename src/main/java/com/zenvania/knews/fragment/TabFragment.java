/*
 * Hosts an eleven-page section pager: a TabLayout bound to an inner ViewPager whose
 * FragmentPagerAdapter returns a singleton fragment and a Hindi title for each position 0 to 10.
 * The tab layout, the inner pager and a second pager taken from MainActivity's layout are kept in
 * static fields, so onCreateView must run before edittab or anything else that reads them. When a
 * page is selected, the listener sets MainActivity's header text and shows viewPager1 only for
 * position 0. It also asks the fragment at that position to reload.
 */
package com.zenvania.knews.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvania.knews.R;
import com.zenvania.knews.activity.MainActivity;

public class TabFragment extends Fragment {
    /**
     * Static so edittab can reach it; it is assigned only in onCreateView.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Belongs to the hosting MainActivity's layout rather than this fragment's; its visibility
     * follows the selected tab.
     */
    public static ViewPager viewPager1;
    /**
     * Used both as the page count in getCount and as the offscreen limit; getItem and getPageTitle
     * handle exactly positions 0 to 10, which is 11 positions.
     */
    public static int int_items = 11;

    public static String val =  "उत्तर प्रदेश";


    /**
     * posi uses the adapter's 0 to 10 numbering, for example 3 relabels the tab whose title comes
     * from case 3 of getPageTitle.
     */
    public static void edittab(String s, int posi) {
        tabLayout.getTabAt(posi).setText(s);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The cast requires the hosting context to be MainActivity; the pager is looked up by id
        // in the activity's view tree.
        viewPager1 = (ViewPager) ((MainActivity) getContext()).findViewById(R.id.pager);
        // A limit of 11 on each side keeps all 11 pages alive once they are created, so switching
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(int_items);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // This block decides only the header text; the visibility it sets is overridden by
                // the chain below for every position except 0. For example, position 10 sets
                // VISIBLE here, then GONE at the last branch.
                if (i == 10) {
                    viewPager1.setVisibility(View.VISIBLE);
                    MainActivity.textView2.setText("Videos");
                } else {
                    viewPager1.setVisibility(View.VISIBLE);
                    MainActivity.textView2.setText("Knews");
                }
                if (i == 0) {
                    viewPager1.setVisibility(View.VISIBLE);
                    // Position 0 only fetches the instance and triggers no reload.
                    HomeFragmenttwo.getInstance();
                } else if (i == 1) {
                    viewPager1.setVisibility(View.GONE);
                    NationFargment.getInstance().callrefresh();

                } else if (i == 2) {
                    viewPager1.setVisibility(View.GONE);
                    // The UP and UK pages reload through send with two string arguments instead of
                    // callrefresh.
                    UPFragment.getInstance().send("1", "1");

                } else if (i == 3) {
                    viewPager1.setVisibility(View.GONE);
                    UKFragmentt.getInstance().send("2","19");
                } else if (i == 4) {
                    viewPager1.setVisibility(View.GONE);
                    DelhiFragment.getInstance().callrefresh();
                } else if (i == 5) {
                    viewPager1.setVisibility(View.GONE);
                    EntertainmentFragment.getInstance().callrefresh();
                } else if (i == 6) {
                    viewPager1.setVisibility(View.GONE);
                    TechnologyFragment.getInstance().callrefresh();
                } else if (i == 7) {
                    viewPager1.setVisibility(View.GONE);
                    BusinessFragmnet.getInstance().callrefresh();
                } else if (i == 8) {
                    viewPager1.setVisibility(View.GONE);
                    HealthFragment.getInstance().callrefresh();
                } else if (i == 9) {
                    viewPager1.setVisibility(View.GONE);
                    GameFragment.getInstance().callrefresh();
                } else if (i == 10) {
                    viewPager1.setVisibility(View.GONE);
                    VideoFragment.getInstance().callrefresh();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // setupWithViewPager is posted so that it runs on a later message-loop turn, after the
        // adapter above is set and onCreateView has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return rootView;

    }

    /**
     * While a fake drag is in progress the ViewPager ignores user swipes; that state ends only
     * with endFakeDrag, which this class never calls.
     */
    public void disableviewpager() {
        viewPager.beginFakeDrag();
    }

    /**
     * FragmentPagerAdapter calls getItem only when a position's fragment does not yet exist in the
     * child fragment manager. The visibility changes inside getItem therefore run about once per
     * position.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Apart from returning the page, each case sets viewPager1's visibility.
                    // Because neighbouring pages are created ahead of selection, the last position
                    // created decides that visibility until a page selection overrides it.
                    viewPager1.setVisibility(View.VISIBLE);
                    return HomeFragmenttwo.getInstance();
                case 1:
                    viewPager1.setVisibility(View.GONE);
                    return NationFargment.getInstance();
                case 2:
                    viewPager1.setVisibility(View.GONE);
                    return UPFragment.getInstance();
                case 3:
                    viewPager1.setVisibility(View.GONE);
                    return UKFragmentt.getInstance();
                case 4:
                    viewPager1.setVisibility(View.GONE);
                    return DelhiFragment.getInstance();
                case 5:
                    viewPager1.setVisibility(View.GONE);
                    return EntertainmentFragment.getInstance();
                case 6:
                    viewPager1.setVisibility(View.GONE);
                    return TechnologyFragment.getInstance();
                case 7:
                    viewPager1.setVisibility(View.GONE);
                    return BusinessFragmnet.getInstance();
                case 8:
                    viewPager1.setVisibility(View.GONE);
                    return HealthFragment.getInstance();
                case 9:
                    viewPager1.setVisibility(View.GONE);
                    return GameFragment.getInstance();

                case 10:
                    viewPager1.setVisibility(View.GONE);
                    return VideoFragment.getInstance();

            }
            // Positions outside 0 to 10 yield null; getCount keeps the pager's requests inside
            // that range.
            return null;
        }

        @Override
        public int getCount() {

            // Read from the static field, so changing int_items changes the page count the pager
            // sees.
            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // if tab is the first tab then return text Home
                    return "होम";
                case 1:
                    return "देश";
                case 2:
                    return "उत्तर प्रदेश";
                case 3:
                    return "उत्तराखंड";
                case 4:
                    return "दिल्ली";
                case 5:
                    return "मनोरंजन";
                case 6:
                    return "टेक्नोलॉजी";
                case 7:
                    return "बिजनेस";
                case 8:
                    return "स्वास्थ्य";
                case 9:
                    return "खेल";
                case 10:
                    return "वीडियो";
            }
            // As in getItem, a position outside 0 to 10 yields no title.
            return null;
        }

    }
}
