/*
 * Shows a health news feed: a list of stories under a swipeable header carousel of trending items.
 * When the network is up the items come from a JSON API, and otherwise they are rebuilt from lists
 * cached in SharedPreferences. onCreateView and callrefresh both choose the source.
 * FetchHeaderData and fetchData send two independent Volley GETs, whose callbacks parseHeaderData
 * and parseData build the items, save them back to the cache and bind the adapters. An "offline"
 * string in the "onclick_manage_ads_hel" preferences records which source filled the list, and
 * calltab reads it to decide where a tapped story comes from.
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
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenvania.knews.CustomAdapter.CustomAdapter6;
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

public class HealthFragment extends Fragment {
   /**
    * callrefresh sets this to "true". The no-internet toasts appear only while it is "true" and
    * then set it back to "false", so one refresh attempt shows at most one toast. It is static, so
    * every instance shares it.
    */
   public static String refreshstatus = "false";
    private TextView emptyView;
    public ProgressBar progressBar1;
    private ListView mListView;
private int mListType;
    TextView total;
    SwipeRefreshLayout mSwipeRefreshLayout;
    CustomAdapter6 customAdapter;
    AppJsonRequest appJsonRequest;
    LinearLayout mainLayout;
    PagerAdapter adapter;
    ViewPager viewPager;
    View headerView;
    AppUtils pref;
    /**
     * Holds the instance handed out by getInstance.
     */
    public static HealthFragment ins;
    /**
     * Rows from the last network parse. Being static, it stays null until parseData first runs,
     * which is why calltab checks it for null before use.
     */
    private static ArrayList<UP> data;
    /**
     * Carousel items; onPageScrolled reads its size for the "n/N" counter, so it must hold the
     * same items as the pager's adapter for the counter to match.
     */
    private static ArrayList<UpHeaderNews> upHData;
    FirebaseAnalytics firebaseAnalytics;
    int[] flag;
    String[] rank;
    Button btnCreatePopup, btnClosePopup;
    private PopupWindow pwindo;
    private TextView updatePwd;
    String newsUrl;
    /**
     * Lazily creates the shared instance on first call; synchronized so that callers on different
     * threads cannot each create one.
     */
    public static synchronized HealthFragment getInstance() {

        if (ins == null) {
            ins = new HealthFragment();
        }
        return ins;
    }
    public HealthFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The whole fragment is built on the fragment_home layout, with the carousel added below
        // as a list header.
        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        this.pref = new AppUtils();
        // Each time the view is built, a select_content event is logged with item id 9 and item
        // name "Health".
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 9);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Health");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Set the minimum engagement time required before starting a session to 20 seconds
        firebaseAnalytics.setMinimumSessionDuration(20000);
// Set the session timeout duration to 500ms
        firebaseAnalytics.setSessionTimeoutDuration(500);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);

        this.progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        this.mListView = (ListView) view.findViewById(R.id.lv_list);
        // The header is inflated without a parent so that it can be handed to the ListView as a
        // header view.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        total = (TextView) headerView.findViewById(R.id.total);
        upHData = new ArrayList<>();
        // Added before any adapter is set (that happens later in parseData or parsesessiondata),
        // so older platform versions that reject headers added after setAdapter still accept it.
        // The false argument makes the header non-selectable.
        mListView.addHeaderView(headerView,null,false);
        mListView.setDividerHeight(2);
        mListView.setClickable(true);
        mListView.setBackgroundColor(getResources().getColor(R.color.white));
        // A pull-down gesture runs callrefresh, which decides between network and cache.
        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callrefresh();
            }
        });
        this.mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

