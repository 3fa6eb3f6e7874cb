/*
 * Shows Delhi news as a list of UP items below a header ViewPager of trending UpHeaderNews items,
 * with swipe-to-refresh. When the network is up, two Volley GET requests run. Their parse methods
 * build the lists, replace the saved copies through AppUtils and bind CustomAdapter9 and
 * ViewPagerAdaptervideo. When the network is down, the saved copies are reloaded and bound
 * instead. The "offline" entry in the onclick_manage_ads_delhi preferences records which source
 * was last used, and calltab reads it to choose between the static data list and the saved list
 * when it builds the URL to open in a custom tab.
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
import com.zenvania.knews.CustomAdapter.CustomAdapter9;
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

public class DelhiFragment extends Fragment {
    ViewPager viewPager;
    public ProgressBar progressBar1;
    /**
     * Instance handed out by getInstance; it is created on first use and then reused.
     */
    public static DelhiFragment ins;
    /**
     * Static, so it is shared by every instance and survives view recreation; parseData fills it
     * and calltab reads it.
     */
    private static ArrayList<UP> data;
    /**
     * Created anew in onCreateView and filled in place by parseHeaderData; its size drives the
     * "n/total" page counter.
     */
    private static ArrayList<UpHeaderNews> upHData;
    String newsUrl;
    SwipeRefreshLayout mSwipeRefreshLayout;
    CustomAdapter9 customAdapter;
    /**
     * Set to "true" when a refresh starts, so the no-connection toast appears once per refresh and
     * the flag is then put back to "false".
     */
    public static String refreshstatus = "false";
    Button btnClosePopup;
    private PopupWindow pwindo;
    Button btnCreatePopup;
    AppUtils pref;
    TextView total;
    AppJsonRequest appJsonRequest;
    PagerAdapter adapter;
    LinearLayout mainLayout;
    int[] flag;
    String[] rank;
    FirebaseAnalytics firebaseAnalytics;
    private ListView mListView;
    private int mListType;
    private TextView emptyView;
    private TextView updatePwd;
    View headerView;

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static DelhiFragment getInstance() {
        if (ins == null) {
            ins = new DelhiFragment();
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

        Bundle bundle = new Bundle();

        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID,5);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Delhi");

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        mListView = (ListView) view.findViewById(R.id.lv_list);

        // The header is inflated without a parent, so addHeaderView supplies its layout params.
        // Passing false makes the header row not selectable.
        headerView=LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);

        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        total = (TextView)headerView.findViewById(R.id.total);

        // Starts empty, so the page listener shows no counter until header data is parsed.
        upHData=new ArrayList<>();

        mListView.addHeaderView(headerView,null,false);

        mListView.setDividerHeight(2);

        mListView.setClickable(true);

        mListView.setBackgroundColor(getResources().getColor(R.color.white));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                callrefresh();
            }
        });

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);



        // Online: "offline" is set to "true", which tells calltab that the static data list is
        // current, and then both requests start.
        if(AppUtils.checknetwork(getActivity())){

            SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_delhi", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("offline", "true");
            editor.commit();
            FetchHeaderData();
            fetchData();


        }else{

            // Offline: the saved lists are bound only when the saved item list is non-empty.
            // Otherwise nothing is bound, and the progress bar stays visible because only the
            // request callbacks and parsesessiondata hide it.
            ArrayList<UP> value = pref.loadSharedPreferencesLogList(getActivity(),"delhi","delhidata");
            ArrayList<UpHeaderNews> value1 = pref.loadSharedPreferencesLogList_header(getActivity(),"delhiheader","delhiheaderdata");
            if(!value.isEmpty()){

                SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_delhi", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("offline", "false");
                editor.commit();

                // The header list is bound with the item list even when the header list is empty.
                parsesessiondata(value);
                parsesessionheaderdata(value1);
            }

        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag with the index of the page at the
                // left edge; the counter text follows that index.
                Log.e("cklogg", position + "" + "  " +positionOffset +" "+ positionOffsetPixels);

                if(upHData.size()>0){
                    // Index plus one over the total, e.g. page index 2 of 5 shows "3/5".
                    total.setText((position+1)+"/" + upHData.size());
                }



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

        return view;
    }

    /**
     * Opens the item at the clicked position in a custom tab; position is the tapped row's index in
     * the data list, as the adapter passes it.
     */
    public void calltab(int position){
        SharedPreferences settings = getActivity().getSharedPreferences("onclick_manage_ads_delhi", Context.MODE_PRIVATE);
        String off = settings.getString("offline","false");

        // "true" means the data came from the network, so the static data list is used; otherwise
        // the saved copy is reloaded to read id and type.
        if(off.equalsIgnoreCase("true") && data != null){

        String newsid =data.get(position).news_id;
        if(data.get(position).news_type.equalsIgnoreCase("0")){
            newsUrl = "http://www.news-portal.example/detail/"+data.get(position).getNewsurl();

        }else {
            newsUrl = "http://www.news-portal.example/videowatch?id=" + newsid;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // modify toolbar color
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

        builder.setShowTitle(true);

        // To modify close button
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));

        // slide in and out animations
        builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
        builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        // The helper gets the built intent, the parsed URL and a WebviewFallback instance.
        CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(),
                Uri.parse(newsUrl),

                new WebviewFallback());

        } else{

            // The saved list is reloaded from preferences on every tap, so it matches what
            // parsesessiondata last bound.
            ArrayList<UP> value = pref.loadSharedPreferencesLogList(getActivity(),"delhi","delhidata");


            String newsid =value.get(position).news_id;
            if(value.get(position).news_type.equalsIgnoreCase("0")){
                newsUrl = "http://www.news-portal.example/detail/"+value.get(position).getNewsurl();

            }else {
                newsUrl = "http://www.news-portal.example/videowatch?id=" + newsid;
            }
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            // modify toolbar color
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

            builder.setShowTitle(true);

            // To modify close button
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));

            // slide in and out animations
            builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(),
                    Uri.parse(newsUrl),
                    new WebviewFallback());

        }
    }

    /**
     * Online, the spinner is stopped later by the item response or by either request's error.
     * Offline, the saved data is rebound, and because refreshstatus was just set to "true", the
     * no-connection toast always appears before the spinner is turned off.
     */
    public void callrefresh(){
        if(AppUtils.checknetwork(getActivity())){
            refreshstatus = "true";
            mSwipeRefreshLayout.setRefreshing(true);

            SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_delhi", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("offline", "true");
            editor.commit();
            FetchHeaderData();
            fetchData();

        }else {
            refreshstatus = "true";
            mSwipeRefreshLayout.setRefreshing(true);

            // Same rule as in onCreateView: nothing is rebound when the saved item list is empty,
            // but the toast and the spinner reset still happen.
            ArrayList<UP> value = pref.loadSharedPreferencesLogList(getActivity(), "delhi", "delhidata");
            ArrayList<UpHeaderNews> value1 = pref.loadSharedPreferencesLogList_header(getActivity(), "delhiheader", "delhiheaderdata");
            if (!value.isEmpty()) {
                SharedPreferences pref = getActivity().getSharedPreferences("onclick_manage_ads_delhi", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("offline", "false");
                editor.commit();
                parsesessiondata(value);
                parsesessionheaderdata(value1);
            }

            if(refreshstatus.equalsIgnoreCase("true")){
                Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                refreshstatus="false";
            }

            mSwipeRefreshLayout.setRefreshing(false);
        }}


    /**
     * Success goes to parseHeaderData. Failure only stops the spinner and leaves the current pager
     * content in place.
     */
    private void FetchHeaderData() {

        appJsonRequest = new AppJsonRequest(Request.Method.GET,
                "http://203.0.113.10/api/topTrendingDelhi", null,

                new Response.Listener<JSONObject>() {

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

        // Each attempt may take 60000 * 2 = 120000 ms, two minutes, with Volley's default retry
        // count and backoff multiplier.
        appJsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000 * 2, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // fetchData passes this same tag to addToRequestQueue.
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss7");

    }

    /**
     * Success hides the progress bar and hands the body to parseData. Failure hides it too, stops
     * the spinner and, during a user refresh, shows the toast once.
     */
    private void fetchData() {

        appJsonRequest = new AppJsonRequest(Request.Method.GET,
                "http://203.0.113.10/api/topNewsDelhi", null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        progressBar1.setVisibility(View.GONE);

                        parseData(response);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("error", error.toString());
                // The getActivity check keeps the toast from being made after the fragment has
                // been detached.
                if(refreshstatus.equalsIgnoreCase("true") && getActivity() != null){
                    Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                    refreshstatus="false";
                }

                Log.e("errorssssssssssssss",error.toString());
                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        appJsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000 * 2, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss7");
    }

    private void parseData(JSONObject response) {

        data = new ArrayList<>();
        data.clear();
        JSONArray array = response.optJSONArray("Result");
        // For example, newsType "0" with newsFile "a.jpg" yields ".../newsimg/a.jpg", while any
        // other type with newsFile "abc" yields the thumbnail URL ending in
        // "/vi/abc/mqdefault.jpg".
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if(jsonObject.optString("newsType").equalsIgnoreCase("0")) {


                // For newsType "0" the image argument is built from the local image path; for
                // other types it is a video thumbnail URL. newsurl comes last in both.
                data.add(new UP(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"), "http://203.0.113.10/newsimg/" + jsonObject.optString("newsFile"),jsonObject.optString("newsurl")));
            }else{
                data.add(new UP(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"),"http://img.youtube.com/vi/" + jsonObject.optString("newsFile") + "/mqdefault.jpg", jsonObject.optString("newsurl")));
            }
        }
        // The static list is already replaced at this point, so a detached fragment still updates
        // data but skips saving and binding.
        if (getActivity() == null) {
            return;
        }
        customAdapter = new CustomAdapter9(getActivity().getBaseContext(), data,this);
        // Clearing before saving replaces the stored item list rather than adding to it.
        pref.clearsession(getActivity(), "delhi");
        pref.saveSharedPreferencesLogList(getActivity(), data, "delhi", "delhidata");
        MainActivity.video="false";
        // Each response gets a new adapter; notifyDataSetChanged follows and the spinner is turned
        // off.
        mListView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);

    }


    /**
     * Clears and refills the same upHData object that the page listener reads. The counter is
     * reset to "1/n" only when there are items, so an empty result leaves the old text.
     */
    private void parseHeaderData(JSONObject response) {

        upHData.clear();

        JSONArray array = response.optJSONArray("Result");
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if(jsonObject.optString("newsType").equalsIgnoreCase("0")){
            upHData.add(new UpHeaderNews(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"), "http://203.0.113.10/newsimg/" + jsonObject.optString("newsFile"),jsonObject.optString("newsurl")));
        }else{
                upHData.add(new UpHeaderNews(jsonObject.optString("newsId"), jsonObject.optString("newsTitle"), jsonObject.optString("newsDescription"), jsonObject.optString("newsType"),"http://img.youtube.com/vi/" + jsonObject.optString("newsFile") + "/mqdefault.jpg", jsonObject.optString("newsurl")));
            }
        }
         // A new pager adapter is built for each response, and the saved header copy is replaced
         // before binding.
         adapter = new ViewPagerAdaptervideo(getActivity(), upHData);
        pref.clearsession(getActivity(), "delhiheader");
        pref.saveSharedPreferencesLogList_header(getActivity(), upHData, "delhiheader", "delhiheaderdata");
        viewPager.setAdapter(adapter);
        if (upHData.size() > 0) {
            total.setText("1/"+upHData.size());
        }

        // keep swipe-to-refresh from stealing horizontal pager drags
        viewPager.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                }
                // Disabling refresh on ACTION_MOVE and re-enabling it on ACTION_UP or
                // ACTION_CANCEL only gates the SwipeRefreshLayout; returning false lets the
                // ViewPager still receive and handle every event.
                return false;
            }
        });

    }

    /**
     * Binds a list that was already saved, then clears it and saves the same list again. It also
     * hides the progress bar, which the network path does in the request callback.
     */
    private void parsesessiondata(ArrayList<UP> sessiondata) {

        if (getActivity() == null) {
            return;
        }
        customAdapter = new CustomAdapter9(getActivity().getBaseContext(), sessiondata,this);
        progressBar1.setVisibility(View.GONE);
        pref.clearsession(getActivity(), "delhi");
        pref.saveSharedPreferencesLogList(getActivity(), sessiondata, "delhi", "delhidata");
        mListView.setAdapter(customAdapter);
        MainActivity.video="false";
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Binds the saved header list directly; upHData and the counter text are left unchanged, so
     * onPageScrolled updates the counter only if upHData already holds items.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> sessionheaderdata) {
        adapter = new ViewPagerAdaptervideo(getActivity(), sessionheaderdata);

        pref.clearsession(getActivity(), "delhiheader");
        pref.saveSharedPreferencesLogList_header(getActivity(), sessionheaderdata, "delhiheader", "delhiheaderdata");

        viewPager.setAdapter(adapter);

        // keep swipe-to-refresh from stealing horizontal pager drags
        viewPager.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }


}
