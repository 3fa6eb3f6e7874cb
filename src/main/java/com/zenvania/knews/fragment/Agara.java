/*
 * Shows a pull-to-refresh list of top news for state id "1" and division id "1". onCreateView
 * inflates the layout and wires a vertical RecyclerView to a RecyclerAdapters built over the list
 * field. It calls send once at start and again on each swipe. send posts the two ids as JSON to
 * the topNewsDivision endpoint. On a successful reply it hides the progress bar and stops the
 * spinner, and when isSuccess is "true" it rebuilds list from the Result array and notifies the
 * adapter.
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
import com.zenvania.knews.model.UpHeaderNews;
import com.zenvania.knews.util.AppUtils;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Agara extends Fragment {
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    RecyclerAdapters mAdapter;
    /**
     * Request body kept between calls; if building a new one throws, the empty catch leaves the
     * previous body in place, or null on the first call, and the post still goes out with it.
     */
    StringEntity entity;
    JSONObject dataj;
    ProgressBar progressBar1;
    ViewPager viewPager;
    /**
     * Filled in place by the success handler; this same instance is handed to the adapter in
     * onCreateView, so updates go through clear and add rather than assignment.
     */
    ArrayList<SubtabBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.agaraa, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler);
        // The adapter exists before send first runs, so the success handler always has one to
        // notify.
        mAdapter = new RecyclerAdapters(getActivity(), list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares that item changes never alter the RecyclerView's own size, so rebuilding the
        // list does not resize the parent layout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Each swipe calls send, which starts its own request; replies refill list in the order
        // they arrive.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        send();
                    }
                }
        );

        // Initial load; send switches the spinner on itself, so it shows until the first reply or
        // failure.
        send();
        return v;
    }

    /**
     * Posts the state and division ids and replaces the list with the result; without a network
     * connection it stops the spinner and hides the progress bar.
     */
    public void send() {
        if (AppUtils.checknetwork(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(true);
            try {
                JSONObject objSend = new JSONObject();
                // Both ids go out as JSON strings, giving the body {"sid":"1","did":"1"}.
                objSend.put("sid", "1");
                objSend.put("did", "1");
                entity = new StringEntity(objSend.toString());
            } catch (Exception e) {

            }
            // A new client for every call; its callbacks run when the reply arrives, after send
            // has already returned.
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                            Log.e("dataaaaaa", new String(responseBody));
                            try {
                                // The indicators are cleared before parsing, so they stop even
                                // when the body is not valid JSON and the catch below swallows the
                                // error.
                                progressBar1.setVisibility(View.GONE);
                                if (null != mSwipeRefreshLayout)
                                    mSwipeRefreshLayout.setRefreshing(false);
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // optString gives "" for a missing key, so a reply without
                                // isSuccess, or with any value other than true in any letter case,
                                // leaves the shown rows untouched.
                                if (jsonObject.optString("isSuccess").equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("Result");
                                    // Cleared only after a successful status: a Result holding two
                                    // objects yields exactly two SubtabBean rows, replacing
                                    // whatever was shown before.
                                    list.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        SubtabBean subtabBean = new SubtabBean();
                                        // optString stores "" for any field an item lacks, so each
                                        // row gets all five values even from a partial item.
                                        subtabBean.setNewsFile(jsonObject1.optString("newsFile"));
                                        subtabBean.setNewsId(jsonObject1.optString("newsId"));
                                        subtabBean.setNewsTitle(jsonObject1.optString("newsTitle"));
                                        subtabBean.setNewsType(jsonObject1.optString("newsType"));
                                        subtabBean.setNewsurl(jsonObject1.optString("newsurl"));
                                        list.add(subtabBean);
                                    }
                                    if (mAdapter != null)
                                        mAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable error) {
                            // On an HTTP error or a failed connection the list keeps its previous
                            // rows; only the loading indicators are cleared.
                            if (null != mSwipeRefreshLayout) {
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

    private void parsesessionheaderdata(ArrayList<UpHeaderNews> list) {
    }

}
