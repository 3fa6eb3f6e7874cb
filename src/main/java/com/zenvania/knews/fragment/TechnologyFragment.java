/*
 * Shows technology news as a swipeable header pager of trending items above a list of top items.
 * With a network, onCreateView and callrefresh set the "offline" preference to "true" and start
 * FetchHeaderData and fetchData, whose Volley callbacks pass the JSON to parseHeaderData and
 * parseData. Without one, they load the lists last saved in shared preferences and pass them to
 * parsesessiondata and parsesessionheaderdata. Each parse method clears its preference file and
 * saves the list it binds, so the next offline start shows that list. calltab turns a list
 * position into a detail or video link, taken from the static data list or the saved list
 * depending on the same "offline" flag, and opens it in a Custom Tab.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvania.knews.CustomAdapter.CustomAdapter3;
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

public class TechnologyFragment extends Fragment {
    /**
     * Single shared instance handed out by getInstance; fragments created with new elsewhere do
     * not set it.
     */
    public static TechnologyFragment ins;
    ViewPager viewPager;
    View headerView;
    PagerAdapter adapter;
    TextView total;
    Button btnCreatePopup;
    /**
     * Set to "true" when the user pulls to refresh, so a "No internet connection..." toast appears
     * only for a user-started refresh; it is reset to "false" right after the toast.
     */
    public  static String refreshstatus="false";
    LinearLayout mainLayout;
    private TextView updatePwd;
    AppJsonRequest appJsonRequest;
    private PopupWindow pwindo;
    String newsUrl;
    String[] rank;
    int[] flag;
    AppUtils pref;
    Button btnClosePopup;
    private TextView emptyView;
    FirebaseAnalytics firebaseAnalytics;
    private ListView mListView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so it outlives any one fragment instance; parseData replaces it, and calltab reads
     * it on the online path.
     */
    private static ArrayList<UP> data;
    /**
     * Header items behind the pager; the page listener reads its size for the "n/N" counter.
     */
    private static ArrayList<UpHeaderNews> upHData;
    /**
     * Endpoint for the main list; the one below feeds the header pager.
     */
    private static final String UP_NEWS_URL = "http://203.0.113.10/api/topNewsTechnology";
    private static final String UP_NEWS_URLH = "http://203.0.113.10/api/topTrendingTechnology";
    CustomAdapter3 customAdapter;
    private int mListType;
    public ProgressBar progressBar1;
    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call; synchronized so two threads cannot both see null and each create one.
     */
    public  static synchronized TechnologyFragment getInstance() {
        if (ins == null) {
            ins = new TechnologyFragment();
        }
        return ins;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        pref = new AppUtils();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Logs a select_content event with item id 7 and name "Technology" each time the view is
        // created, not once per fragment.
        Bundle b = new Bundle();
        b.putInt("item_id", 7);
        b.putString("item_name", "Technology");
        firebaseAnalytics.logEvent("select_content", b);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: a session counts after 20 s of use and ends after 0.5 s
        // in the background.
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);
        mSwipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1= (ProgressBar) view.findViewById(R.id.progressBar1);
        mListView = (ListView) view.findViewById(R.id.lv_list);
        // Inflated without a parent so it can be added as the list header below; passing null data
        // and false makes the header row not selectable as a list item.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);
        total= (TextView)headerView.findViewById(R.id.total);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        // A fresh list on every view creation; only parseHeaderData fills it, so on the saved-data
        // path it stays empty and the page counter is never updated.
        upHData = new ArrayList<>();
        mListView.addHeaderView(headerView, null, false);
        mListView.setDividerHeight(2);
        mListView.setClickable(true);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));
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
        if(AppUtils.checknetwork(getActivity())){
            // Written as "true" whenever a network is present, before any response arrives;
            // calltab takes "true" as the signal to read the static data list.
            SharedPreferences.Editor editor_man_ads = getActivity().getSharedPreferences("onclick_manage_ads_tech", Context.MODE_PRIVATE).edit();
            editor_man_ads.putString("offline","true");
            editor_man_ads.commit();

            FetchHeaderData();
            fetchData();
        }
        else {
            // If the saved item list is empty, nothing is bound and the progress bar stays
            // visible; the saved header list is restored only when the item list is non-empty.
            ArrayList<UP> newsSession = pref.loadSharedPreferencesLogList(getActivity(),"technology", "technologydata");
            ArrayList<UpHeaderNews> sessionHeaderNews=pref.loadSharedPreferencesLogList_header(getActivity(),"technologyheader", "technologyheaderdata");
            if (!newsSession.isEmpty())
            {
                SharedPreferences.Editor editor_man_ads = getActivity().getSharedPreferences("onclick_manage_ads_tech", Context.MODE_PRIVATE).edit();
                editor_man_ads.putString("offline","false");
                editor_man_ads.commit();

                parsesessiondata(newsSession);
                parsesessionheaderdata(sessionHeaderNews);

            }
        }
        // onPageScrolled gives a 0-based position, so position 2 in a list of 5 shows "3/5"; the
        // size check avoids writing "1/0" before header data arrives.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("cklogg",position+"  "+positionOffset+" "+positionOffsetPixels);
                if (upHData.size()>0) {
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
        return view;
    }
    /**
     * Rows map to positions in the chosen list, so adapterPosition must be within it or get
     * throws. A newsType of "0" opens a detail page built from the item's news URL; any other type
     * opens a video page keyed by newsId.
     */
    public void calltab(int adapterPosition) {
        if(getActivity().getSharedPreferences("onclick_manage_ads_tech", Context.MODE_PRIVATE).getString("offline","false").equalsIgnoreCase("true") && data != null) {
            String id= data.get(adapterPosition).news_id;
            if(data.get(adapterPosition).news_type.equalsIgnoreCase("0"))
            {
                newsUrl="http://www.portal.example/detail/" + data.get(adapterPosition).getNewsurl();

            }
            else
            {
                newsUrl="http://www.portal.example/videowatch?id="+id;

            }
            // The tab uses the primary toolbar colour, shows the page title, uses the platform
            // close icon and slides in from the right. WebviewFallback is passed to openCustomTab
            // as the fallback.
            final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            intentBuilder.setShowTitle(true);
            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));

            intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabActivityHelper.openCustomTab(getActivity(), intentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());
        }else
        {
            // Offline: read the items from the saved session instead of the network data
            ArrayList<UP> newsSession = pref.loadSharedPreferencesLogList(getActivity(),"technology", "technologydata");
            // Same link rule as the online branch, applied to the saved copy, so links still
            // resolve after a restart without network data.
            String id= newsSession.get(adapterPosition).news_id;
            if(newsSession.get(adapterPosition).news_type.equalsIgnoreCase("0"))
            {
                newsUrl="http://www.portal.example/detail/" + newsSession.get(adapterPosition).getNewsurl();

            }
            else
            {
                newsUrl="http://www.portal.example/videowatch?id="+id;

            }
            final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            intentBuilder.setShowTitle(true);
            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));

            intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabActivityHelper.openCustomTab(getActivity(), intentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());

        }





    }
    /**
     * Runs on pull to refresh. refreshstatus is set to "true" first so that fetchData's error
     * listener, or the offline branch below, shows the toast once.
     */
    public void callrefresh() {
        if(AppUtils.checknetwork(getActivity())){
            refreshstatus="true";
            mSwipeRefreshLayout.setRefreshing(true);
            SharedPreferences.Editor editor_man_ads = getActivity().getSharedPreferences("onclick_manage_ads_tech", Context.MODE_PRIVATE).edit();
            editor_man_ads.putString("offline","true");
            editor_man_ads.commit();

            // Both requests go to the queue together; the spinner is stopped by parseData or by
            // either error listener, not by parseHeaderData.
            FetchHeaderData();
            fetchData();
        }
        else {
            // Offline refresh: because refreshstatus was just set to "true", the check below
            // always shows the toast, then resets the flag and stops the spinner.
            refreshstatus="true";
            mSwipeRefreshLayout.setRefreshing(true);
            ArrayList<UP> newsSession = pref.loadSharedPreferencesLogList(getActivity(),"technology", "technologydata");
            ArrayList<UpHeaderNews> sessionHeaderNews=pref.loadSharedPreferencesLogList_header(getActivity(),"technologyheader", "technologyheaderdata");
            if (!newsSession.isEmpty())
            {
                SharedPreferences.Editor editor_man_ads = getActivity().getSharedPreferences("onclick_manage_ads_tech", Context.MODE_PRIVATE).edit();
                editor_man_ads.putString("offline","false");
                editor_man_ads.commit();

                parsesessiondata(newsSession);
                parsesessionheaderdata(sessionHeaderNews);

            }
            if (refreshstatus.equalsIgnoreCase("true")) {
                Toast.makeText(getActivity(),"No internet connection...",Toast.LENGTH_SHORT).show();
                refreshstatus="false";
            }
            mSwipeRefreshLayout.setRefreshing(false);

        }
    }
    /**
     * GET of the trending list; a response goes straight to parseHeaderData, and an error only
     * stops the refresh spinner, without a toast.
     */
    private void FetchHeaderData() {
        appJsonRequest = new AppJsonRequest(Request.Method.GET,UP_NEWS_URLH,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("response",response.toString());
                parseHeaderData(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        // 120000 ms per attempt, with Volley's default retry count and backoff multiplier, so a
        // dead server can hold the spinner for minutes. Both requests share the queue tag "UP
        // Newss5".
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss5");
    }
    /**
     * GET of the main list; the progress bar is hidden on success before parsing and on error, so
     * it disappears whatever the outcome.
     */
    private void fetchData() {
        appJsonRequest = new AppJsonRequest(Request.Method.GET,UP_NEWS_URL,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("response",response.toString());
                progressBar1.setVisibility(View.GONE);
                parseData(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The getActivity check keeps Toast from receiving a null context when the
                // fragment was detached before the error arrived.
                if (refreshstatus.equalsIgnoreCase("true") && getActivity() != null) {
                    Toast.makeText(getActivity(),"No internet connection...",Toast.LENGTH_SHORT).show();
                    refreshstatus="false";
                }
                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss5");
    }
    /**
     * Builds a new list from the "Result" array; optString yields an empty string for a missing
     * key, so absent fields become "" rather than failing.
     */
    private void parseData(JSONObject response) {
        data=new ArrayList<>();
        data.clear();
        JSONArray msg = response.optJSONArray("Result");
        for (int i = 0; i < msg.length(); i++) {
            JSONObject result = msg.optJSONObject(i);
            // For type "0", the fifth argument is the server image path; other types pass a
            // YouTube thumbnail built from newsFile. The sixth is the raw news URL in both.
            if(result.optString("newsType").equalsIgnoreCase("0"))
            {
                data.add(new UP(
                        result.optString("newsId"),
                        result.optString("newsTitle"),
                        result.optString("newsDescription"),
                        result.optString("newsType"),
                        "http://203.0.113.10/img/"+result.optString("newsFile"),
                        result.optString("newsurl")

                ));


            }else {
                data.add(new UP(
                        result.optString("newsId"),
                        result.optString("newsTitle"),
                        result.optString("newsDescription"),
                        result.optString("newsType"),
                        "http://img.youtube.com/vi/"+result.optString("newsFile")+"/mqdefault.jpg",
                        result.optString("newsurl")

                ));
            }
        }
        // A detached fragment stops here: the static data list is already replaced, but nothing is
        // saved or bound.
        if(getActivity() == null) {
            return;
        }

        customAdapter=new CustomAdapter3(getActivity().getBaseContext(),data,this);
        // Clearing before saving makes the saved copy exactly the new list rather than a merge
        // with older entries.
        pref.clearsession(getActivity(),"technology");
        pref.saveSharedPreferencesLogList(getActivity(),data,"technology","technologydata");
        // Marks the current content as not the video section for MainActivity after each bind.
        MainActivity.video="false";
        mListView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Clears the shared list in place rather than replacing it, so the page listener set in
     * onCreateView sees the new size.
     */
    private void parseHeaderData(JSONObject response) {
        upHData.clear();
        JSONArray msg = response.optJSONArray("Result");
        for (int i = 0; i < msg.length(); i++) {
            JSONObject result = msg.optJSONObject(i);
            if(result.optString("newsType").equalsIgnoreCase("0"))
            {
                upHData.add(new UpHeaderNews(
                        result.optString("newsId"),
                        result.optString("newsTitle"),
                        result.optString("newsDescription"),
                        result.optString("newsType"),
                        "http://203.0.113.10/img/"+result.optString("newsFile"),
                        result.optString("newsurl")

                ));


            }else {
                upHData.add(new UpHeaderNews(
                        result.optString("newsId"),
                        result.optString("newsTitle"),
                        result.optString("newsDescription"),
                        result.optString("newsType"),
                        "http://img.youtube.com/vi/"+result.optString("newsFile")+"/mqdefault.jpg",
                        result.optString("newsurl")

                ));
            }
        }
        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);
        pref.clearsession(getActivity(),"technologyheader");
        pref.saveSharedPreferencesLogList_header(getActivity(),upHData,"technologyheader","technologyheaderdata");
        // A new adapter resets the pager to its first page, which is why the counter starts at
        // "1/N", e.g. "1/4" for four items.
        viewPager.setAdapter(adapter);
        if (upHData.size()>0)
        {
            total.setText("1/" + upHData.size());
        }
        // Turns off pull to refresh while the pager is dragged, so a sideways swipe does not start
        // a refresh, and turns it back on at ACTION_UP or ACTION_CANCEL. Returning false lets the
        // pager still handle the event.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // finger is no more touching the screen
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Binds a list loaded from preferences and writes it back unchanged. The activity check keeps
     * a detached fragment from touching views or preferences.
     */
    private void parsesessiondata(ArrayList<UP> result)
    {
        if(getActivity() == null) {
            return;
        }

        // Takes the same adapter arguments as parseData, so calltab receives positions in the same
        // order the list shows.
        customAdapter=new CustomAdapter3(getActivity().getBaseContext(),result,this);
        progressBar1.setVisibility(View.GONE);
        pref.clearsession(getActivity(),"technology");
        pref.saveSharedPreferencesLogList(getActivity(),result,"technology","technologydata");
        mListView.setAdapter(customAdapter);
        MainActivity.video="false";
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);

    }
    /**
     * Binds saved header items straight to the pager without copying them into upHData, so the
     * "n/N" counter text stays unset on this path.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> result) {
        adapter = new ViewPagerAdaptervideo(getActivity(), result);
        pref.clearsession(getActivity(),"technologyheader");
        pref.saveSharedPreferencesLogList_header(getActivity(),result,"technologyheader","technologyheaderdata");
        viewPager.setAdapter(adapter);
        // Same swipe-versus-refresh handling as in parseHeaderData, needed because this path never
        // runs that method.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        // finger is no more touching the screen
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

    }




}
