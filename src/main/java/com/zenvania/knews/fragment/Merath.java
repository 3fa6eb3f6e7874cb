/*
 * Requests news items from a remote JSON endpoint and displays them in a vertical list that
 * supports pull-to-refresh. onCreateView binds the views, gives an adapter the fragment's own list
 * and triggers send() once. Later swipes call send() again. send() posts a fixed sid/did pair and,
 * on a response marked successful, rebuilds the list in place before notifying the adapter. Views
 * have to be bound before send() runs, as it reaches the swipe layout and progress bar directly.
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

public class Merath extends Fragment {


    RecyclerAdapters mAdapter;
    RecyclerView recyclerView;
    ViewPager viewPager;
    StringEntity entity;

    /**
     * The adapter holds this same instance. send() clears and refills it instead of reassigning,
     * otherwise the adapter would keep the stale list.
     */
    ArrayList<SubtabBean> list = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar progressBar1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.agaraa, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mAdapter = new RecyclerAdapters(getActivity(), list);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // States that content changes never resize the RecyclerView itself, so it can skip
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                send();
            }
        });
        // Initial fetch. Since list is a field, rows from a previous view of this fragment persist
        // until the response clears them.
        send();


        return view;
    }

    /**
     * Posts {"sid":"1","did":"14"} as JSON; with no network it stops the spinner and hides
     * the progress bar.
     */
    public void send() {
        if (AppUtils.checknetwork(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(true);
            try {
                JSONObject object = new JSONObject();
                object.put("sid", "1");
                object.put("did", "14");
                entity = new StringEntity(object.toString());
            } catch (Exception ex) {

            }
            // A fresh client per call. The response handler fires asynchronously, after send()
            // returns.
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    Log.e("dataaaaaa", new String(bytes));
                    try {
                        // Resetting the indicators before parsing stops the spinner even when the
                        // body is not valid JSON.
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        JSONObject object = new JSONObject(new String(bytes));
                        // optString yields "" when the key is absent and turns other types into
                        // text. A JSON boolean true is accepted, like "TRUE". Any other value
                        // leaves the list unchanged.
                        if (object.optString("isSuccess").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = object.optJSONArray("Result");
                            // Emptying the list first means each successful load replaces the rows
                            // instead of extending them.
                            list.clear();
                            for (int y = 0; y < jsonArray.length(); y++) {
                                JSONObject data = jsonArray.optJSONObject(y);
                                SubtabBean subtabBean = new SubtabBean();
                                // An absent key becomes an empty string via optString, so
                                // incomplete items still produce a bean.
                                subtabBean.setNewsFile(data.optString("newsFile"));
                                subtabBean.setNewsId(data.optString("newsId"));
                                subtabBean.setNewsTitle(data.optString("newsTitle"));
                                subtabBean.setNewsType(data.optString("newsType"));
                                subtabBean.setNewsurl(data.optString("newsurl"));
                                list.add(subtabBean);
                            }
                            // One notify after the loop has the adapter rebind every row together.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ex) {

                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    // A failed call does not modify the list, so the rows from the last good load
                    // stay visible.
                    if (mSwipeRefreshLayout != null) {
                        progressBar1.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

        } else {
            // With no connection nothing is sent. The current rows stay and only the two
            // indicators are reset.
            mSwipeRefreshLayout.setRefreshing(false);
            progressBar1.setVisibility(View.GONE);
        }
    }
}
