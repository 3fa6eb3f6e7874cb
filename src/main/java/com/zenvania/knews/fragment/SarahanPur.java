/*
 * Shows a vertically scrolling list of news items fetched by a JSON POST, loaded once when the
 * view is created and again on every pull-to-refresh gesture. onCreateView binds the RecyclerView
 * to an adapter backed by the `list` field, then both the first load and the refresh listener call
 * send. On a reply whose isSuccess is true, send refills that same list with one SubtabBean per
 * Result entry and notifies the adapter. The adapter and the response handler must therefore keep
 * sharing one list instance.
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

public class SarahanPur extends Fragment {
    ViewPager viewPager;
    /**
     * The adapter is built on this exact list; send clears and refills it in place, which is what
     * lets notifyDataSetChanged show the new rows.
     */
    ArrayList<SubtabBean> list=new ArrayList<>();
    /**
     * Request body rebuilt by each send call and handed to the POST.
     */
    StringEntity entity;
    RecyclerAdapters mAdapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar progressBar1;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.agaraa, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1=(ProgressBar)rootView.findViewById(R.id.progressBar1);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.recycler);
        // The adapter is created before any data arrives, so it starts with zero rows.
        mAdapter = new RecyclerAdapters(getActivity(), list);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh reruns the same request as the initial load.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                send();
            }
        });
        // Initial load; it runs after the views above are assigned, because send uses the refresh
        // layout and progress bar.
        send();
        return rootView;
    }

    /**
     * When AppUtils.checknetwork reports no connection, it stops the spinner and hides the
     * progress bar.
     */
    public void send() {
        if (AppUtils.checknetwork(getActivity())) {
            // The spinner is shown while the request is in flight; success, failure and the
            // no-network branch each turn it off.
            mSwipeRefreshLayout.setRefreshing(true);
            JSONObject jsonObject = new JSONObject();

            try {
                // Both fields are fixed strings, so every call sends the same body, for example
                // {"sid":"1","did":"17"} in whatever key order JSONObject emits.
                jsonObject.put("sid", "1");
                jsonObject.put("did", "17");
                entity = new StringEntity(jsonObject.toString());
            } catch (Exception e) {
            }
            AsyncHttpClient client = new AsyncHttpClient();

            // The post is asynchronous: send returns at once, and the list changes only when
            // onSuccess runs later.
            client.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // The response bytes are decoded with the platform default charset.
                    String data = new String(response);
                    Log.e("dataaaaaa", data);
                    try {
                        // Progress UI is cleared before parsing, so it stops even when parsing
                        // throws into the catch below.
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        JSONObject mainjson = new JSONObject(data);
                        // optString yields an empty string when the key is absent, so a reply
                        // without the flag is treated as not successful and the list is left
                        // unchanged.
                        String isSuccess = mainjson.optString("isSuccess");

                        // The match ignores case, and a JSON boolean true also reads as "true"
                        // through optString.
                        if (isSuccess.equalsIgnoreCase("true")) {
                            JSONArray Result = mainjson.optJSONArray("Result");
                            JSONObject jsonObject;


                            // Clearing before the loop makes a refresh replace rather than append:
                            // 10 shown items followed by a reply of 8 leaves 8.
                            list.clear();
                            for (int i = 0; i < Result.length(); i++) {
                                jsonObject = Result.optJSONObject(i);
                                SubtabBean bean = new SubtabBean();

                                // Each field is read with optString, so a missing key gives an
                                // empty string instead of aborting the whole batch.
                                bean.setNewsFile(jsonObject.optString("newsFile"));

                                bean.setNewsId(jsonObject.optString("newsId"));
                                bean.setNewsTitle(jsonObject.optString("newsTitle"));
                                bean.setNewsType(jsonObject.optString("newsType"));
                                bean.setNewsurl(jsonObject.optString("newsurl"));
                                list.add(bean);

                            }
                            // The adapter is notified once, after the whole batch has been added.
                            if((list!=null) && (mAdapter !=null)){
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    } catch (Exception eee) {

                    }


                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // On failure only the progress UI is reset; the list keeps whatever it showed
                    // before.
                    if (mSwipeRefreshLayout  != null) {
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
