/*
 * Shows a division's news in a RecyclerView, fetched by POSTing a JSON body with "sid" and "did"
 * to a division-news endpoint. onCreateView binds mAdapter to the list field and requests did
 * "19". Later requests come from spinner selection and pull-to-refresh, both using the current
 * did. The response handler clears and refills list in place and then notifies mAdapter, so the
 * adapter must keep that same list instance. getInstance hands out one fragment, created lazily
 * and held statically.
 */
package com.zenvania.knews.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvania.knews.R;
import com.zenvania.knews.util.AppUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKFragmentt extends Fragment {


    /**
     * Instance held statically by getInstance and created on its first call; synchronized, so
     * concurrent callers get the same object.
     */
    public static UKFragmentt ins;
    ProgressBar progressBar1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Request body from the last send call. It is reassigned only when building the JSON succeeds.
     */
    public StringEntity entity;
    RecyclerAdapters mAdapter;
    /**
     * The same instance is given to mAdapter. It is only cleared and refilled, never replaced.
     */
    ArrayList<SubtabBean> list=new ArrayList<>();
    Spinner spinner;
    RecyclerView recyclerView;
    ViewPager viewpager;
    /**
     * "19" for the first spinner entry and 19 + position for the others; send reads it on every
     * refresh.
     */
    String did="19";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static synchronized UKFragmentt getInstance() {
        if(ins==null) {
            ins = new UKFragmentt();
        }
        return ins;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.newfragment_up,
                container, false);
        spinner=(Spinner)rootView.findViewById(R.id.spinner);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1=(ProgressBar) rootView.findViewById(R.id.progressBar1);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler);
        mAdapter = new RecyclerAdapters(getActivity(), list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that item changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                send("2",did);
            }
        });
        // Android also reports the spinner's initial selection, position 0, so did "19" is
        // requested from that listener as well.
        send("2","19");

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives "19" and position 1 gives "20". The did stored in the spinner
                // entries is not used here.
                did=(19+position)+"";
                send("2",did);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Two entries, both with sid "1" and with dids "1" and "2". Only the name is shown,
        // through UPBean.toString.
        ArrayList<UPBean> divisions=new ArrayList<>();
        divisions.add(new UPBean("\u0917\u0922\u093c\u0935\u093e\u0932","1","1"));
        divisions.add(new UPBean("\u0915\u0941\u092e\u093e\u090a\u0902","1","2"));


        ArrayAdapter<UPBean> spinnerArrayAdapter = new ArrayAdapter<UPBean>(getActivity(), R.layout.simple_spinner_itemps, divisions);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_list_item_single_choice);
        spinner.setAdapter(spinnerArrayAdapter);
        return rootView;
    }


    /**
     * Holds fragments and titles in two parallel lists that addFragment keeps aligned. getItem and
     * getPageTitle index both lists by position, so a position at or past getCount throws.
     */
    public class ViewPagerAdapternew extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapternew(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Posts {"sid","did"} as JSON and replaces the list on a reply with isSuccess "true". Offline,
     * the spinner is stopped and the progress bar hidden.
     */
    public void send(String sid,String did) {
        Log.e("gettingdatas",sid+"---"+did);
        // Offline, the method only stops the spinner and hides the progress bar; it sends nothing
        // and leaves the list as it was.
        if(AppUtils.checknetwork(getActivity())) {

            mSwipeRefreshLayout.setRefreshing(true);

        // For example, send("2","20") builds the body {"sid":"2","did":"20"}.
        try {
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("sid",sid);
                jsonParams.put("did",did);
                entity = new StringEntity(jsonParams.toString());
            } catch (Exception e) {
            }

            new AsyncHttpClient().post(getActivity(),"http://203.0.113.10/api/topNewsDivision",entity,"application/json",new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // The response bytes are decoded with the platform's default charset.
                    Log.e("gettingdatas",new String(response));
                    try {
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout!= null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        JSONObject json = new JSONObject(new String(response));
                        // Only an isSuccess of "true", in any case, replaces the rows; any other
                        // reply leaves the old list shown.
                        if(json.optString("isSuccess").equalsIgnoreCase("true")) {
                            JSONArray array=json.optJSONArray("Result");
                            // Cleared just before filling, so a successful reply with an empty
                            // "Result" empties the list.
                            list.clear();
                            for(int i=0;i<array.length();i++) {
                                JSONObject object=array.optJSONObject(i);
                                SubtabBean bean=new SubtabBean();
                                bean.setNewsFile(object.optString("newsFile"));
                                bean.setNewsId(object.optString("newsId"));
                                bean.setNewsTitle(object.optString("newsTitle"));
                                bean.setNewsType(object.optString("newsType"));
                                bean.setNewsurl(object.optString("newsurl"));
                                list.add(bean);
                            }
                            if(mAdapter!=null) {
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                    } catch (Exception e) {
                        // A reply that fails to parse stops the indicators, and the list is not
                        // notified again.
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // The progress bar is hidden here only when the refresh layout exists.
                        if (mSwipeRefreshLayout!= null) {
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
}