//=========== cache data ====================================================================================================================


        if (AppUtils.checknetwork(getActivity())) {

            // The online path sets the flag to "true" before the requests go out. From then on
            // calltab reads the static data list, once parseData has filled it.
            SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_hel", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("offline","true");
            editor.commit();
            // Both requests are queued at once and neither waits for the other, so the header and
            // the list can arrive in either order.
            FetchHeaderData();
            fetchData();


        } else {//---------------------------offline now fetch data from session -----------------------------------------------------------------------------------------

            // Offline, the list and header are read back under the same names and keys that
            // parseData and parseHeaderData save to.
            ArrayList<UP> presession = pref.loadSharedPreferencesLogList(getActivity(), "health", "healthdata");
            ArrayList<UpHeaderNews> sessionheaderldata  = pref.loadSharedPreferencesLogList_header(getActivity(), "healthheader", "healthheaderdata");
            // The header cache is applied only when the list cache has rows. If the list cache is
            // empty, nothing is bound and progressBar1 is not hidden.
            if (!presession.isEmpty()) {

                // Setting "false" makes calltab re-read the cached list rather than the static
                // data list.
                SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_hel", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("offline","false");
                editor.commit();
                parsesessiondata(presession);
                parsesessionheaderdata(sessionheaderldata);
            }
        }
        //===========================================================================================================================
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int f, float v, int i1) {
                Log.e("cklogg",f+"  "+v+" "+i1);
                 // f is the position of the leftmost visible page. For example, while swiping from
                 // the second to the third of five pages the counter reads "2/5", and it reads
                 // "3/5" once the third page settles.
                 if(upHData.size()>0){
                     total.setText((f+1) + "/" + (upHData.size()));
                 }

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("ckloggs",i+" ");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.e("ckloggsstate",i+" ");
            }
        });
        return view;
    }
    /**
     * Opens the story at index s in a Custom Tab. Type "0" builds a detail URL from the row's
     * newsurl, and any other type builds a video-watch URL from its news_id. s must be a valid
     * index into the chosen list, or get throws IndexOutOfBoundsException.
     */
    public void calltab(int s){
        SharedPreferences preferences = getActivity().getSharedPreferences("onclick_manage_ads_hel", Context.MODE_PRIVATE);
        String msg = preferences.getString("offline", "false");
        // The flag picks the row source: "true" uses the static list once parseData() has filled
        // it, and anything else re-reads the saved cache.
        if(msg.equalsIgnoreCase("true") && data != null) {

            String id = data.get(s).news_id;
            if (data.get(s).news_type.equalsIgnoreCase("0")) {

                newsUrl="http://www.newsdetail.example/detail/"+data.get(s).getNewsurl();
            } else {
                newsUrl="http://www.newsdetail.example/videowatch?id="+id;

            }

            // Toolbar colour, visible title and a close icon are set. The tab slides in from the
            // right and leaves by sliding out to the right.
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            intentBuilder.setShowTitle(true);
            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabActivityHelper.openCustomTab(getActivity(), intentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());
        }else {
            // Reloads the cached list from preferences on every tap, so the index refers to the
            // rows that were last saved.
            ArrayList<UP> presession = pref.loadSharedPreferencesLogList(getActivity(), "health", "healthdata");
            String id = presession.get(s).news_id;
            if (presession.get(s).news_type.equalsIgnoreCase("0")) {

                newsUrl="http://www.newsdetail.example/detail/"+presession.get(s).getNewsurl();
            } else {
                newsUrl="http://www.newsdetail.example/videowatch?id="+id;

            }
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            intentBuilder.setShowTitle(true);
            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabActivityHelper.openCustomTab(getActivity(), intentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());
        }
    }



    //---------- Pull to refresh function -----------------------------------------------------------------------------------------------------------------------------

    public void callrefresh() {
        // Online, both requests are sent with the spinner showing; it is hidden again by parseData
        // or by either request's error listener.
        if (AppUtils.checknetwork(getActivity())) {
            HealthFragment.refreshstatus = "true";
            HealthFragment.this.mSwipeRefreshLayout.setRefreshing(true);
            SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_hel", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("offline","true");
            editor.commit();

            FetchHeaderData();
            fetchData();

        } else {
            HealthFragment.refreshstatus = "true";
            HealthFragment.this.mSwipeRefreshLayout.setRefreshing(true);
            // Offline, the cached lists are rebound as in onCreateView, and the spinner is shown
            // and hidden within this one call.
            ArrayList<UP> presession = pref.loadSharedPreferencesLogList(getActivity(), "health", "healthdata");
            ArrayList<UpHeaderNews> sessionheaderdata = pref.loadSharedPreferencesLogList_header(getActivity(), "healthheader", "healthheaderdata");
            if (!presession.isEmpty()) {
                SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_hel", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("offline","false");
                editor.commit();
                parsesessiondata(presession);
                parsesessionheaderdata(sessionheaderdata);
            }
            // refreshstatus was set to "true" a few lines above, so the offline path always shows
            // this toast and then resets the flag.
            if (HealthFragment.refreshstatus.equalsIgnoreCase("true")) {
                Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                HealthFragment.refreshstatus = "false";
            }

            HealthFragment.this.mSwipeRefreshLayout.setRefreshing(false);
        }
    }
    //===========================================================================================================================
    private void FetchHeaderData() {

        // The trending list fills the header carousel. On error only the spinner is stopped: no
        // toast is shown and the current carousel stays as it is.
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topTrendingHealth", null, new Response.Listener<JSONObject>() {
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
        // Add the request to the RequestQueue.
        DefaultRetryPolicy policy1 = new DefaultRetryPolicy(2 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Each attempt may take 2 * 60 * 1000 = 120000 ms before it times out, with Volley's
        // default retry count and backoff multiplier.
        appJsonRequest.setRetryPolicy(policy1);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss3");


    }

    private void fetchData() {

        // A successful response hides the progress bar before parsing. The error path hides it as
        // well, so it never stays up after a reply.
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topNewsHealth", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                progressBar1.setVisibility(View.GONE);
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The getActivity check is needed because a failure can arrive after the fragment
                // has been detached, when no Context is left for the toast.
                if (HealthFragment.refreshstatus.equalsIgnoreCase("true") && getActivity() != null) {
                    Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                    HealthFragment.refreshstatus = "false";
                }
                Log.e("error", error.toString());
                Log.e("errorssssssssssssss", error.toString());
                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Add the request to the RequestQueue.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(2 * 60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss3");

    }
//===========================================================================================================================

    private void parseData(JSONObject response) {
        // A new list is assigned to the static field, so an adapter built earlier keeps its own
        // older list.
        data = new ArrayList<>();
        data.clear();
        JSONObject jsonObject;
        // Each element of "Result" becomes one UP row, in array order. optString gives "" for a
        // missing key, so absent fields turn into empty strings.
        JSONArray jsonArray = response.optJSONArray("Result");

        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            // For type "0", newsFile is an image name on the news server. For other types it is a
            // video id used to build a thumbnail URL.
            if (jsonObject.optString("newsType").equalsIgnoreCase("0")) {
                data.add(new UP(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"), "http://203.0.113.10/newsimg/" + jsonObject.optString("newsFile"), jsonObject.optString("newsurl")));
            } else {
                data.add(new UP(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"), "http://img.youtube.com/vi/" + jsonObject.optString("newsFile") + "/mqdefault.jpg", jsonObject.optString("newsurl")));

            }
        }

        // Parsing runs even when the fragment is detached, so the static list is still refreshed.
        // Only the binding and caching below need an Activity.
        if (getActivity() == null) return;
        // Binding data to ListView

        customAdapter = new CustomAdapter6(getActivity().getBaseContext(), data,this);//Custom Adapter Class
        // Clearing "health" and then saving replaces the cached list as a whole, so offline loads
        // see exactly the latest response.
        pref.clearsession(getActivity(), "health");//clear preference before storing data
        pref.saveSharedPreferencesLogList(getActivity(), data, "health", "healthdata");//Save data in shared preference
        MainActivity.video = "false";

        // A new adapter replaces the old one on each response. The header stays because it was
        // added to the ListView itself.
        mListView.setAdapter(customAdapter);//Bind data in listview
         customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false); //hide refreshing progessber

    }
    private void parseHeaderData(JSONObject response) {
        // Cleared in place rather than replaced, because onPageScrolled reads this same list
        // object for its counter.
        upHData.clear();
        JSONObject jsonObject;
        JSONArray jsonArray = response.optJSONArray("Result");

        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject.optString("newsType").equalsIgnoreCase("0")) {
                upHData.add(new UpHeaderNews(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"), "http://203.0.113.10/newsimg/" + jsonObject.optString("newsFile"), jsonObject.optString("newsurl")));
            } else {
                upHData.add(new UpHeaderNews(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"), "http://img.youtube.com/vi/" + jsonObject.optString("newsFile") + "/mqdefault.jpg", jsonObject.optString("newsurl")));

            }
        }
        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);
        // The header cache is replaced in the same clear-then-save way as the list cache.
        pref.clearsession(getActivity(), "healthheader");//clear preference before storing data
        pref.saveSharedPreferencesLogList_header(getActivity(), upHData, "healthheader", "healthheaderdata");//Save data in shared preference
        viewPager.setAdapter(adapter);
        // The counter restarts at "1/N" because a newly set adapter starts on the first page. With
        // zero items the previous text is kept.
        if(upHData.size()>0){
            total.setText("1"+ "/" + (upHData.size()));
        }
        // While a finger drags the carousel, pull-to-refresh is turned off so a horizontal swipe
        // is not taken as a pull-down. It is turned back on when the gesture ends.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {


                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;


                    case MotionEvent.ACTION_DOWN:
                        break;

                    // ACTION_UP has no break, so it falls through to ACTION_CANCEL and also
                    // re-enables refreshing.
                    case MotionEvent.ACTION_UP:


                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still gets it and
                // performs the swipe.
                return false;
            }
        });

    }
    /**
     * Binds a cached list and writes it straight back to the same preference key. The parameter
     * hides the static data field, which this method leaves as it was.
     */
    private void parsesessiondata(ArrayList<UP> data) {
        if (getActivity() == null) return;
        customAdapter = new CustomAdapter6(getActivity().getBaseContext(), data,this);//Custom Adapter Class
        progressBar1.setVisibility(View.GONE);
        pref.clearsession(getActivity(), "health");//clear preference before storing data
        pref.saveSharedPreferencesLogList(getActivity(), data, "health", "healthdata");//Save data in shared preference
        mListView.setAdapter(customAdapter);//Bind data in listview
        MainActivity.video = "false";
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false); //hide refreshing progessber
    }
    /**
     * Rebinds the cached carousel items. upHData is not filled here, so the page counter updates
     * only if an earlier network parse filled that list.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> data) {

        adapter = new ViewPagerAdaptervideo(getActivity(), data);//Custom Adapter Class
        pref.clearsession(getActivity(), "healthheader");//clear preference before storing data
        pref.saveSharedPreferencesLogList_header(getActivity(), data, "healthheader", "healthheaderdata");//Save data in shared preference
        viewPager.setAdapter(adapter);
        // Same swipe-versus-refresh handling as in parseHeaderData, installed again because this
        // path may run without that method ever being called.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {


                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;


                    case MotionEvent.ACTION_DOWN:
                        break;

                    // Falls through to ACTION_CANCEL, just like the listener in parseHeaderData.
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
