/*
 * Loads a list of division news from the server and shows it in a RecyclerView, reloading on
 * pull-to-refresh. send posts a fixed JSON body with the async HTTP client. On a successful reply
 * whose "isSuccess" is "true", it refills the list that the adapter was built with and notifies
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

public class Gorakhpur extends Fragment {


    RecyclerAdapters mAdapter;
    /**
     * Handed to RecyclerAdapters at creation. send clears and refills this same object rather than
     * replacing it, so notifyDataSetChanged sees the new items.
     */
    ArrayList<SubtabBean>list=new ArrayList<>();
    RecyclerView recyclerView;
    StringEntity entity;
    ProgressBar progressBar1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewPager viewPager;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View vi = inflater.inflate(R.layout.agaraa, container, false);

        mSwipeRefreshLayout =  (SwipeRefreshLayout) vi.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1=vi.findViewById(R.id.progressBar1);
        recyclerView=vi.findViewById(R.id.recycler) ;
        mAdapter=new RecyclerAdapters(getActivity(),list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares that content changes do not alter the RecyclerView's own size, so it can skip a
        // relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                send();


            }
        });
        // Loads once when the view is created. Later loads come only from pull-to-refresh.
        send();



        return vi;

    }



    /**
     * Offline, it stops the spinner and hides the progress bar without sending anything. Online,
     * it posts the request and leaves the current list untouched until a successful reply arrives.
     */
    public void send(){

        // Offline, the spinner is stopped and the progress bar hidden.
        if(AppUtils.checknetwork(getActivity())) {
            mSwipeRefreshLayout.setRefreshing(true);
            JSONObject data = new JSONObject();
            try
            {
                data.put("sid", "1");
                data.put("did", "10");
                // If this throws, the exception is ignored and entity keeps whatever it held
                // before. On the first call that is null.
                entity = new StringEntity(data.toString());


            }catch (Exception e){

            }
            // A new client is created for each call, so repeated refreshes each send their own
            // request.
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getActivity(), "http://203.0.113.10/api/topNewsDivision", entity, "application/json",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String response = new String(responseBody);
                            Log.e("dataaaaaa", response);
                            try
                            {
                                // The loading indicators are cleared before parsing, so they stop
                                // even when the body is not valid JSON.
                                progressBar1.setVisibility(View.GONE);
                                if(mSwipeRefreshLayout!=null)
                                    mSwipeRefreshLayout.setRefreshing(false);


                                JSONObject jsonObject = new JSONObject(response);

                                // Any other "isSuccess" value leaves the current list as it is. A
                                // parse error thrown anywhere in this block is caught and ignored.
                                if(jsonObject.optString("isSuccess").equalsIgnoreCase("true")){
                                    JSONArray ar=jsonObject.optJSONArray("Result");
                                    list.clear();
                                    for(int i=0;i<ar.length();i++){
                                        JSONObject jsonObject1=ar.optJSONObject(i);
                                        SubtabBean bean=new SubtabBean();
                                        bean.setNewsFile(jsonObject1.optString("newsFile"));
                                        bean.setNewsId(jsonObject1.optString("newsId"));
                                        bean.setNewsTitle(jsonObject1.optString("newsTitle"));
                                        bean.setNewsType(jsonObject1.optString("newsType"));
                                        bean.setNewsurl(jsonObject1.optString("newsurl"));
                                        list.add(bean);
                                    }

                                    {
                                        if(mAdapter!= null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }

                            }catch (Exception e){

                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                            // progressBar1 is hidden only when mSwipeRefreshLayout is non-null. A
                            // failure keeps the items already shown.
                            if(mSwipeRefreshLayout!=null) {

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
