/*
 * Shows a UK news list under a swipeable header carousel. When the network is up, both are filled
 * from two GET requests; when it is not, they are filled from lists cached in shared preferences.
 * onCreateView and callrefresh choose the source. The request listeners pass their JSON to
 * parseData and parseHeaderData, which build the row and carousel lists, bind them and save them
 * back to the cache. The "offline" key in the "onclick_manage_ads_uk" preferences records which
 * source was last chosen, and calltab reads it to pick where the tapped row comes from. The two
 * fetches share the swipe-refresh spinner and the static refreshstatus flag, which limits the
 * no-connection toast to one showing per refresh.
 */
package com.zenvania.knews.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvania.knews.CustomAdapter.CustomAdapter4;
import com.zenvania.knews.CustomWebView.CustomTabActivityHelper;
import com.zenvania.knews.CustomWebView.WebviewFallback;
import com.zenvania.knews.KnewsApplication;
import com.zenvania.knews.R;
import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.helper.AppJsonRequest;
import com.zenvania.knews.model.UP;
import com.zenvania.knews.model.UpHeaderNews;
import com.zenvania.knews.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKFragment extends Fragment {

    /**
     * Static, so it outlives this fragment's view. Only parseData assigns it, and it stays null
     * until the first successful row fetch; calltab's network branch indexes it by position.
     */
    private static ArrayList<UP> data;
    /**
     * Replaced by an empty list on every onCreateView. parseHeaderData clears and refills that
     * same instance.
     */
    private static ArrayList<UpHeaderNews> upHData;

    CustomAdapter4 customAdapter;
    String newsUrl;
    AppJsonRequest appJsonRequest;
    SwipeRefreshLayout mSwipeRefreshLayout;
    // UI elements
    private ListView mListView;
    /**
     * Set to "true" when a pull-to-refresh starts and back to "false" once the no-connection toast
     * has been shown, so a single refresh shows the toast at most once.
     */
    public static String refreshstatus="false";
    /**
     * Hidden when row data is bound from the network or the cache, or when the row request fails.
     */
    public ProgressBar progressBar1;
    PagerAdapter adapter;
    ViewPager viewPager;
    /**
     * Inflated apart from the list and added as its header; it holds the carousel ViewPager.
     */
    View headerView;

    /**
     * Helper used here for the network check and for loading, clearing and saving the cached
     * lists.
     */
    AppUtils pref;

    SharedPreferences sharedpreferences;

    FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home,
                container, false);

        pref = new AppUtils();
        // Every time the view is built, this logs one SELECT_CONTENT event with item id 4 and name
        // "UK". Both session settings are in milliseconds: a 20 s minimum session and a 500 ms
        // timeout.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 4);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "UK");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1=(ProgressBar) rootView.findViewById(R.id.progressBar1);

        mListView = (ListView) rootView.findViewById(R.id.lv_list);

        // Inflated with no parent because addHeaderView below is what attaches it to the list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);

        // Must exist before parseHeaderData runs, because that method clears and fills this list
        // rather than making a new one.
        upHData = new ArrayList<UpHeaderNews>();

        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);

        // Passing false makes the header row unselectable, so taps on the carousel area are not
        // list-item clicks.
        mListView.addHeaderView(headerView, null, false);

        mListView.setDividerHeight(2);
        mListView.setClickable(true);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));

        // A pull runs the same network-or-cache choice as the first load, through callrefresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callrefresh();
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // On the network path, "offline" is written as "true" so that calltab reads the tapped row
        // from the static data list. Both requests then start, and their callbacks fill the views
        // later.
        if (pref.checknetwork(getActivity())) {

            sharedpreferences = getActivity().getSharedPreferences("onclick_manage_ads_uk", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("offline","true");
            // commit writes synchronously, so the flag is stored before any row can be tapped.
            editor.commit();

            FetchHeaderData();
            fetchData();

        }else
        {
            // Rows and carousel come from separate cache entries: "uk"/"ukdata" and
            // "ukheader"/"ukheaderdata".
            final ArrayList<UP> sessiondata = pref.loadSharedPreferencesLogList(getActivity(), "uk", "ukdata");
            final ArrayList<UpHeaderNews> sessionheaderdata = pref.loadSharedPreferencesLogList_header(getActivity(), "ukheader", "ukheaderdata");
            // Only the row cache decides whether anything is bound; the header cache is applied
            // whenever rows exist, even if it is empty. With no cached rows the list stays empty
            // and the progress bar stays visible.
            if (!sessiondata.isEmpty())
            {
                sharedpreferences = getActivity().getSharedPreferences("onclick_manage_ads_uk", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // "false" sends calltab to the cached list instead of the static data list.
                editor.putString("offline","false");
                editor.commit();

                parsesessiondata(sessiondata);
                parsesessionheaderdata(sessionheaderdata);
            }
        }

        return rootView;
    }


    /**
     * Opens the tapped row in a Custom Tab, falling back to a WebView; position is the tapped row's
     * index in the data list, as the adapter passes it.
     */
    public void calltab(final int position)
    {

        // This local shadows the field. If the flag was never written, the default "false" selects
        // the cache branch.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("onclick_manage_ads_uk", Context.MODE_PRIVATE);

        // The static list is used only after a network load whose parseData has run. Otherwise the
        // cached list is reloaded; parseData saved it from the same list, so the indexes match.
        if(sharedpreferences.getString("offline","false").equalsIgnoreCase("true") && data != null) {

            final String news_id = data.get(position).news_id;

            // A newsType of "0" opens the article detail path plus newsurl, and any other type
            // opens the video page keyed by news_id. For example, type "1" with id "42" ends in
            // "videowatch?id=42".
            if (data.get(position).news_type.equalsIgnoreCase("0")) {
                newsUrl = "http://www.newsportal.example/detail/" + data.get(position).getNewsurl();
            } else {
                newsUrl = "http://www.newsportal.example/videowatch?id=" + news_id;
            }

            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();

            // Primary-colour toolbar, page title shown, platform close icon, slide in from the
            // right on open and slide out to the right on exit. WebviewFallback is handed to the
            // helper as the fallback.
            customTabsIntentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            customTabsIntentBuilder.setShowTitle(true);
            customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            customTabsIntentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            customTabsIntentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());

        }else {

            // Reads the whole cached list back from preferences on every tap in this branch.
            ArrayList<UP> sessiondata = pref.loadSharedPreferencesLogList(getActivity(), "uk", "ukdata");


            // position must be below the cached list's size, or get throws
            // IndexOutOfBoundsException.
            final String news_id = sessiondata.get(position).news_id;

            if (sessiondata.get(position).news_type.equalsIgnoreCase("0")) {
                newsUrl = "http://www.newsportal.example/detail/" + sessiondata.get(position).getNewsurl();
            } else {
                newsUrl = "http://www.newsportal.example/videowatch?id=" + news_id;
            }

            CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();

            customTabsIntentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            customTabsIntentBuilder.setShowTitle(true);
            customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            customTabsIntentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            customTabsIntentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            CustomTabActivityHelper.openCustomTab(getActivity(), customTabsIntentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());


        }

    }

    /**
     * Pull-to-refresh handler. Both branches show the spinner and set refreshstatus. On the
     * network path, parseData or an error listener later stops the spinner; the offline path stops
     * it at the end.
     */
    public void callrefresh() {
        if (pref.checknetwork(getActivity())) {

            mSwipeRefreshLayout.setRefreshing(true);
            refreshstatus="true";

            sharedpreferences = getActivity().getSharedPreferences("onclick_manage_ads_uk", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("offline","true");
            editor.commit();

            // The header request goes out first, but the two responses can arrive in either order;
            // each one updates only its own view.
            FetchHeaderData();
            fetchData();

        }else {
            mSwipeRefreshLayout.setRefreshing(true);
            refreshstatus="true";

            // Same cache fallback as onCreateView, with the same rule that only a non-empty row
            // cache is applied.
            final ArrayList<UP> sessiondata = pref.loadSharedPreferencesLogList(getActivity(), "uk", "ukdata");
            final ArrayList<UpHeaderNews> sessionheaderdata = pref.loadSharedPreferencesLogList_header(getActivity(), "ukheader", "ukheaderdata");
            if (!sessiondata.isEmpty()) {
                sharedpreferences = getActivity().getSharedPreferences("onclick_manage_ads_uk", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("offline","false");
                editor.commit();

                parsesessiondata(sessiondata);
                parsesessionheaderdata(sessionheaderdata);
            }


            // refreshstatus was set to "true" a few lines up, so on this path the toast always
            // shows. It is reset at once.
            if (refreshstatus.equalsIgnoreCase("true")) {
                Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                refreshstatus="false";
            }

            // Stops the spinner even when nothing was cached and nothing was bound.
            mSwipeRefreshLayout.setRefreshing(false);

        }
    }

    /**
     * GETs the trending list for the carousel. Success goes to parseHeaderData. An error only
     * stops the spinner, so the current carousel stays as it is.
     */
    private void FetchHeaderData()
    {

        appJsonRequest = new AppJsonRequest(Request.Method.GET,
                "http://203.0.113.10/api/topTrendingUk", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing json object response
                        // response will be a json object
                        Log.e("response",response.toString());
                        parseHeaderData(response);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error",error.toString());
                Log.e("errorssssssssssssss", error.toString());
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // The timeout starts at 120000 ms. With Volley's default single retry and backoff
        // multiplier of 1, the retry waits 120000 + 120000 × 1 = 240000 ms.
        int socketTimeout = 120000;//120 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        // Adding request to request queue
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP News");
    }

    /**
     * GETs the main UK list. Success hides the progress bar and goes to parseData; an error stops
     * both indicators.
     */
    private void fetchData()
    {

        appJsonRequest = new AppJsonRequest(Request.Method.GET,
                "http://203.0.113.10/api/topNewsUk", null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Parsing json object response
                        // response will be a json object
                        Log.e("response",response.toString());
                        progressBar1.setVisibility(View.GONE);
                        parseData(response);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error",error.toString());

                // The fragment may be detached by the time the error arrives, so the toast needs
                // an activity. It shows only for a refresh-started request, and clearing the flag
                // keeps the toast to one.
                if (refreshstatus.equalsIgnoreCase("true") && getActivity() != null) {
                    Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                    refreshstatus="false";
                }

                Log.e("errorssssssssssssss", error.toString());
                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        int socketTimeout = 120000;//120 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        // Adding request to request queue
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP News");
    }

    private void parseData(JSONObject response)
    {

        // A new list replaces the static reference, so any adapter still holding the old list
        // keeps its rows until setAdapter below.
        data = new ArrayList<UP>();
        data.clear();
        // Expects "Result" to be a JSON array; optJSONArray returns null when it is missing or of
        // another type.
        JSONArray array = response.optJSONArray("Result");
        for (int i=0;i<array.length();i++) {
            JSONObject object = array.optJSONObject(i);
            // For type "0", newsFile is a file name under the app's image path. For any other
            // type, newsFile is used as a video id in a thumbnail URL, so "abc" becomes
            // ".../vi/abc/mqdefault.jpg".
            if(object.optString("newsType").equalsIgnoreCase("0"))
            {
                // The image URL is passed as the fifth argument and "newsurl" as the sixth, for
                // articles and videos alike.
                data.add(new UP(object.optString("newsId"),object.optString("newsTitle"),object.optString("newsDescription"),object.optString("newsType"),"http://203.0.113.10/knewsimg/"+object.optString("newsFile"),object.optString("newsurl")));
            }
            else
            {
                data.add(new UP(object.optString("newsId"),object.optString("newsTitle"),object.optString("newsDescription"),object.optString("newsType"),"http://img.youtube.com/vi/"+object.optString("newsFile")+"/mqdefault.jpg",object.optString("newsurl")));
            }

        }

        // If the fragment is detached, the static list is still updated for calltab, but nothing
        // is bound or cached and the spinner is left as it is.
        if(getActivity() == null)
        {
            return;
        }

        customAdapter = new CustomAdapter4(getActivity().getBaseContext(), data,this);
        MainActivity.video="false";
        mListView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();

        // Clearing before saving leaves the cache holding only the newest list, which the offline
        // branches and calltab read back.
        pref.clearsession(getActivity(),"uk");
        pref.saveSharedPreferencesLogList(getActivity(),data,"uk","ukdata");

        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void parseHeaderData(JSONObject response)
    {
        // Clears the list made in onCreateView in place, so a response with an empty "Result"
        // empties the carousel.
        upHData.clear();
        JSONArray array = response.optJSONArray("Result");
        for (int i=0;i<array.length();i++) {
            JSONObject object = array.optJSONObject(i);

            if(object.optString("newsType").equalsIgnoreCase("0")) {
                upHData.add(new UpHeaderNews(object.optString("newsId"), object.optString("newsTitle"), object.optString("newsDescription"), object.optString("newsType"), "http://203.0.113.10/knewsimg/"+object.optString("newsFile"), object.optString("newsurl")));
            }
            else
            {
                upHData.add(new UpHeaderNews(object.optString("newsId"), object.optString("newsTitle"), object.optString("newsDescription"), object.optString("newsType"), "http://img.youtube.com/vi/"+object.optString("newsFile")+"/mqdefault.jpg", object.optString("newsurl")));
            }

        }

        // A new carousel adapter is built for every response and saved to the cache before it is
        // bound.
        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);

        pref.clearsession(getActivity(),"ukheader");
        pref.saveSharedPreferencesLogList_header(getActivity(),upHData,"ukheader","ukheaderdata");

        viewPager.setAdapter(adapter);

        // While a finger drags across the carousel, pull-to-refresh is turned off so the swipe is
        // not taken as a pull; it is turned back on at release or cancel. Returning false lets the
        // ViewPager still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * The parameter shadows the static field, so the static data list is left unchanged; calltab
     * reaches these rows through its cache branch. The list just loaded is saved again as it is.
     */
    private void parsesessiondata(ArrayList<UP> data)
    {

        if(getActivity() == null)
        {
            return;
        }

        customAdapter = new CustomAdapter4(getActivity().getBaseContext(), data,this);
        progressBar1.setVisibility(View.GONE);
        pref.clearsession(getActivity(), "uk");
        pref.saveSharedPreferencesLogList(getActivity(), data, "uk", "ukdata");
        mListView.setAdapter(customAdapter);
        MainActivity.video="false";
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Cache counterpart of parseHeaderData, with the same touch handling that pauses
     * pull-to-refresh during a drag.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> upHData)
    {
        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);
        pref.clearsession(getActivity(), "ukheader");
        pref.saveSharedPreferencesLogList_header(getActivity(), upHData, "ukheader", "ukheaderdata");
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }
}
