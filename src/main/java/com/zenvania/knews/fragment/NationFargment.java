/*
 * Shows a nation news feed: a list of stories under a swipeable header pager of trending items.
 * When the network is up, the data comes from two JSON endpoints through the app's Volley queue;
 * when it is not, it comes from lists cached in shared preferences. onCreateView and callrefresh
 * pick the source. FetchHeaderData and fetchData queue requests whose responses go to
 * parseHeaderData and parseData, which build adapters and rewrite the caches, while
 * parsesessiondata and parsesessionheaderdata do the same for cached lists. A preference flag
 * records which source was used last, and calltab reads it to choose where a tapped row is looked
 * up before the row is opened in a Custom Tab.
 */
package com.zenvania.knews.fragment;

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
import com.zenvania.knews.CustomWebView.CustomTabActivityHelper;
import com.zenvania.knews.CustomWebView.WebviewFallback;
import com.zenvania.knews.KnewsApplication;
import com.zenvania.knews.R;
import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.helper.AppJsonRequest;
import com.zenvania.knews.helper.CustomAdapter1;
import com.zenvania.knews.model.UP;
import com.zenvania.knews.model.UpHeaderNews;
import com.zenvania.knews.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class NationFargment extends Fragment {
    ViewPager viewPager1;
    private TextView updatePwd;
    /**
     * Story list from the last network parse; it is static, so it is shared by every instance and
     * outlives the view, and calltab reads it when the source flag is "true".
     */
    private static ArrayList<UP> data;
    /**
     * Header items from the last network parse; onCreateView replaces it with an empty list, and
     * the page counter reads its size, so the counter only moves once parseHeaderData has filled
     * it.
     */
    private static ArrayList<UpHeaderNews> upHData;
    private PopupWindow pwindo;
    Button btnClosePopup;
    Button btnCreatePopup;
    TextView total;
    /**
     * URL built by the most recent calltab, just before it opens the Custom Tab.
     */
    String newsUrl;
    public ProgressBar progressBar1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AppJsonRequest appJsonRequest;

    CustomAdapter1 customAdapter;
    ViewPager viewPager;
    PagerAdapter adapter;

    /**
     * Set to "true" when a pull-to-refresh starts, so the no-connection toast is shown only for a
     * user-started refresh and not for the first load; each toast resets it to "false".
     */
    public static String refreshstatus = "false";

    private ListView mListView;
    private TextView emptyView;
    private int mListType;

    LinearLayout mainLayout;

    View headerView;
    int[] flag;
    String[] rank;
    AppUtils pref;
    FirebaseAnalytics firebaseAnalytics;

    public static NationFargment ins;

    /**
     * Lazily creates one shared instance on the first call and returns it afterwards; synchronized
     * so two threads cannot each create one. The instance is also reachable through the public ins
     * field.
     */
    public static synchronized NationFargment getInstance() {
        if (ins == null) {
            ins = new NationFargment();
        }
        return ins;
    }

    public NationFargment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout, logs an analytics event, wires the list header and pull-to-refresh,
     * then loads data: from the network when AppUtils.checknetwork reports a connection, otherwise
     * from the cached lists. The progress bar stays visible until a network callback or
     * parsesessiondata hides it, so with no network and an empty cache it keeps showing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        pref=new AppUtils();

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        // Each creation of this view logs a select-content event with item id 2 and item name
        // "Nation".
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, 2);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Nation");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // A session counts only after 20000 ms (20 s) of engagement and ends after 500 ms of
        // inactivity.
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);


        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);

        progressBar1=(ProgressBar)v.findViewById(R.id.progressBar1);
        mListView=(ListView)v.findViewById(R.id.lv_list);
        // The header is inflated with no parent, and its pager and counter are looked up inside
        // it, not in the fragment's layout.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);


        total=(TextView) headerView.findViewById(R.id.total);

        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        upHData=new ArrayList<>();

        // Added before any adapter is set, since adapters are only set later in the parse methods;
        // isSelectable is false so the header row cannot be selected. It shifts list row positions
        // by one.
        mListView.addHeaderView(headerView, null, false);


        mListView.setDividerHeight(2);
        mListView.setClickable(true);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));

        // Pull-to-refresh goes through callrefresh, which picks network or cache the same way as
        // the first load.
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

        if(AppUtils.checknetwork(getActivity())) {


            // With a connection, the source flag is set to "true" before the requests are queued,
            // so calltab will read rows from the static data list; commit writes it synchronously.
            getActivity().getSharedPreferences("onclick_manage_ads_nation", getActivity().MODE_PRIVATE).edit().putString("offline", "true").commit();

            // The two requests are independent and may finish in either order; only the list
            // request's callbacks hide the progress bar.
            FetchHeaderData();
            fetchData();

        }
        else {

            // Offline, the cached lists are read from their preference stores and keys; nothing is
            // shown unless the story list is non-empty, and the header cache is then used as
            // loaded.
            ArrayList<UP> sessiondata = pref.loadSharedPreferencesLogList(getActivity(), "nation", "nationdata");
            ArrayList<UpHeaderNews> sessionheaderdata = pref.loadSharedPreferencesLogList_header(getActivity(), "nationheader", "nationheaderdata");

            if (!sessiondata.isEmpty()) {

                // Marks the cache as the source, so calltab looks rows up in the cached list.
                getActivity().getSharedPreferences("onclick_manage_ads_nation", getActivity().MODE_PRIVATE).edit().putString("offline", "false").commit();


                parsesessiondata(sessiondata);
                parsesessionheaderdata(sessionheaderdata);

            }

        }


        // Updates the "n/total" counter while the pager scrolls. onPageScrolled reports the first
        // page currently shown, so with five items, a drag from page 0 toward page 1 still reads
        // 1/5, and at page 2 the counter reads 3/5. The other two callbacks only log.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("cklogg",position+"  "+positionOffset+" "+positionOffsetPixels);
                if(upHData.size()>0) {
                    total.setText((position + 1) + "/" + upHData.size());
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("ckloggs",position+" ");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                Log.e("ckloggsstate",state+" ");

            }
        });




        return v;
    }



    /**
     * position is the tapped row's index in the data list, as the adapter passes it.
     */
    public void calltab(int position){



        // Uses the in-memory list when the source flag is "true" (set on the network path) and a
        // parse has filled data; otherwise the cached list is reloaded from preferences on every
        // tap. The flag defaults to "aa" when never written, which selects the cache path.
        // position must be in range for whichever list is used.
        if(getActivity().getSharedPreferences("onclick_manage_ads_nation",getActivity().MODE_PRIVATE).getString("offline","aa").equalsIgnoreCase("true") && data != null) {

            String type = data.get(position).news_id;

            // Type "0" opens the story's detail page built from its newsurl; any other type opens
            // the video page keyed by news_id, so news_id "42" gives a URL ending in id=42.
            if (data.get(position).news_type.equalsIgnoreCase("0")) {
                newsUrl = "http://www.dailyportal.example/detail/" + data.get(position).getNewsurl();
            } else {
                newsUrl = "http://www.dailyportal.example/videowatch?id=" + type;
            }



        /*
         *  @setToolbarColor() To set the background color of the toolbar.
         *  Default is White in case it is not set by the user.
         *
         */
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

        /*
         *  @setShowTitle() This sets the Title of the webPage to be shown
         *  along with the toolbar.Default is to show only the URL.
         *
         */
            builder.setShowTitle(true);

        /*
         * This sets the close button icon that is shown in the Toolbar.
         * The close button appears at the leftmost position.
         *
         */
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));

            // Opening slides the tab in from the right; closing uses the platform's left and right
            // slide animations.
            builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);


            CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(), Uri.parse(newsUrl),
                    new WebviewFallback());


        }
        else{

            // Cache path: the stored list is re-read, so positions refer to the order last saved
            // by parseData or parsesessiondata.
            ArrayList<UP> sessiondata=pref.loadSharedPreferencesLogList(getActivity(),"nation","nationdata");


            String type = sessiondata.get(position).news_id;

            // Same URL rule as the in-memory branch.
            if (sessiondata.get(position).news_type.equalsIgnoreCase("0")) {
                newsUrl = "http://www.dailyportal.example/detail/" + sessiondata.get(position).getNewsurl();
            } else {
                newsUrl = "http://www.dailyportal.example/videowatch?id=" + type;
            }



        /*
         *  @setToolbarColor() To set the background color of the toolbar.
         *  Default is White in case it is not set by the user.
         *
         */
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

        /*
         *  @setShowTitle() This sets the Title of the webPage to be shown
         *  along with the toolbar.Default is to show only the URL.
         *
         */
            builder.setShowTitle(true);

        /*
         * This sets the close button icon that is shown in the Toolbar.
         * The close button appears at the leftmost position.
         *
         */
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));

            builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);


            CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(), Uri.parse(newsUrl),
                    new WebviewFallback());


        }

    }

    /**
     * Called by pull-to-refresh. With a connection, it sets the source flag, shows the spinner,
     * marks the refresh as user-started and queues both requests, whose callbacks stop the
     * spinner. Without one, it redisplays the cache when that is non-empty, stops the spinner at
     * once and shows the no-connection toast.
     */
    public void callrefresh(){

        if(AppUtils.checknetwork(getActivity())) {

            getActivity().getSharedPreferences("onclick_manage_ads_nation", getActivity().MODE_PRIVATE).edit().putString("offline", "true").commit();

            mSwipeRefreshLayout.setRefreshing(true);

            // Must be set before the requests are queued, because fetchData's error listener reads
            // it to decide whether to show the toast.
            refreshstatus = "true";

            FetchHeaderData();
            fetchData();

        }
        else{

            mSwipeRefreshLayout.setRefreshing(true);

            refreshstatus = "true";

            ArrayList<UP> sessiondata = pref.loadSharedPreferencesLogList(getActivity(), "nation", "nationdata");
            ArrayList<UpHeaderNews> sessionheaderdata = pref.loadSharedPreferencesLogList_header(getActivity(), "nationheader", "nationheaderdata");

            if (!sessiondata.isEmpty()) {

                getActivity().getSharedPreferences("onclick_manage_ads_nation", getActivity().MODE_PRIVATE).edit().putString("offline", "false").commit();


                parsesessiondata(sessiondata);
                parsesessionheaderdata(sessionheaderdata);

            }

            mSwipeRefreshLayout.setRefreshing(false);

            // refreshstatus was set to "true" just above and nothing in between changes it, so on
            // this path the toast is shown and the flag reset every time.
            if (refreshstatus.equalsIgnoreCase("true")) {

                Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();

                refreshstatus = "false";

            }

        }
    }

    /**
     * Queues a GET for the header items; on success parseHeaderData fills the pager, and on
     * failure only the refresh spinner stops, so the pager keeps whatever it showed.
     */
    private void FetchHeaderData() {
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topTrendingDesh", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("response", response.toString());
                parseHeaderData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        // Timeout of 120000 ms (2 minutes) per attempt, with Volley's default retry count and
        // backoff multiplier.
        appJsonRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the application's shared request queue under its own tag, distinct from the
        // list request's tag.
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newsas");

    }

    /**
     * Queues a GET for the story list. On success the response goes to parseData; on failure the
     * progress bar is hidden, the spinner stops, and a toast appears only after a user refresh.
     */
    private void fetchData() {
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topNewsDesh", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("response", response.toString());

                // The progress bar is hidden on success, and on an error below.
                progressBar1.setVisibility(View.GONE);

                parseData(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());

                // getActivity() is checked because the response can arrive after the fragment is
                // detached, when there is no context for the toast.
                if (refreshstatus.equalsIgnoreCase("true") && getActivity() != null) {

                    Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();

                    refreshstatus = "false";

                }

                Log.e("errorssssssssssssss", error.toString());
                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Same 2-minute timeout and default retries as the header request.
        appJsonRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP News");

    }


    /**
     * Builds a new list of UP from the "Result" array, where a missing field becomes an empty
     * string through optString. Then, only while still attached, it shows the list in a new
     * CustomAdapter1, overwrites the "nation" cache and stops the spinner. The static data is
     * replaced even when detached, so calltab sees the newest list. Expects "Result" to be present
     * in the response.
     */
    private void parseData(JSONObject response) {

        // A fresh list is allocated on each parse, so an adapter built from the previous list
        // keeps its own reference to the old one.
        data = new ArrayList<UP>();

        data.clear();
        JSONArray newsArray = response.optJSONArray("Result");

        for (int i = 0; i < newsArray.length(); i++) {
            JSONObject jsonObject = newsArray.optJSONObject(i);

            // Type "0" items take their image from the server; other types are videos whose
            // newsFile is the video id, so their image is its thumbnail.
            if (jsonObject.optString("newsType").equalsIgnoreCase("0")) {

                data.add(new UP(
                        jsonObject.optString("newsId"),
                        jsonObject.optString("newsTitle"),
                        jsonObject.optString("newsDescription"),
                        jsonObject.optString("newsType"),

                        "http://203.0.113.10/images/" + jsonObject.optString("newsFile"),
                        jsonObject.optString("newsurl")
                ));

            } else {

                data.add(new UP(
                        jsonObject.optString("newsId"),
                        jsonObject.optString("newsTitle"),
                        jsonObject.optString("newsDescription"),
                        jsonObject.optString("newsType"),
                        "http://img.youtube.com/vi/" + jsonObject.optString("newsFile") + "/mqdefault.jpg",
                        jsonObject.optString("newsurl")
                ));

            }
        }

        // Stops here if the fragment has been detached, leaving the UI and the cache untouched.
        if(getActivity() == null){return;}



        customAdapter = new CustomAdapter1(getActivity().getBaseContext(), data, NationFargment.this);
        mListView.setAdapter(customAdapter);
        // Resets the shared MainActivity.video flag to "false" each time a list is shown.
        MainActivity.video = "false";
        customAdapter.notifyDataSetChanged();

        // Clears the "nation" store, then saves the list under "nationdata", the same store and
        // key the offline paths read.
        pref.clearsession(getActivity(),"nation");
        pref.saveSharedPreferencesLogList(getActivity(), data,"nation","nationdata");



        mSwipeRefreshLayout.setRefreshing(false);

    }


    private void parseHeaderData(JSONObject response) {

        upHData.clear();

        JSONArray newsArray = response.optJSONArray("Result");


        for (int i = 0; i < newsArray.length(); i++) {

            JSONObject jsonObject = newsArray.optJSONObject(i);


            // Same image rule as in parseData: type "0" takes a server image path, and other types
            // take a video thumbnail built from newsFile.
            if (jsonObject.optString("newsType").equalsIgnoreCase("0")) {

                upHData.add(new UpHeaderNews(
                        jsonObject.optString("newsId"),
                        jsonObject.optString("newsTitle"),
                        jsonObject.optString("newsDescription"),
                        jsonObject.optString("newsType"),

                        "http://203.0.113.10/images/" + jsonObject.optString("newsFile"),
                        jsonObject.optString("newsurl")
                ));

            } else {

                upHData.add(new UpHeaderNews(
                        jsonObject.optString("newsId"),
                        jsonObject.optString("newsTitle"),
                        jsonObject.optString("newsDescription"),
                        jsonObject.optString("newsType"),
                        "http://img.youtube.com/vi/" + jsonObject.optString("newsFile") + "/mqdefault.jpg",
                        jsonObject.optString("newsurl")
                ));

            }

        }


        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);
        viewPager.setAdapter(adapter);

        pref.clearsession(getActivity(),"nationheader");
        pref.saveSharedPreferencesLogList_header(getActivity(), upHData, "nationheader", "nationheaderdata");

        // With no items, the counter text is left as it was.
        if(upHData.size()>0){
            total.setText("1/"+upHData.size());
        }

        // While a finger drags the pager, pull-to-refresh is disabled so a sideways swipe is not
        // taken as a refresh; it is re-enabled on release or cancel. Returning false lets the
        // ViewPager still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // allow SwipeRefreshLayout to intercept motion events again
                        mSwipeRefreshLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // allow SwipeRefreshLayout to intercept motion events again
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }

                return false;
            }
        });


    }


    /**
     * Shows a cached list the same way parseData shows a fresh one, also hiding the progress bar,
     * and writes the same list back to the "nation" cache. Returns early if detached.
     */
    private void parsesessiondata(ArrayList<UP> sessiondata) {


        if(getActivity() == null){return;}

        customAdapter = new CustomAdapter1(getActivity().getBaseContext(), sessiondata, NationFargment.this);
        progressBar1.setVisibility(View.GONE);
        mListView.setAdapter(customAdapter);
        MainActivity.video = "false";
        customAdapter.notifyDataSetChanged();

        pref.clearsession(getActivity(),"nation");
        pref.saveSharedPreferencesLogList(getActivity(), sessiondata,"nation","nationdata");



        mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Sets the pager from the cached header list, writes it back to the "nationheader" cache and
     * installs the same touch listener. upHData is not filled here, so the counter text is not set
     * from this path.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> sessionheaderdata) {

        adapter = new ViewPagerAdaptervideo(getActivity(), sessionheaderdata);
        viewPager.setAdapter(adapter);

        pref.clearsession(getActivity(),"nationheader");
        pref.saveSharedPreferencesLogList_header(getActivity(), sessionheaderdata, "nationheader", "nationheaderdata");

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // allow SwipeRefreshLayout to intercept motion events again
                        mSwipeRefreshLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // allow SwipeRefreshLayout to intercept motion events again
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }

                return false;
            }
        });


    }

}
