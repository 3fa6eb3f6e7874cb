/*
 * Shows a list of game news with a swipeable slider of trending items above it, and fills both
 * either from two server requests or from lists cached in shared preferences. onCreateView picks
 * the source: with a network it starts FetchHeaderData and fetchData, and each parse method later
 * fills its view and re-saves its list to the cache. Without one it loads the cached lists and
 * passes them to parsesessiondata and parsesessionheaderdata. The "offline" string in the
 * "onclick_manage_ads_game" preferences records which path last filled the list, and calltab reads
 * it to choose where to look up a tapped item.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvania.knews.CustomAdapter.CustomAdapter7;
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

public class GameFragment extends Fragment {

    private TextView updatePwd;
    String newsUrl;
    PagerAdapter adapter;
    TextView total;
    CustomAdapter7 customAdapter;
    Button btnClosePopup;
    Button btnCreatePopup;
    FirebaseAnalytics firebaseAnalytics;
    AppJsonRequest appJsonRequest;
    private PopupWindow pwindo;
    private ListView mListView;
    private TextView emptyView;
    public static GameFragment ins;
    /**
     * Set to "true" when a pull-to-refresh starts. The first no-connection toast shown afterwards
     * resets it to "false", so one refresh gives at most one toast. Being static, it is shared by
     * every instance of this fragment.
     */
    public static String refreshstatus="false";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The last article list parsed from the network. Being static, it outlives the fragment's
     * views. calltab reads it only when the "offline" flag is "true".
     */
    private static ArrayList<UP>data;
    /**
     * The slider items. onCreateView replaces this with an empty list, and parseHeaderData refills
     * it in place. The page counter reads its size.
     */
    private static ArrayList<UpHeaderNews>upHData;
    AppUtils pref;
    private int mListType;
    LinearLayout mainLayout;


    /**
     * Creates the shared instance on first call and returns that same object afterwards.
     * synchronized keeps two threads from each creating one. A GameFragment made with new
     * elsewhere is not stored in ins.
     */
    public static synchronized GameFragment getInstance() {
        if(ins ==null)
            ins =new GameFragment();
        return ins;

    }

    View headerView;
    ViewPager viewPager;
    int flag[];
    public ProgressBar progressBar1;
    String rank[];



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View vi = inflater.inflate(R.layout.fragment_home, container, false);
        pref = new AppUtils();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle params = new Bundle();
        // Logs one SELECT_CONTENT event each time the view is created, tagged with this item id
        // and the name "Game".
        int itemID = 10;
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, itemID);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Game");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: a session counts after 20 s of activity and times
        // out after 500 ms of inactivity.
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);


        mSwipeRefreshLayout =  (SwipeRefreshLayout) vi.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1=vi.findViewById(R.id.progressBar1);
        // Set up the ListView and its header




        mListView = (ListView) vi.findViewById(R.id.lv_list);
        // Inflated with a null parent because the ListView, not a layout, becomes its parent when
        // it is added as a header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);
        viewPager=(ViewPager)headerView.findViewById(R.id.viewpager);
        total=headerView.findViewById(R.id.total);
        // Starts each new view with an empty slider list, so items left over from an earlier view
        // are not counted by the page counter.
        upHData=new ArrayList<>();
        // With isSelectable false the header takes no clicks.
        mListView.addHeaderView(headerView,null,false);
        mListView.setDividerHeight(2);
        mListView.setClickable(true);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));


        // SwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                callrefresh();

            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Online, the flag is set to "true" before both requests are sent. Offline, the cached
        // lists are shown only if the cached article list is non-empty. Otherwise nothing is
        // shown, and progressBar1 stays visible because only the parse and fetch paths hide it.
        if (AppUtils.checknetwork(getActivity())) {
            SharedPreferences preferences = getActivity().getSharedPreferences("onclick_manage_ads_game", getActivity().MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("offline", "true");
            editor.commit();
            FetchHeaderData();
            fetchData();
        }
        else {
            // The cached lists live under the same store and key names that parseData and
            // parseHeaderData write, so this reads the last saved copy.
            ArrayList<UP> getsessionid_array = pref.loadSharedPreferencesLogList(getActivity(),"game","healthdata");
            ArrayList<UpHeaderNews> getsessionheaderid_array = pref.loadSharedPreferencesLogList_header(getActivity(),"gameheader","gameheaderdata");
            if(!getsessionid_array.isEmpty()){
                SharedPreferences preferences = getActivity().getSharedPreferences("onclick_manage_ads_game", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("offline", "false");
                editor.commit();
                parsesessiondata(getsessionid_array);
                parsesessionheaderdata(getsessionheaderid_array);
            }

         }


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("cklogg", position + "  " + positionOffset + " " + positionOffsetPixels);
                // Shows the 1-based page number over the count; for example, position 2 of 5 items
                // shows "3/5". The size check leaves the text untouched while the list is empty.
                if(upHData.size() > 0){
                total.setText((position+1) +"/"+upHData.size()  );}
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("ckloggs", position + " ");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("ckloggsstate", state + " ");
            }
        });

        return vi;

    }

    /**
     * Opens the tapped item in a Chrome Custom Tab. position indexes the article list. If the flag
     * is "true" and the static list exists, the item comes from memory. Otherwise the cached list
     * is loaded from preferences on each tap, and position must fall inside that cached list.
     */
    public void calltab(int position) {

        SharedPreferences getpref = getActivity().getSharedPreferences("onclick_manage_ads_game", getActivity().MODE_PRIVATE);

        String offline_status=getpref.getString("offline","false");

        if(offline_status.equalsIgnoreCase("true") && data != null) {


            // Type "0" builds a detail URL, and any other type builds a video URL.
            String news_id = data.get(position).news_id;

            if (data.get(position).news_type.equalsIgnoreCase("0")) {
                newsUrl = "http://portal.example/detail/" + data.get(position).getNewsurl();
            } else {

                newsUrl = "http://portal.example/videowatch?id=" + news_id;
            }


            // The tab gets the app's primary color as its toolbar color, shows the page title,
            // uses a stock close icon, and slides in from the right, then out to the right on
            // exit.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

// modify toolbar color
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

// show website title
            builder.setShowTitle(true);

// modify close button icon
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));


            builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);


            // The built intent and the chosen URL go to the helper, with a WebviewFallback
            // instance as the fallback argument.
            CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(),
                    Uri.parse(newsUrl), new WebviewFallback());



        }
        else {
            // Reached both offline and when the static list is null. An empty cache makes
            // get(position) throw.
            ArrayList<UP> getsessionid_array = pref.loadSharedPreferencesLogList(getActivity(),"game","healthdata");
            String news_id = getsessionid_array.get(position).news_id;

            if (getsessionid_array.get(position).news_type.equalsIgnoreCase("0")) {
                newsUrl = "http://portal.example/detail/" + getsessionid_array.get(position).getNewsurl();
            } else {

                newsUrl = "http://portal.example/videowatch?id=" + news_id;
            }


            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

// modify toolbar color
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

// show website title
            builder.setShowTitle(true);

// modify close button icon
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));


            builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);


            CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(),
                    Uri.parse(newsUrl), new WebviewFallback());


        }




    }

    /**
     * Pull-to-refresh handler. It marks refreshstatus and starts the spinner, then either
     * refetches from the network or reloads the cache.
     */
    public  void callrefresh() {

            if (AppUtils.checknetwork(getActivity())) {
                // With a network the spinner stays on until a parse method or an error listener
                // stops it. A toast appears only if the header request fails.
                refreshstatus = "true";
                mSwipeRefreshLayout.setRefreshing(true);
                SharedPreferences preferences = getActivity().getSharedPreferences("onclick_manage_ads_game", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("offline", "true");
                editor.commit();
                FetchHeaderData();
                fetchData();
            }
            else{
                refreshstatus = "true";
                mSwipeRefreshLayout.setRefreshing(true);
                ArrayList<UP> getsessionid_array = pref.loadSharedPreferencesLogList(getActivity(),"game","healthdata");
                ArrayList<UpHeaderNews> getsessionheaderid_array = pref.loadSharedPreferencesLogList_header(getActivity(),"gameheader","gameheaderdata");
                if(!getsessionid_array.isEmpty()){
                    SharedPreferences preferences = getActivity().getSharedPreferences("onclick_manage_ads_game", getActivity().MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("offline", "false");
                    editor.commit();
                    parsesessiondata(getsessionid_array);
                    parsesessionheaderdata(getsessionheaderid_array);
                }
                // refreshstatus was set to "true" just above, so on this path the toast always
                // shows and the flag is then cleared.
                if (refreshstatus.equalsIgnoreCase("true")) {
                    Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                    refreshstatus = "false";
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }



    }

    /**
     * Requests the trending items for the slider. On success it hands the JSON to parseHeaderData.
     * On failure it may show the refresh toast and stops the spinner.
     */
    private void FetchHeaderData(){
        String url="http://203.0.113.10/api/topTrendingGame";
        appJsonRequest = new AppJsonRequest(Request.Method.GET,url,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response", response.toString());
                        parseHeaderData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getActivity is checked because the fragment may be detached before the
                        // response arrives, and a toast needs a context.
                        if (refreshstatus.equalsIgnoreCase("true") && getActivity() != null) {
                            Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                            refreshstatus = "false";
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                });
        // 120000 ms per attempt, with Volley's default retry count and backoff multiplier, so a
        // slow server can keep the spinner running for minutes.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss2");

    }

    /**
     * Requests the main article list. It hides progressBar1 on either outcome, but unlike
     * FetchHeaderData it never shows a toast on failure.
     */
    private void fetchData(){
        String url="http://203.0.113.10/api/topNewsGame";
        appJsonRequest = new AppJsonRequest(Request.Method.GET,url,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response", response.toString());
                        progressBar1.setVisibility(View.GONE);
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar1.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);

                    }

                });
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss2");

    }

    /**
     * Builds a new static list from the "Result" array, binds a fresh CustomAdapter7 to the
     * ListView, and replaces the cached "game" copy with this list.
     */
    private void parseData(JSONObject jsonObject){
        data=new ArrayList<>();
        JSONArray result=jsonObject.optJSONArray("Result");
        data.clear();
        for(int i=0;i<result.length();i++){
            JSONObject data3=result.optJSONObject(i);
            // For type "0", the image URL is the server's image folder plus newsFile. For any
            // other type, newsFile is used as a video id inside a thumbnail URL; for example,
            // newsFile "abc" yields ".../vi/abc/mqdefault.jpg".
            if (data3.optString("newsType").equalsIgnoreCase("0")) {
                data.add(new UP(data3.optString("newsId"),
                        data3.optString("newsTitle"),
                        data3.optString("newsDescription"),
                        data3.optString("newsType"),
                        "http://203.0.113.10/newsimg/"+data3.optString("newsFile"),
                        data3.optString("newsurl")));
            }
            else{
                data.add(new UP(data3.optString("newsId"),
                        data3.optString("newsTitle"),
                        data3.optString("newsDescription"),
                        data3.optString("newsType"),
                        "http://img.youtube.com/vi/" + data3.optString("newsFile") + "/mqdefault.jpg",
                        data3.optString("newsurl")));

            }
        }

        // The static list is already replaced by this point. Only the view binding and the cache
        // write are skipped when the fragment is detached.
        if (getActivity() == null)
            return;

        customAdapter = new CustomAdapter7(getActivity().getBaseContext(), data,GameFragment.this);
        MainActivity.video="false";
        mListView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        // Clears the "game" store before writing, so the cache holds only this response's items.
        pref.clearsession(getActivity(),"game");
        pref.saveSharedPreferencesLogList(getActivity(),data,"game","healthdata");
        mSwipeRefreshLayout.setRefreshing(false);




    }

    /**
     * Refills the static slider list in place, then sets a new pager adapter, caches the list
     * under "gameheader", and shows the counter starting at 1 of the item count.
     */
    private void parseHeaderData(JSONObject jsonObject) {

        upHData.clear();
        JSONArray result = jsonObject.optJSONArray("Result");

        for (int i = 0; i < result.length(); i++) {
            JSONObject data3 = result.optJSONObject(i);

            if (data3.optString("newsType").equalsIgnoreCase("0")) {

                upHData.add(new UpHeaderNews(data3.optString("newsId"),
                        data3.optString("newsTitle"),
                        data3.optString("newsDescription"),
                        data3.optString("newsType"),
                        "http://203.0.113.10/newsimg/"+data3.optString("newsFile"),
                        data3.optString("newsurl")));
            }

            else {

                upHData.add(new UpHeaderNews(data3.optString("newsId"),
                        data3.optString("newsTitle"),
                        data3.optString("newsDescription"),
                        data3.optString("newsType"),
                        "http://img.youtube.com/vi/" + data3.optString("newsFile") + "/mqdefault.jpg",
                        data3.optString("newsurl")));

            }

        }
        {
            adapter=new ViewPagerAdaptervideo(getActivity(),upHData);
            pref.clearsession(getActivity(),"gameheader");
            pref.saveSharedPreferencesLogList_header(getActivity(),upHData,"gameheader","gameheaderdata");
            viewPager.setAdapter(adapter);
            if(upHData.size() > 0){
            total.setText("1"+"/"+upHData.size());}
            // Returning false lets the ViewPager still receive every event. The listener only
            // toggles whether the refresh layout can start a pull while the pager is being
            // dragged.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {

                        // Keep the refresh layout from taking the swipe while paging.
                        case MotionEvent.ACTION_MOVE:
                            mSwipeRefreshLayout.setEnabled(false);
                            break;

                        // Let the refresh layout take touches again.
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

    /**
     * Shows a cached article list. It does not set the static data field, so calltab keeps reading
     * the cache while the flag is "false". It also writes the same list back to the "game" store.
     */
    private void parsesessiondata(ArrayList<UP> data) {


        if (getActivity() == null)
            return;

        customAdapter = new CustomAdapter7(getActivity().getBaseContext(),data,GameFragment.this);
        progressBar1.setVisibility(View.GONE);
        pref.clearsession(getActivity(), "game");
        pref.saveSharedPreferencesLogList(getActivity(), data, "game", "healthdata");
        mListView.setAdapter(customAdapter);
        MainActivity.video = "false";
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The parameter shadows the static upHData. The list shown here is not copied into that field,
     * and the counter text is not set, so onPageScrolled keeps reading the field's own size.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> upHData) {

        adapter=new ViewPagerAdaptervideo(getActivity(),upHData);
        pref.clearsession(getActivity(),"gameheader");
        pref.saveSharedPreferencesLogList_header(getActivity(),upHData,"gameheader","gameheaderdata");
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // Keep the refresh layout from taking the swipe while paging.
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;

                    // Let the refresh layout take touches again.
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
