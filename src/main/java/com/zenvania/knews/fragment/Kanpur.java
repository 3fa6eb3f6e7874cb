/*
 * Lists top news for one division in a pull-to-refresh RecyclerView. onCreateView binds the views,
 * connects RecyclerAdapters to the shared list and calls send. send posts a small JSON body to the
 * division endpoint with AsyncHttpClient. The success callback refills list in place and notifies
 * the adapter, while both callbacks stop the spinners. Swiping down calls send again.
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

public class Kanpur extends Fragment {
    ViewPager viewPager;
    RecyclerView recyclerView;
    RecyclerAdapters mAdapter;
    /**
     * Request body for the last send; it is rebuilt on each call.
     */
    StringEntity entity;
    /**
     * Shared with RecyclerAdapters; send clears and refills this same object, so
     * notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<SubtabBean> list = new ArrayList<>();
    ProgressBar progressBar1;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agaraa, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mAdapter = new RecyclerAdapters(getActivity(), list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // The refresh spinner cycles through these four colors.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A swipe calls send again, which replaces the list on success.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                send();

            }
        });


        // Initial load, made once the views and adapter are bound, because the callbacks use them.
        send();

        return view;
    }

    public void send() {

        // When offline, both indicators are stopped and no request or message is made.
        if (AppUtils.checknetwork(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(true);
            try {
                JSONObject json = new JSONObject();
                // The body is {"sid":"1","did":"12"}, and both values are sent as strings.
                json.put("sid", "1");
                json.put("did", "12");


                // If this throws, the exception is swallowed and entity keeps its previous value,
                // which is null on the first call.
                entity = new StringEntity(json.toString());
            } catch (Exception e) {

            }

            AsyncHttpClient client = new AsyncHttpClient();

            // Each call creates a new client and posts the body as application/json.
            client.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json", new AsyncHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    Log.e("dataaaaaa", new String(response));
                    try {

                        // Both indicators are stopped before parsing, so they stop even when the
                        // body is not valid JSON.
                        progressBar1.setVisibility(View.GONE);

                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }


                        JSONObject jsonObject = new JSONObject(new String(response));

                        // optString yields an empty string for a missing flag, so only a true
                        // value, in any letter case, replaces the list.
                        if (jsonObject.optString("isSuccess").equalsIgnoreCase("true")) {

                            JSONArray jsonArray = jsonObject.optJSONArray("Result");

                            // Clears the list and then refills it, so a refresh replaces the rows
                            // instead of appending to them.
                            list.clear();


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.optJSONObject(i);
                                SubtabBean home = new SubtabBean();
                                home.setNewsFile(c.optString("newsFile"));
                                home.setNewsId(c.optString("newsId"));
                                home.setNewsTitle(c.optString("newsTitle"));
                                home.setNewsType(c.optString("newsType"));
                                // Fields are copied as received; optString gives an empty string
                                // for any missing key.
                                home.setNewsurl(c.optString("newsurl"));

                                list.add(home);

                            }

                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                    } catch (Exception e) {
                    }

                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    // On failure both indicators are hidden, but only when the refresh layout is
                    // bound; the list keeps its previous rows.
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
