/*
 * Shows the home news feed: a list of stories with a swipeable pager of trending items as its list
 * header, filled either from two server requests or, without a network, from lists saved earlier
 * through AppUtils preferences. onCreateView and pull-to-refresh both check the network, record
 * the result as "offline" = "true" or "false" in the "onclick_manage_ads" preferences, and then
 * either queue the Volley requests or replay the saved lists. Each parsed list is saved back to
 * preferences and bound to a new adapter, so a later offline start can show it again. calltab
 * reads the same "offline" flag to choose between the in-memory and the saved list before opening
 * the tapped story in a custom tab.
 */
package com.zenvania.knews.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvania.knews.CustomAdapter.CustomAdapter5;
import com.zenvania.knews.CustomWebView.CustomTabActivityHelper;
import com.zenvania.knews.CustomWebView.WebviewFallback;
import com.zenvania.knews.KnewsApplication;
import com.zenvania.knews.R;
import com.zenvania.knews.activity.DetailActivity;
import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.helper.AppJsonRequest;
import com.zenvania.knews.model.UP;
import com.zenvania.knews.model.UpHeaderNews;
import com.zenvania.knews.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    public  ProgressBar progressBar1;
    AppUtils pref;
    LinearLayout mainLayout;
    FirebaseAnalytics firebaseAnalytics;
    int[] flag;
    String[] rank;
    /**
     * Set to "true" when a refresh starts, so a failed list request or an offline refresh shows
     * the no-internet toast once and then resets it to "false". It is static, so every instance of
     * this fragment shares it.
     */
    public static String refreshstatus = "false";
    ViewPager viewPager;
    PagerAdapter adapter;
    String newsUrl;
    CustomAdapter5 customAdapter;
    public static String adscheck = "false";

    private ListView mListView;
    private PopupWindow pwindo;
    SharedPreferences sharedpreferences;

    Button btnClosePopup;
    Button btnCreatePopup;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView updatePwd;
    View headerView;
    FloatingActionButton fab;
    AppJsonRequest appJsonRequest;
    /**
     * Last list parsed from a topNewsHome response. It is static, so it outlives this fragment's
     * views, and it stays null until the first successful response; calltab indexes into it by row
     * position.
     */
    private static ArrayList<UP> data;
    /**
     * Header pager items. A new empty list is created in each onCreateView, and the list is
     * cleared before each header response is parsed into it.
     */
    private static ArrayList<UpHeaderNews> upHData;
    private int mListType;
    private TextView emptyView;

    /**
     * Opens the tapped list row in a custom tab; position is the tapped row's index in the data
     * list, as the adapter passes it. If "offline" is neither "true" nor "false", nothing opens.
     */
    public void calltab(int position){
        sharedpreferences = getActivity().getSharedPreferences("onclick_manage_ads", Context.MODE_PRIVATE);
        String offline = sharedpreferences.getString("offline", "aa");
        Log.e("checklogdata", offline.toString());
        // "true" is written only when the network was available, so the in-memory list filled from
        // the server is used once it has arrived; until then the saved list is shown and read.
        if(offline.equalsIgnoreCase("true") && data != null) {
            String news_id = data.get(position).news_id;
            if(data.get(position).news_type.equalsIgnoreCase("0")){
                newsUrl = "http://www.knews.example/detail/"+ data.get(position).getNewsurl();
            }else {
                newsUrl = "http://www.knews.example/videowatch?id="+news_id;
            }
            // Toolbar in the primary colour, a share item, the page title, a close icon and slide
            // animations; WebviewFallback is passed to CustomTabActivityHelper as the fallback.
            CustomTabsIntent.Builder customTabIntent = new CustomTabsIntent.Builder();

            customTabIntent.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            customTabIntent.addDefaultShareMenuItem();
            customTabIntent.setShowTitle(true);
            customTabIntent.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            customTabIntent.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            customTabIntent.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            CustomTabActivityHelper.openCustomTab(getActivity(), customTabIntent.build(), Uri.parse(newsUrl), new WebviewFallback());
        }else  if(offline.equalsIgnoreCase("false") || offline.equalsIgnoreCase("true")){
            ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(),"home","homedata");
            String news_id = data.get(position).news_id;
            if(data.get(position).news_type.equalsIgnoreCase("0")){
                newsUrl = "http://www.knews.example/detail/"+ data.get(position).getNewsurl();
            }else {
                newsUrl = "http://www.knews.example/videowatch?id="+news_id;
            }
            CustomTabsIntent.Builder customTabIntent = new CustomTabsIntent.Builder();
            customTabIntent.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            customTabIntent.setShowTitle(true);
            customTabIntent.addDefaultShareMenuItem();
            customTabIntent.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            customTabIntent.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            customTabIntent.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            CustomTabActivityHelper.openCustomTab(getActivity(), customTabIntent.build(), Uri.parse(newsUrl), new WebviewFallback());
        }
    }

    /**
     * Called by the pull-to-refresh listener. With a network it marks the state online and queues
     * both requests, whose listeners stop the spinner later; without one it replays the saved
     * lists and stops the spinner at once.
     */
    public void callrefresh(){
        if(AppUtils.checknetwork(getActivity())){
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("onclick_manage_ads", Context.MODE_PRIVATE).edit();
            editor.putString("offline", "true");
            editor.commit();
            mSwipeRefreshLayout.setRefreshing(true);
            // Tells fetchData's error listener that a refresh is in progress, so a failed request
            // shows the toast.
            refreshstatus = "true";
            FetchHeaderData();
            fetchData();
        }else{
            mSwipeRefreshLayout.setRefreshing(true);
            refreshstatus = "true";
            ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(),"home","homedata");
            ArrayList<UpHeaderNews> dataheader = pref.loadSharedPreferencesLogList_header(getActivity(),"homeheader","homeheaderdata");
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("onclick_manage_ads", Context.MODE_PRIVATE).edit();
            editor.putString("offline", "false");
            editor.commit();

            // The header is replayed only when the saved list is non-empty. An empty saved list
            // leaves the current views unchanged.
            if(!data.isEmpty()){
                parsesessiondata(data);
                parsesessionheaderdata(dataheader);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // refreshstatus was set to "true" a few lines above, so on this path the toast always
            // shows and the flag is reset.
            if(refreshstatus.equalsIgnoreCase("true")){
                Toast.makeText(getActivity(),"No internet connection...",Toast.LENGTH_SHORT).show();
                refreshstatus = "false";
            }
        }
    }

    /**
     * Adds the header pager to the list, sends FAB taps to DetailActivity and pull-to-refresh to
     * callrefresh, then loads data once using the same online or offline choice as callrefresh,
     * but without the spinner or toast.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_home, container, false);
        pref = new AppUtils();
        firebaseAnalytics= FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Home");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: a 20-second minimum session and a 500 ms session
        // timeout.
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);

        mSwipeRefreshLayout=(SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1=(ProgressBar) v. findViewById(R.id.progressBar1);
        mListView = (ListView) v.findViewById(R.id.lv_list);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);
        fab=(FloatingActionButton)v.findViewById(R.id.fab);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        upHData = new ArrayList<>();
        // Passing false for isSelectable means the pager row cannot be selected as a list item.
        mListView.addHeaderView(headerView, null, false);
        mListView.setDividerHeight(2);
        mListView.setClickable(true);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ImsStartWorkoutIntent = new Intent(getActivity(), DetailActivity.class);
                HomeFragment.this.startActivity(ImsStartWorkoutIntent);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        callrefresh();
                    }
                }
        );

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // In the offline branch only parsesessiondata hides the progress bar, so with an empty
        // saved list the bar stays visible.
        if(AppUtils.checknetwork(getActivity())) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("onclick_manage_ads", Context.MODE_PRIVATE).edit();
            editor.putString("offline", "true");
            editor.commit();
            FetchHeaderData();
            fetchData();

        }else{
            ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(),"home","homedata");
            ArrayList<UpHeaderNews> dataheader = pref.loadSharedPreferencesLogList_header(getActivity(),"homeheader","homeheaderdata");
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("onclick_manage_ads", Context.MODE_PRIVATE).edit();
            editor.putString("offline", "false");
            editor.commit();

            if(!data.isEmpty()){
                parsesessiondata(data);
                parsesessionheaderdata(dataheader);
            }
        }
        return v;
    }



    /**
     * Queues the GET for the trending header. On success parseHeaderData rebuilds the pager; on
     * error only the refresh spinner is stopped, and no toast is shown here.
     */
    private void FetchHeaderData() {
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topTrendingHome", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        parseHeaderData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("errorssssssssssssss", error.toString());
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Each attempt may wait up to 120000 ms, which is two minutes, before Volley retries using
        // its default retry count and backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "Home News");
    }

    /**
     * Queues the GET for the main list. parseData binds the result and stops the spinner; the
     * error listener stops it directly.
     */
    private void fetchData() {

        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topNewsHome", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        // Hidden on success here, and on error below.
                        progressBar1.setVisibility(View.GONE);
                        parseData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                // getActivity() is checked because the response may arrive after the fragment has
                // been detached, when no Context is available for the toast.
                if(refreshstatus.equalsIgnoreCase("true") && getActivity() != null){
                    Toast.makeText(getActivity(),"No internet connection...",Toast.LENGTH_SHORT).show();
                    refreshstatus = "false";
                }
                Log.e("errorssssssssssssss", error.toString());
                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "Home News");
    }

    /**
     * Rebuilds the static data list from the "Result" array, then, if the fragment is still
     * attached, binds the list to a new CustomAdapter5 and replaces the saved "home" list. data is
     * assigned before the attachment check, so calltab can use the new items even when the views
     * were not updated.
     */
    private void parseData(JSONObject response) {
        data = new ArrayList<>();
        data.clear();
        JSONArray jsonArray = response.optJSONArray("Result");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonobject = jsonArray.optJSONObject(i);
            if(jsonobject.optString("newsType").equalsIgnoreCase("0")) {
                UP news = new UP(jsonobject.optString("newsId"),
                        jsonobject.optString("newsTitle"),
                        jsonobject.optString("newsDescription"),
                        jsonobject.optString("newsType"),
                        "http://203.0.113.10/knewsimg/" + jsonobject.optString("newsFile"),
                        jsonobject.optString("newsurl")
                );
                data.add(news);
            }else {
                UP news = new UP(jsonobject.optString("newsId"),
                        jsonobject.optString("newsTitle"),
                        jsonobject.optString("newsDescription"),
                        jsonobject.optString("newsType"),
                        "http://img.youtube.com/vi/"+jsonobject.optString("newsFile")+"/mqdefault.jpg",
                        jsonobject.optString("newsurl")
                );
                data.add(news);
            }
        }if (getActivity() == null) {
            return;
        }
        customAdapter = new CustomAdapter5(getActivity().getBaseContext(), data,HomeFragment.this);
        // The "home" entry is cleared before the new list is saved, so the stored copy matches the
        // list on screen.
        pref.clearsession(getActivity(),"home");
        pref.saveSharedPreferencesLogList(getActivity(), data,"home","homedata");
        // MainActivity.video is set to "false" each time a list is bound, both here and in
        // parsesessiondata.
        MainActivity.video = "false";
        mListView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);

    }
    /**
     * Uses the same item mapping as parseData but fills the shared upHData list, which is cleared
     * first so that repeated refreshes do not append. The result is saved under "homeheader" and
     * bound to a new pager adapter.
     */
    private void parseHeaderData(JSONObject response) {
        JSONArray jsonArray = response.optJSONArray("Result");
        upHData.clear(); for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject jsonobject = jsonArray.optJSONObject(i);
            if(jsonobject.optString("newsType").equalsIgnoreCase("0")) {
                UpHeaderNews news = new UpHeaderNews(
                        jsonobject.optString("newsId"),
                        jsonobject.optString("newsTitle"),
                        jsonobject.optString("newsDescription"),
                        jsonobject.optString("newsType"),
                        "http://203.0.113.10/knewsimg/" + jsonobject.optString("newsFile"),
                        jsonobject.optString("newsurl")
                );

                upHData.add(news);
            }else {
                UpHeaderNews news = new UpHeaderNews(
                        jsonobject.optString("newsId"),
                        jsonobject.optString("newsTitle"),
                        jsonobject.optString("newsDescription"),
                        jsonobject.optString("newsType"),
                        "http://img.youtube.com/vi/"+jsonobject.optString("newsFile")+"/mqdefault.jpg",
                        jsonobject.optString("newsurl")
                );
                upHData.add(news);
            }
        }
        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);
        pref.clearsession(getActivity(),"homeheader");
        pref.saveSharedPreferencesLogList_header(getActivity(),upHData,"homeheader","homeheaderdata");

        viewPager.setAdapter(adapter);
        // Pull-to-refresh is disabled while the header pager is being dragged
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // Returning false leaves the event unconsumed, so the pager still receives it and
                // scrolls.
                return false;
            }

        });
    }
    /**
     * Shows a list loaded from preferences and saves it back under the same keys, so the stored
     * copy is left unchanged. Unlike parseData, it hides the progress bar itself and leaves
     * stopping the refresh spinner to its caller.
     */
    private void parsesessiondata(ArrayList<UP> ses_data) {

        if (getActivity() == null) {
            return;
        }
        customAdapter = new CustomAdapter5(getActivity().getBaseContext(), ses_data,HomeFragment.this);
        progressBar1.setVisibility(View.GONE);
        pref.clearsession(getActivity(),"home");
        pref.saveSharedPreferencesLogList(getActivity(), ses_data,"home","homedata");
        mListView.setAdapter(customAdapter);
        MainActivity.video = "false";
        customAdapter.notifyDataSetChanged();
    }
    /**
     * Header counterpart of parsesessiondata: it rebinds the pager from the saved list and
     * attaches the same drag handling as parseHeaderData.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> ses_data) {
        adapter = new ViewPagerAdaptervideo(getActivity(), ses_data);
        pref.clearsession(getActivity(),"homeheader");
        pref.saveSharedPreferencesLogList_header(getActivity(),ses_data,"homeheader","homeheaderdata");

        viewPager.setAdapter(adapter);
        // Pull-to-refresh is disabled while the header pager is being dragged
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // As in parseHeaderData, returning false lets the pager handle the event as well.
                return false;
            }

        });
    }

}
