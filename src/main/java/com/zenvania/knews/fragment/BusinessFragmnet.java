/*
 * Shows a business news feed: a list of stories under a swiping header carousel of trending
 * stories, fetched from two JSON endpoints when the device is online, or restored from lists
 * cached in shared preferences when it is not. onCreateView and callrefresh check the network and
 * set the "offline" string in the "onclick_manage_ads_bus" preferences: "true" before a network
 * fetch, "false" after loading the cache. They then either queue FetchHeaderData and fetchData, or
 * hand the cached lists to parsesessiondata and parsesessionheaderdata. Both network parsers
 * rebuild the adapters and write the fresh lists back to the cache, so a later offline start shows
 * the last successful fetch. calltab reads the same flag to choose between the static data list
 * and the cache when it builds an article link.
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
import com.zenvania.knews.CustomAdapter.CustomAdapter2;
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

public class BusinessFragmnet extends Fragment
{

    private ListView mListView;

   public ProgressBar progressBar1;

   SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView emptyView;

    private int mListType;

    /**
     * Static, so the list outlives this fragment instance; calltab reads it when the "offline"
     * flag is "true" and parseData has filled it, else the cache.
     */
    private static ArrayList<UP> data;

    /**
     * Static header list read by the page listener for the "n/total" counter; onCreateView
     * replaces it with an empty list, and only parseHeaderData refills it, so after an offline
     * start the counter stays blank.
     */
    private static ArrayList<UpHeaderNews> upHData;

    AppJsonRequest appJsonRequest;

    View headerView;

    ViewPager viewPager;

    private PopupWindow pwindo;

    Button btnCreatePopup, btnClosePopup;

    private TextView updatePwd;

    String[] rank;

    CustomAdapter2 customAdapter;

    AppUtils pref;

    PagerAdapter adapter;

    TextView total;

    /**
     * Set only by getInstance, so instances the framework creates itself are never stored here.
     */
    public static BusinessFragmnet ins;

    public static String refreshstatus="false";

    /**
     * Lazily creates one shared instance; synchronized so two threads calling at once cannot each
     * create their own.
     */
    public static synchronized BusinessFragmnet getInstance()
    {
        if (ins == null)
        {
            ins = new BusinessFragmnet();

        }
        return ins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    FirebaseAnalytics firebaseAnalytics;
    LinearLayout mainLayout;
    String newsUrl;
    int[] flag;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        pref=new AppUtils();
        // Logs a SELECT_CONTENT event with item name "Business" each time the view is built; both
        // session settings below are in milliseconds (20 s minimum session, 0.5 s timeout).
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle mBundle = new Bundle();
        mBundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 8);
        mBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Business");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, mBundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        mListView = (ListView) view.findViewById( R.id.lv_list);



        // Inflated with no parent, then attached at 148 as a non-selectable list header, so the
        // carousel scrolls with the rows but cannot be clicked as a row.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);
        viewPager=(ViewPager)headerView.findViewById(R.id.viewpager);

        // A fresh list on every view creation, so a rebuilt view never shows the previous view's
        // header items.
        upHData=new ArrayList<>();

        total = (TextView)headerView.findViewById(R.id.total);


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

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Online: the flag is set to "true" before any reply arrives; until parseData fills data,
        // calltab sees data as null and falls back to the cache.
        if(AppUtils.checknetwork(getActivity()))
        {

            SharedPreferences Name = getActivity().getSharedPreferences("onclick_manage_ads_bus", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = Name.edit();
            editor.putString("offline","true");
            editor.commit();


            FetchHeaderData();
            fetchData();
        }
        else
        {
            // Offline: reads the lists last saved by parseData and parseHeaderData, under the same
            // preference names and keys they write.
            ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(),"business","businessdata");

            ArrayList<UpHeaderNews> headerdata = pref.loadSharedPreferencesLogList_header(getActivity(),"Businessheader","Businessheaderdata");



            // Only a non-empty cached story list is shown; if it is empty, nothing is loaded, the
            // progress bar stays visible, and the cached header list is skipped as well.
            if(!data.isEmpty())
            {
                SharedPreferences Name = getActivity().getSharedPreferences("onclick_manage_ads_bus", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = Name.edit();
                editor.putString("offline","false");
                editor.commit();
                parsesessiondata(data);
                parsesessionheaderdata(headerdata);
            }


        }




        // onPageScrolled fires repeatedly while dragging and keeps the counter as the leftmost
        // visible page plus one over the list size; for example, position 2 of 5 items shows
        // "3/5".
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("cklogg", position+"  "+ positionOffset+" "+positionOffsetPixels);
                if(upHData.size()>0)
                {
                    total.setText((position+1)+"/"+upHData.size());
                }


            }

            @Override
            public void onPageSelected(int position)
            {
                Log.e("ckloggs", position + " ");


            }

            @Override
            public void onPageScrollStateChanged(int state){
                Log.e("ckloggsstate", state + " ");
            }
        });




        return view;
    }

    /**
     * Opens the article for a tapped list row in a custom tab, or in the web view fallback.
     * position1 is the tapped row's index in the data list.
     */
    public void calltab(int position1)
    {
        // The cached copy is used when the flag is not "true" or data is still null, so position1
        // must be a valid index in whichever list is chosen.
        if(getActivity().getSharedPreferences("onclick_manage_ads_bus", Context.MODE_PRIVATE).getString("offline", "false").equalsIgnoreCase("true") && data != null)
        {

            // news_id is kept as the video id for the non-"0" branch; for type "0" the detail link
            // instead ends with the item's newsurl, so newsurl "abc" gives the detail path plus
            // "abc".
            String image_url = data.get(position1).news_id;
            if (data.get(position1).news_type.equalsIgnoreCase("0"))
            {
                newsUrl = "http://www.dailyfeed.example/detail/" + data.get(position1).getNewsurl();

            } else {
                newsUrl = "http://www.dailyfeed.example/videowatch?id=" + image_url;
            }

            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

            intentBuilder.setShowTitle(true);


            // The close button uses the framework's clear/cancel drawable, decoded into a bitmap
            // because the builder takes a Bitmap.
            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));


            // The start animations slide the tab in from the right; the exit animations reverse
            // this when it closes.
            intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);

            // Open the news page in a custom tab, or in the web view fallback
            CustomTabActivityHelper.openCustomTab(
                    getActivity(), intentBuilder.build(), Uri.parse(newsUrl),
                    new WebviewFallback());
        }
        else {

            // Same link building as above, but from the list parseData or parsesessiondata last
            // saved, so taps still work offline.
            ArrayList<UP> listdata = pref.loadSharedPreferencesLogList(getActivity(),"business","businessdata");


            String image_url = listdata.get(position1).news_id;
            if (listdata.get(position1).news_type.equalsIgnoreCase("0"))
            {
                newsUrl = "http://www.dailyfeed.example/detail/" + listdata.get(position1).getNewsurl();

            } else {
                newsUrl = "http://www.dailyfeed.example/videowatch?id=" + image_url;
            }

            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));

            intentBuilder.setShowTitle(true);


            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));


            intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);

            // Open the news page in a custom tab, or in the web view fallback
            CustomTabActivityHelper.openCustomTab(
                    getActivity(), intentBuilder.build(), Uri.parse(newsUrl),
                    new WebviewFallback());

        }



    }

    /**
     * Both branches set the refresh flag on TechnologyFragment to "true", so a failed or offline
     * refresh shows one toast, and the flag is then reset. Online, the spinner is stopped later by
     * parseData or by fetchData's error handler.
     */
    public void callrefresh()
    {
        if(AppUtils.checknetwork(getActivity()))
        {

            TechnologyFragment.refreshstatus="true";
            mSwipeRefreshLayout.setRefreshing(true);

            SharedPreferences Name = getActivity().getSharedPreferences("onclick_manage_ads_bus", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = Name.edit();
            editor.putString("offline","true");
            editor.commit();

            FetchHeaderData();
            fetchData();
        }
        else
        {
            TechnologyFragment.refreshstatus="true";
            mSwipeRefreshLayout.setRefreshing(true);

            // Reloads the cache and redraws it the same way as the offline path in onCreateView.
            ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(),"business","businessdata");
            ArrayList<UpHeaderNews> headerdata = pref.loadSharedPreferencesLogList_header(getActivity(),"Businessheader","Businessheaderdata");

            if(!data.isEmpty()) {

                SharedPreferences Name = getActivity().getSharedPreferences("onclick_manage_ads_bus", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = Name.edit();
                editor.putString("offline","false");
                editor.commit();


                parsesessiondata(data);
                parsesessionheaderdata(headerdata);

            }

            // Always true here, because the flag was just set above, so an offline refresh always
            // shows the toast.
            if(TechnologyFragment.refreshstatus.equalsIgnoreCase("true"))
            {
                Toast.makeText(getActivity(),"No internet connection...",Toast.LENGTH_SHORT).show();
                TechnologyFragment.refreshstatus="false";
            }

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Requests the trending header items; on failure only the spinner stops, and the carousel
     * keeps whatever it showed before.
     */
    private void FetchHeaderData()
    {

        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topTrendingBusiness", null, new Response.Listener<JSONObject>()
        {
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

        // 120000 ms gives each attempt 120 s before retrying, with Volley's default retry count
        // and backoff multiplier.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);

        // Adding request to request queue
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest,"UP Newss4");


    }

    private void fetchData() {



        // On success it hides the progress bar before parsing. On error it shows a toast only when
        // a pull-to-refresh set the flag and the fragment is still attached, so a failed first
        // load stays silent.
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topNewsBusiness", null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                progressBar1.setVisibility(View.GONE);
                parseData(response);



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(TechnologyFragment.refreshstatus.equalsIgnoreCase("true") && getActivity() != null)
                {
                    Toast.makeText(getActivity(),"No internet connection...",Toast.LENGTH_SHORT).show();
                    TechnologyFragment.refreshstatus="false";
                }

                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);

        // Adding request to request queue
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest,"UP Newss4");

    }

    private void parseData(JSONObject response)
    {

            // A new list replaces the static one, so calltab reads the newest stories once the
            // flag is "true".
            data = new ArrayList<>();
            data.clear();

            // Each "Result" element becomes a UP with id, title, description, type, image link and
            // newsurl, in that order.
            JSONArray result = response.optJSONArray("Result");
            for (int i = 0; i < result.length(); i++) {

                JSONObject object1 = result.optJSONObject(i);

                // For type "0" the image comes from the server's image folder and the link is
                // "newsurl". For other types newsFile is a YouTube video id, so its thumbnail
                // comes from img.youtube.com.
                if(object1.optString("newsType").equalsIgnoreCase("0"))
                {
                    data.add(new UP(object1.optString("newsId"), object1.optString("newsTitle"), object1.optString("newsDescription"), object1.optString("newsType"), "http://203.0.113.10/knewsimg/" + object1.optString("newsFile"),object1.optString("newsurl")));
                }
                else
                {
                    data.add(new UP(object1.optString("newsId"), object1.optString("newsTitle"), object1.optString("newsDescription"), object1.optString("newsType"), "http://img.youtube.com/vi/" + object1.optString("newsFile") + "/mqdefault.jpg",object1.optString("newsurl")));
                }



            }

        // Parsing runs even if the fragment has detached; only the adapter, the cache write and
        // the spinner are skipped then.
        if(getActivity()==null)
            return;


        customAdapter = new CustomAdapter2(getActivity().getBaseContext(), data,BusinessFragmnet.this);


        // Sets the shared MainActivity.video flag to "false" whenever the story list is rebuilt.
        MainActivity.video="false";

        mListView.setAdapter(customAdapter);



        customAdapter.notifyDataSetChanged();

                // Clear then save replaces the cache with this list under the names and keys that
                // the offline paths load.
                pref.clearsession(getActivity(),"business");

                pref.saveSharedPreferencesLogList(getActivity(),data,"business","businessdata");


        mSwipeRefreshLayout.setRefreshing(false);



    }

    private void parseHeaderData(JSONObject response)
    {

        // Cleared in place rather than replaced, so the page listener, which reads upHData, sees
        // the new size.
        upHData.clear();

        JSONArray result1 = response.optJSONArray("Result");
        for (int i = 0; i < result1.length(); i++)
        {

            JSONObject object1 = result1.optJSONObject(i);

            // Same type rule as parseData: type "0" uses the server image folder, any other type a
            // YouTube thumbnail.
            if(object1.optString("newsType").equalsIgnoreCase("0"))
            {
                upHData.add(new UpHeaderNews(object1.optString("newsId"), object1.optString("newsTitle"), object1.optString("newsDescription"), object1.optString("newsType"), "http://203.0.113.10/knewsimg/" + object1.optString("newsFile"),object1.optString("newsurl")));

            }
            else
            {
                upHData.add(new UpHeaderNews(object1.optString("newsId"), object1.optString("newsTitle"), object1.optString("newsDescription"), object1.optString("newsType"), "http://img.youtube.com/vi/" + object1.optString("newsFile") + "/mqdefault.jpg",object1.optString("newsurl")));
            }

        }


        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);

        // Caches the header items under the names and keys that the offline path reads back.
        pref.clearsession(getActivity(),"Businessheader");

        pref.saveSharedPreferencesLogList_header(getActivity(),upHData,"Businessheader","Businessheaderdata");

        viewPager.setAdapter(adapter);


        // The counter starts at "1/N"; with no items it keeps its previous text.
        if (upHData.size() > 0) {
            total.setText("1" + "/" + upHData.size());
        }

        // A new listener is set on every header load and replaces the previous one; returning
        // false leaves each event to the ViewPager for paging.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch ( event.getAction() ) {
                    case MotionEvent.ACTION_MOVE:
                        // Keep pull-to-refresh from taking the swipe while paging.
                        mSwipeRefreshLayout.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Re-enable pull-to-refresh.
                        mSwipeRefreshLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_CANCEL: {
                        // Re-enable pull-to-refresh.
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    }
                }
                // Handle viewPager's touch events.
                return false;
            }
        });


    }

    /**
     * Shows cached stories: hides the progress bar, saves the same list back to the cache, then
     * installs the adapter.
     */
    private void parsesessiondata(ArrayList<UP> data)
    {

        if(getActivity()==null)
            return;

        // data here is the parameter, not the static field, so calltab still reads the cache for
        // taps in this state.
        customAdapter = new CustomAdapter2(getActivity().getBaseContext(), data,BusinessFragmnet.this);


        progressBar1.setVisibility(View.GONE);

        pref.clearsession(getActivity(),"business");

        pref.saveSharedPreferencesLogList(getActivity(),data,"business","businessdata");

        mListView.setAdapter(customAdapter);

        MainActivity.video="false";
        customAdapter.notifyDataSetChanged();

        mSwipeRefreshLayout.setRefreshing(false);


    }

    /**
     * Uses the passed list rather than upHData and does not set the counter, so onPageScrolled,
     * which checks upHData, shows no position offline.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> headerdata)
    {

        adapter = new ViewPagerAdaptervideo(getActivity(), headerdata);

        pref.clearsession(getActivity(),"Businessheader");

        pref.saveSharedPreferencesLogList_header(getActivity(),headerdata,"Businessheader","Businessheaderdata");

        viewPager.setAdapter(adapter);


        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch ( event.getAction() ) {
                    case MotionEvent.ACTION_MOVE:
                        // Keep pull-to-refresh from taking the swipe while paging.
                        mSwipeRefreshLayout.setEnabled(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Re-enable pull-to-refresh.
                        mSwipeRefreshLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_CANCEL: {
                        // Re-enable pull-to-refresh.
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    }
                }
                // Handle viewPager's touch events.
                return false;
            }
        });



    }

}
