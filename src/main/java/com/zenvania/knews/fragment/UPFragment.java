/*
 * Shows a pull-to-refresh list of news items for one division picked from a spinner of eighteen
 * entries. onCreateView builds the views, asks for state "1" and district "1" at once, and
 * connects both the refresh gesture and the spinner to send. send posts the pair as JSON, rebuilds
 * the list field from the reply, then tells the RecyclerView adapter to redraw. The did field
 * carries the spinner's choice forward, so a later pull reloads the division on screen. A static
 * getInstance hands out one shared fragment, and a nested pager adapter pairs fragments with tab
 * titles.
 */
package com.zenvania.knews.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvania.knews.R;
import com.zenvania.knews.helper.AppJsonRequest;
import com.zenvania.knews.helper.CustomAdapter1;
import com.zenvania.knews.model.UP;
import com.zenvania.knews.model.UpHeaderNews;
import com.zenvania.knews.util.AppUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPFragment extends Fragment {

    LinearLayout mainLayout;
    private PopupWindow pwindo;
    private TextView updatePwd;
    Button btnClosePopup, btnCreatePopup;
    Spinner spinner;
    private TextView emptyView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    /**
     * Rows handed to the RecyclerView adapter; send clears and refills them only when the server
     * reports success, so earlier rows stay otherwise.
     */
    ArrayList<SubtabBean> list = new ArrayList<>();
    RecyclerAdapters mAdapter;
    RecyclerView recyclerView;
    public static String refreshstatus = "false";
    private static ArrayList<UpHeaderNews> upHData;
    private static ArrayList<UP> data;
    PagerAdapter adapter;
    CustomAdapter1 customAdapter;
    private static int upbelowlist;
    public StringEntity entity;
    AppJsonRequest appJsonRequest;
    AppUtils pref;
    SharedPreferences sharedpreferences;
    private int mListType;
    public ProgressBar progressBar1;
    View headerView;
    /**
     * Holds the instance that getInstance returns; being static, it lives as long as the class,
     * not as long as any one view of the fragment.
     */
    public static UPFragment ins;
    FirebaseAnalytics firebaseAnalytics;
    String newsUrl;
    int flag[];
    String rank[];
    // district id of the division currently selected in the spinner
    String did = "1";

    /**
     * Creates the fragment on the first call and returns that same object on every later call;
     * synchronized so two threads calling together cannot each create one.
     */
    public static synchronized UPFragment getInstance() {
        if (ins == null) {
            ins = new UPFragment();
        }
        return ins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.newfragment_up, container, false);

        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        // The adapter gets list before any data arrives, so the screen starts empty until the
        // first send reply fills it.
        mAdapter = new RecyclerAdapters(getActivity(), list);
        // Whatever the variable name says, items are stacked vertically and not reversed.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that changes to the adapter's items do not change the RecyclerView's
        // own size, so it can skip relaying itself out on each refresh.
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull sends the current did rather than "1", so refresh reloads whichever division the
        // spinner shows.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        send("1", did);


                    }
                }
        );

        // First load, before any spinner choice; it matches position 0, whose did is "1".
        send("1", "1");
        // Spinner also reports its initial selection to this listener once laid out, so position 0
        // leads to a further send with did "1" after the one above.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // district ids start at 1
                did = (arg2 + 1 + "");
                // Example: picking the fifth entry gives position 4, so did becomes "5" and the
                // body carries did "5"; position 17, the last entry, gives "18".
                send("1", did);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Eighteen entries in spinner order; each one's third constructor value runs from "1" to
        // "18", the same as position plus one that the listener sends as did. Reordering this list
        // without changing the listener would make a name load another division's news.
        ArrayList<UPBean> list2 = new ArrayList<>();
        list2.add(new UPBean("आगरा", "1", "1"));
        list2.add(new UPBean("अलीगढ", "1", "2"));
        list2.add(new UPBean("इलाहाबाद", "1", "3"));
        list2.add(new UPBean("\u0906\u091c\u092e\u0917\u095d", "1", "4"));
        list2.add(new UPBean("बरेली", "1", "5"));
        list2.add(new UPBean("बस्ती", "1", "6"));
        list2.add(new UPBean("चित्रकूट", "1", "7"));
        list2.add(new UPBean("देवीपाटन", "1", "8"));
        list2.add(new UPBean("\u092b\u0948\u095b\u093e\u092c\u093e\u0926", "1", "9"));
        list2.add(new UPBean("गोरखपुर", "1", "10"));
        list2.add(new UPBean("झाँसी", "1", "11"));
        list2.add(new UPBean("कानपुर", "1", "12"));
        list2.add(new UPBean("लखनऊ", "1", "13"));
        list2.add(new UPBean("मेरठ", "1", "14"));
        list2.add(new UPBean("\u092e\u093f\u0930\u094d\u095b\u093e\u092a\u0941\u0930", "1", "15"));
        list2.add(new UPBean("मुरादाबाद", "1", "16"));
        list2.add(new UPBean("सहारनपुर", "1", "17"));
        list2.add(new UPBean("वाराणसी", "1", "18"));
        // ArrayAdapter shows each UPBean through its toString, with one layout for the closed
        // spinner and a single-choice row for the drop-down.
        ArrayAdapter<UPBean> spinnerArrayAdapter = new ArrayAdapter<UPBean>(getActivity(), R.layout.simple_spinner_itemps, list2);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_list_item_single_choice);
        spinner.setAdapter(spinnerArrayAdapter);


        return rootView;
    }

    /**
     * Without a network it stops the refresh indicator and hides the progress bar. The request
     * body is a JSON object such as {"sid":"1","did":"5"}.
     */
    public void send(String selectedstateid, String selecteddistid) {
        Log.e("gettingdatas", selectedstateid + "---" + selecteddistid);
        if (AppUtils.checknetwork(getActivity()) == true) {
            // The refresh circle stays on for the whole request; both onSuccess and onFailure turn
            // it off.
            mSwipeRefreshLayout.setRefreshing(true);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sid", selectedstateid);
                jsonObject.put("did", selecteddistid);
                // entity is a field, and the post below sends whatever body it holds at that
                // point.
                entity = new StringEntity(jsonObject.toString());
            } catch (Exception e) {

            }

            // A new client is made per call, so quick spinner changes can leave several requests
            // in flight; each reply clears and refills the same list, and the last one to arrive
            // decides what is shown.
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int responseCode, Header[] headers, byte[] res) {
                    Log.e("gettingdatas", new String(res));
                    try {

                        // Indicators are cleared before parsing, so they stop even when the body
                        // is not valid JSON.
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        JSONObject jsonObject1 = new JSONObject(new String(res));
                        // Compared ignoring case, so "true" and "TRUE" both pass; any other value
                        // leaves the current rows and adapter untouched.
                        if (jsonObject1.optString("isSuccess").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject1.optJSONArray("Result");
                            // Cleared only once success is reported, so a reply with isSuccess not
                            // true does not blank the screen.
                            list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each Result element becomes one SubtabBean, with its five fields
                                // copied by key as strings.
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                SubtabBean gettersetter = new SubtabBean();
                                gettersetter.setNewsFile(jsonObject2.optString("newsFile"));
                                gettersetter.setNewsId(jsonObject2.optString("newsId"));
                                gettersetter.setNewsTitle(jsonObject2.optString("newsTitle"));
                                gettersetter.setNewsType(jsonObject2.optString("newsType"));
                                gettersetter.setNewsurl(jsonObject2.optString("newsurl"));
                                list.add(gettersetter);
                            }
                            if (mAdapter != null) {
                                // Redraws every row; the adapter is not told which positions
                                // changed.
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {
                        // A parse error keeps the rows from the last good reply; these calls
                        // repeat the indicator cleanup done at the top of the try block.
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(int responseCode, Header[] headers, byte[] errorReposne, Throwable throwable) {
                    // On an HTTP error or no response, the indicators stop and list keeps its old
                    // rows.
                    if (mSwipeRefreshLayout != null) {
                        progressBar1.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            progressBar1.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter backed by two parallel lists; addFragment appends to both, so a fragment and
     * its title always share an index.
     */
    class ViewPagerAdapternew extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapternew(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below getCount(); a larger one makes the list throw
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Count follows the number of addFragment calls; fragments added after a pager has
            // read the count need notifyDataSetChanged before the pager will show them.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title list at the same index getItem uses, so tabs line up with their
            // fragments.
            return mFragmentTitleList.get(position);
        }
    }

}
