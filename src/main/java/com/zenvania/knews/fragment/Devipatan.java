/*
 * Shows a vertical news list in a RecyclerView and fills it by posting a fixed JSON body to a
 * server endpoint, once when the view is created and again on each swipe-to-refresh. send() builds
 * and fires the request. Its success callback clears and refills the shared list field and then
 * tells the adapter to redraw. Because the adapter was built over that same list instance,
 * refilling it in place is what changes the screen. The swipe spinner and progress bar are hidden
 * on success, on failure, and when no network is reported.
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

public class Devipatan extends Fragment {

    RecyclerView recyclerView;
    RecyclerAdapters mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewPager viewPager;
    StringEntity entity;
    ProgressBar progressBar1;
    /**
     * This one instance is handed to the adapter in onCreateView and is only ever cleared and
     * refilled, never reassigned, so the adapter always sees the current items.
     */
    ArrayList<SubtabBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.agaraa, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler);

        // The adapter keeps a reference to list, so assigning a new list to the field later would
        // leave the adapter showing the old one.
        mAdapter = new RecyclerAdapters(getActivity(), list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that item changes never alter its own dimensions, so it
        // can skip re-measuring itself on content updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                send();
            }
        });
        // The first load runs only after the views and adapter are wired, because the response
        // callbacks touch progressBar1, mSwipeRefreshLayout and mAdapter.
        send();

        return v;
    }

    /**
     * Posts the JSON body to the division endpoint. When AppUtils.checknetwork reports no
     * network, it stops the spinner and hides the progress bar.
     */
    public void send() {
        if (AppUtils.checknetwork(getActivity())) {

            mSwipeRefreshLayout.setRefreshing(true);
            try {
                JSONObject json = new JSONObject();
                // The request body is {"sid":"1","did":"8"}, and both values are sent as JSON
                // strings rather than numbers.
                json.put("sid", "1");
                json.put("did", "8");
                entity = new StringEntity(json.toString());
            } catch (Exception e) {

            }

            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.e("dataaaaaa", new String(responseBody));
                    try {
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // The body must parse as a JSON object. A parse error drops into the catch
                        // below and leaves the list as it was, with the spinner already stopped
                        // above.
                        JSONObject result = new JSONObject(new String(responseBody));
                        String flag = result.optString("isSuccess");
                        // Only an isSuccess of "true", in any letter case, replaces the list. A
                        // missing key makes optString return "", so the old items stay.
                        if (flag.equalsIgnoreCase("true")) {
                            JSONArray jsonArray = result.optJSONArray("Result");
                            // Clearing before the loop makes a successful response a full
                            // replacement. An empty Result array leaves the list empty.
                            list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                SubtabBean add = new SubtabBean();
                                // Each field is read with optString, so a missing key becomes ""
                                // instead of failing the whole row.
                                add.setNewsFile(jsonObject1.optString("newsFile"));
                                add.setNewsId(jsonObject1.optString("newsId"));
                                add.setNewsTitle(jsonObject1.optString("newsTitle"));

                                add.setNewsType(jsonObject1.optString("newsType"));

                                add.setNewsurl(jsonObject1.optString("newsurl"));

                                list.add(add);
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
                    // The progress bar is hidden here only when the swipe layout reference is
                    // non-null.
                    if (mSwipeRefreshLayout != null) {
                        progressBar1.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // With no network, no request is sent and the list keeps whatever it already held.
            mSwipeRefreshLayout.setRefreshing(false);
            progressBar1.setVisibility(View.GONE);
        }
    }
}
