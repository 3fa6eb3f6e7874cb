/*
 * Shows a pull-to-refresh list of news items for the fixed pair of state "1" and district "18",
 * inflated from the agaraa layout. onCreateView builds a vertical RecyclerView over the list field
 * and loads once, and each pull on the refresh layout loads again through send. send posts the ids
 * as JSON and, when the reply's isSuccess is true, swaps the rows for the Result array and redraws
 * the adapter.
 */
package com.zenvania.knews.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenvania.knews.R;
import com.zenvania.knews.util.AppUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Varanasi extends Fragment {
    ViewPager viewPager;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows passed to the adapter; they change only when a reply reports success.
     */
    ArrayList<SubtabBean> list = new ArrayList<>();
    RecyclerAdapters mAdapter;

    RecyclerView recyclerView;
    StringEntity entity;
    ProgressBar progressBar1;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.agaraa, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        // The adapter starts over the empty list; the first reply fills it.
        mAdapter = new RecyclerAdapters(getActivity(), list);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Vertical and not reversed, whatever the variable name says.
        recyclerView.setLayoutManager(horizontalLayoutManagaer);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Lets RecyclerView skip resizing itself each time send refills the adapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Reloads the same district each time; nothing here changes the ids sent.
                        send();


                    }
                }
        );
        // First load starts while the view is still being built, so the refresh circle shows as
        // soon as the screen appears.
        send();
        return rootView;
    }

    /**
     * Always posts sid "1" and did "18", the same id that UPFragment sends for the last spinner
     * position; when the network check fails it stops the spinner and hides the progress bar.
     */
    public void send() {
        if (AppUtils.checknetwork(getActivity()) == true) {
            // The circle stays on until onSuccess or onFailure stops it.
            mSwipeRefreshLayout.setRefreshing(true);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sid", "1");
                jsonObject.put("did", "18");

                // The serialized body goes into the entity field, which the post below sends.
                entity = new StringEntity(jsonObject.toString());
            } catch (Exception e) {

            }

            // A new client for every call; overlapping pulls each run their own request, and the
            // last reply to arrive wins.
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int responseCode, Header[] headers, byte[] res) {
                    Log.e("dataaaaaa", new String(res));
                    try {
                        // Indicators stop before any parsing, so a body that is not JSON still
                        // leaves the screen idle; the empty catch then keeps the earlier rows.
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        JSONObject jsonObject1 = new JSONObject(new String(res));
                        // Case is ignored; a reply without "true" here leaves rows and adapter as
                        // they were.
                        if (jsonObject1.optString("isSuccess").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject1.optJSONArray("Result");
                            // Emptied only after success, so a refused reply keeps what the screen
                            // already shows.
                            list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                // Each Result element becomes a SubtabBean, with its five values
                                // read by key as strings.
                                SubtabBean gettersetter = new SubtabBean();
                                gettersetter.setNewsFile(jsonObject2.optString("newsFile"));
                                gettersetter.setNewsId(jsonObject2.optString("newsId"));
                                gettersetter.setNewsTitle(jsonObject2.optString("newsTitle"));
                                gettersetter.setNewsType(jsonObject2.optString("newsType"));
                                gettersetter.setNewsurl(jsonObject2.optString("newsurl"));
                                list.add(gettersetter);

                            }
                            if (mAdapter != null) {
                                // Redraws every row, since the adapter is not told which ones
                                // changed.
                                mAdapter.notifyDataSetChanged();
                            }


                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(int responseCode, Header[] headers, byte[] errorReposne, Throwable throwable) {
                    // When the request fails outright, the indicators stop and the last good rows
                    // stay on screen.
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

}
