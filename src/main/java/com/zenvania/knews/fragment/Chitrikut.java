/*
 * Shows a division news list in a RecyclerView, loaded by a JSON POST when the view is created and
 * again on pull-to-refresh. send builds the request body, posts it with an async HTTP client, and
 * on success clears and refills the list the adapter was built with, then notifies the adapter.
 * Because the adapter keeps that same list object, changing it in place is enough to update the
 * screen.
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

public class Chitrikut extends Fragment {

    RecyclerAdapters mAdapter;
    RecyclerView recyclerView;
    /**
     * Created once per fragment instance and passed to the adapter, so it must be changed in
     * place; replacing it would leave the adapter showing the old list.
     */
    ArrayList<SubtabBean>list=new ArrayList<>();
    StringEntity entity;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressBar progressBar1;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.agaraa, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        mAdapter = new RecyclerAdapters(getActivity(), list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells the RecyclerView that item changes do not change its own bounds, so it
        // can skip a full layout pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                send();
            }
        });
        // Starts the first load as soon as the view is built, without waiting for a pull.
        send();

        return view;
    }


    /**
     * Without a network connection it stops the refresh spinner and hides the progress bar.
     */
    public void send() {
        if(AppUtils.checknetwork(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(true);
            try {
                JSONObject jsonObject = new JSONObject();
                // The body is the JSON object {"sid":"1","did":"7"}, sent as a string entity with
                // content type application/json.
                jsonObject.put("sid", "1");
                jsonObject.put("did", "7");

                entity = new StringEntity(jsonObject.toString());
            } catch (Exception e) {

            }

            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    Log.e("dataaaaaa", new String(responseBody));

                    try {
                        // The spinner and progress bar stop before parsing starts, so they stop
                        // even if parsing throws.
                        progressBar1.setVisibility(View.GONE);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);

                        }

                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        // The list is replaced only when "isSuccess" is "true" in any letter case;
                        // otherwise the previous items stay on screen.
                        if (jsonObject.optString("isSuccess").equalsIgnoreCase("true")) {
                            JSONArray array = jsonObject.optJSONArray("Result");
                            list.clear();
                            // Each "Result" element becomes a SubtabBean with file, id, title,
                            // type and url; no description is copied.
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject j1 = array.optJSONObject(j);
                                SubtabBean subtab = new SubtabBean();
                                subtab.setNewsFile(j1.optString("newsFile"));
                                subtab.setNewsId(j1.optString("newsId"));
                                subtab.setNewsTitle(j1.optString("newsTitle"));
                                subtab.setNewsType(j1.optString("newsType"));
                                subtab.setNewsurl(j1.optString("newsurl"));
                                list.add(subtab);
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
                    // On failure the progress bar is hidden only inside the null check, together
                    // with stopping the spinner.
                    if (mSwipeRefreshLayout != null) {
                        progressBar1.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // Without a network there is no request, so nothing here changes the list.
            mSwipeRefreshLayout.setRefreshing(false);
            progressBar1.setVisibility(View.GONE);
        }
    }
}
