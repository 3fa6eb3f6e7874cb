/*
 * Shows an entertainment news feed: a ListView of items topped by a swipeable ViewPager of
 * trending items. When the network is up, both are loaded from two GET endpoints through the app's
 * Volley request queue; otherwise they come from copies saved in SharedPreferences. Every list
 * that gets rendered, whether fetched or cached, is written back to those saved copies for the
 * next offline start. A string "offline" in the "onclick_manage_ads_envi" preferences records
 * which source filled the list, and calltab reads it to choose between the static data list and a
 * fresh read of the saved list. A static refreshstatus string controls the "No internet
 * connection..." toast.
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
import com.zenvania.knews.CustomAdapter.CustomAdapter8;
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

public class EntertainmentFragment extends Fragment {

    /**
     * Static, so the list from the latest network parse is shared by every instance of this
     * fragment. calltab indexes it when the "offline" flag is "true".
     */
    private static ArrayList<UP> data;
    private TextView emptyView;
    private ListView mListView;
    /**
     * Static. It is replaced with an empty list in each onCreateView and then filled in place by
     * parseHeaderData. The page listener reads its size for the counter text.
     */
    private static ArrayList<UpHeaderNews> upHData;
    public ProgressBar progressBar1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout mainLayout;
    View headerView;
    ViewPager viewPager;
    PagerAdapter adapter;
    TextView total;
    private PopupWindow pwindo;
    Button btnClosePopup;
    private int mListType;
    Button btnCreatePopup;
    private TextView updatePwd;
    String[] rank;
    CustomAdapter8 customAdapter;
    int[] flag;
    /**
     * Set to "true" when a refresh starts and back to "false" after the no-connection toast is
     * shown, so the toast in the error listener fires at most once per refresh.
     */
    public static String refreshstatus = "false";
    String newsUrl;
    AppUtils pref;
    AppJsonRequest appJsonRequest;
    FirebaseAnalytics firebaseAnalytics;
    public static EntertainmentFragment ins;

    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards. It is synchronized so two first calls cannot each create one.
     */
    public static synchronized EntertainmentFragment getInstance() {
        if (ins == null) {
            ins = new EntertainmentFragment();
        }
        return ins;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        pref = new AppUtils();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        // Logs a select-content event with item id 6 and name "Entertainment" every time the view
        // is created.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 6);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Entertainment");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: 20000 is 20 seconds of minimum session and 500 is a
        // half-second timeout.
        firebaseAnalytics.setMinimumSessionDuration(20000);
        firebaseAnalytics.setSessionTimeoutDuration(500);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        mListView = (ListView) rootView.findViewById(R.id.lv_list);
        // The header is inflated with no parent so it can be handed to the ListView as a header
        // row instead of being attached to a container.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout, null, false);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        total = (TextView) headerView.findViewById(R.id.total);
        upHData = new ArrayList<>();

        // Passing false for isSelectable keeps the pager row from being clicked or selected as a
        // list item.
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

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // On the network path the flag is set to "true" before the requests fire, so calltab will
        // index the static data list that parseData builds.
        if (AppUtils.checknetwork(getActivity())) {

            SharedPreferences prfs = getActivity().getSharedPreferences("onclick_manage_ads_envi", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prfs.edit();
            ed.putString("offline", "true");
            ed.commit();

            FetchHeaderData();
            fetchData();
        } else {

            // On the cache path, the saved item and header lists are rendered only when the item
            // list is non-empty. An empty cache renders nothing and leaves the flag unchanged.
            ArrayList<UP> arrayList = pref.loadSharedPreferencesLogList(getActivity(), "enterainment", "enterainmentdata");
            ArrayList<UpHeaderNews> arrayList_header = pref.loadSharedPreferencesLogList_header(getActivity(), "enterainmentheader", "enterainmentheaderdata");

            if (!arrayList.isEmpty()) {
                SharedPreferences prfs = getActivity().getSharedPreferences("onclick_manage_ads_envi", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prfs.edit();
                ed.putString("offline", "false");
                ed.commit();

                parsesessiondata(arrayList);
                parsesessionheaderdata(arrayList_header);
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost visible page. The counter shows position +
                // 1 over the header count; for example, index 2 of 5 pages shows "3/5". It is
                // skipped while upHData is empty.
                Log.e("cklogg", position + "  " + positionOffset + " " + positionOffsetPixels);

                if (upHData.size() > 0) {
                    total.setText((position + 1) + "/" + upHData.size());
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

        return rootView;
    }

    /**
     * position is the tapped row's index in the data list. Type "0" items open the
     * detail page by newsurl; any other type opens the video page by news_id.
     */
    public void calltab(int position) {

        // "offline" is "true" when the list was loaded from the network
        SharedPreferences prfs = getActivity().getSharedPreferences("onclick_manage_ads_envi", Context.MODE_PRIVATE);
        // A missing key defaults to "false", which sends the tap to the saved-list branch.
        String adsstatus = prfs.getString("offline", "false");

        // The static list is used only when the flag is "true" and the list exists. Otherwise the
        // saved list is read again, and position must be a valid index in whichever list is used.
        if (adsstatus.equalsIgnoreCase("true") && data != null) {

            String newid = data.get(position).news_id;
            // A type "0" item opens the detail page with its newsurl appended to the path. Any
            // other type puts news_id into the video page's id query parameter.
            if (data.get(position).news_type.equalsIgnoreCase("0")) {
                String newid2 = data.get(position).getNewsurl();
                newsUrl = "http://www.newsapp.example/detail/" + newid2;
            } else {
                newsUrl = "http://www.newsapp.example/videowatch?id=" + newid;
            }

            // The custom tab gets the primary-colour toolbar, a page title, a stock close icon and
            // slide animations. The WebviewFallback instance is passed to CustomTabActivityHelper
            // as its fallback.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            builder.setShowTitle(true);
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(), Uri.parse(newsUrl), new WebviewFallback());
        } else {
            // The saved list is read from preferences again on every tap in this branch.
            ArrayList<UP> arrayList = pref.loadSharedPreferencesLogList(getActivity(), "enterainment", "enterainmentdata");

            String newid = arrayList.get(position).news_id;
            if (arrayList.get(position).news_type.equalsIgnoreCase("0")) {
                String newid2 = arrayList.get(position).getNewsurl();
                newsUrl = "http://www.newsapp.example/detail/" + newid2;
            } else {
                newsUrl = "http://www.newsapp.example/videowatch?id=" + newid;
            }

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            builder.setShowTitle(true);
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            builder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            CustomTabActivityHelper.openCustomTab(getActivity(), builder.build(), Uri.parse(newsUrl), new WebviewFallback());
        }
    }

    /**
     * With a network, this re-requests both feeds, and their callbacks later stop the spinner.
     * Without one, it re-renders the cache when the cache is non-empty, shows the toast, and stops
     * the spinner itself.
     */
    public void callrefresh() {
        if (AppUtils.checknetwork(getActivity())) {
            refreshstatus = "true";
            mSwipeRefreshLayout.setRefreshing(true);

            SharedPreferences prfs = getActivity().getSharedPreferences("onclick_manage_ads_envi", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prfs.edit();
            ed.putString("offline", "true");
            ed.commit();

            FetchHeaderData();
            fetchData();
        } else {
            refreshstatus = "true";
            mSwipeRefreshLayout.setRefreshing(true);
            ArrayList<UP> arrayList = pref.loadSharedPreferencesLogList(getActivity(), "enterainment", "enterainmentdata");
            ArrayList<UpHeaderNews> arrayList_header = pref.loadSharedPreferencesLogList_header(getActivity(), "enterainmentheader", "enterainmentheaderdata");

            if (!arrayList.isEmpty()) {

                SharedPreferences prfs = getActivity().getSharedPreferences("onclick_manage_ads_envi", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prfs.edit();
                ed.putString("offline", "false");
                ed.commit();

                parsesessiondata(arrayList);
                parsesessionheaderdata(arrayList_header);
            }

            // refreshstatus was set to "true" a few lines above in this branch, so this toast
            // appears on every offline refresh.
            if (refreshstatus.equalsIgnoreCase("true")) {
                Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                refreshstatus = "false";
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requests the trending header items. Success goes to parseHeaderData; an error only stops the
     * swipe spinner and leaves the header as it was.
     */
    private void FetchHeaderData() {
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topTrendingEntertainment", null, new Response.Listener<JSONObject>() {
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
        // 120000 ms is a two-minute initial timeout; the retry count and backoff multiplier stay
        // at Volley's defaults.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        // Both requests in this fragment are queued under the same tag string.
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss6");
    }

    private void fetchData() {
        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/topNewsEntertainment", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                // The progress bar is hidden before parsing, so it stays hidden even if parsing
                // fails.
                progressBar1.setVisibility(View.GONE);
                parseData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast is shown only during a refresh and only while the fragment is
                // attached, since getActivity() returns null after detach.
                if (refreshstatus.equalsIgnoreCase("true") && getActivity() != null) {
                    Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
                    refreshstatus = "false";
                }
                progressBar1.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        DefaultRetryPolicy policy = new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss6");
    }

    private void parseData(JSONObject object) {
        // A new list object is assigned on each parse, so an adapter built earlier keeps the
        // previous list.
        data = new ArrayList<>();
        data.clear();
        JSONArray upData = object.optJSONArray("Result");
        for (int k = 0; k < upData.length(); k++) {
            JSONObject upinJson = upData.optJSONObject(k);
            // Type "0" items get a server image path. Other types get a thumbnail built from
            // newsFile.
            if (upinJson.optString("newsType").equalsIgnoreCase("0")) {
                data.add(new UP(upinJson.optString("newsId"), upinJson.optString("newsTitle"), upinJson.optString("newsDescription"), upinJson.optString("newsType"), "http://203.0.113.10/knewsimg/" + upinJson.optString("newsFile"), upinJson.optString("newsurl")));
            } else {
                data.add(new UP(upinJson.optString("newsId"), upinJson.optString("newsTitle"), upinJson.optString("newsDescription"), upinJson.optString("newsType"), "http://img.youtube.com/vi/" + upinJson.optString("newsFile") + "/mqdefault.jpg", upinJson.optString("newsurl")));
            }
        }

        // The static list has already been rebuilt at this point, so it is updated even when the
        // fragment is detached and nothing is shown.
        if (getActivity() == null)
            return;

        // A new adapter is built on each load and receives this fragment as well as the data.
        customAdapter = new CustomAdapter8(getActivity().getBaseContext(), data, this);
        MainActivity.video = "false";
        mListView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();

        // Clearing and then saving replaces the cached copy instead of adding to it. This copy is
        // what an offline start and calltab's fallback read.
        pref.clearsession(getActivity(), "enterainment");
        pref.saveSharedPreferencesLogList(getActivity(), data, "enterainment", "enterainmentdata");
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void parseHeaderData(JSONObject object) {
        // Cleared in place, so the static field keeps the same list object that a new pager
        // adapter then wraps.
        upHData.clear();
        JSONArray upData = object.optJSONArray("Result");
        for (int k = 0; k < upData.length(); k++) {
            JSONObject upinJson = upData.optJSONObject(k);
            if (upinJson.optString("newsType").equalsIgnoreCase("0")) {
                upHData.add(new UpHeaderNews(upinJson.optString("newsId"), upinJson.optString("newsTitle"), upinJson.optString("newsDescription"), upinJson.optString("newsType"), "http://203.0.113.10/knewsimg/" + upinJson.optString("newsFile"), upinJson.optString("newsurl")));
            } else {
                upHData.add(new UpHeaderNews(upinJson.optString("newsId"), upinJson.optString("newsTitle"), upinJson.optString("newsDescription"), upinJson.optString("newsType"), "http://img.youtube.com/vi/" + upinJson.optString("newsFile") + "/mqdefault.jpg", upinJson.optString("newsurl")));
            }
        }

        adapter = new ViewPagerAdaptervideo(getActivity(), upHData);
        pref.clearsession(getActivity(), "enterainmentheader");
        pref.saveSharedPreferencesLogList_header(getActivity(), upHData, "enterainmentheader", "enterainmentheaderdata");

        viewPager.setAdapter(adapter);
        // The counter is reset to the first page, for example "1/4" for four items. With zero
        // items the text is left as it was.
        if (upHData.size() > 0)
            total.setText("1" + "/" + upHData.size());

        // While a finger moves on the pager, swipe-to-refresh is turned off so horizontal paging
        // is not taken as a pull-down. UP or CANCEL turns it back on. Returning false lets the
        // pager still handle the event.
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

    /**
     * Renders a list loaded from preferences and saves that same list back as the cache. It does
     * not assign the static data field, so calltab keeps using the saved-list branch while the
     * flag is "false".
     */
    private void parsesessiondata(ArrayList<UP> sessiondata) {
        if (getActivity() == null)
            return;

        customAdapter = new CustomAdapter8(getActivity().getBaseContext(), sessiondata, this);
        progressBar1.setVisibility(View.GONE);
        pref.clearsession(getActivity(), "enterainment");
        pref.saveSharedPreferencesLogList(getActivity(), sessiondata, "enterainment", "enterainmentdata");

        mListView.setAdapter(customAdapter);
        MainActivity.video = "false";
        customAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Shows the saved header items in a new pager adapter and rewrites the cache. upHData is not
     * filled here, so the page listener's size check stays false and the counter text is not
     * updated for cached headers.
     */
    private void parsesessionheaderdata(ArrayList<UpHeaderNews> arrayList_header) {
        adapter = new ViewPagerAdaptervideo(getActivity(), arrayList_header);
        pref.clearsession(getActivity(), "enterainmentheader");
        pref.saveSharedPreferencesLogList_header(getActivity(), arrayList_header, "enterainmentheader", "enterainmentheaderdata");

        viewPager.setAdapter(adapter);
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
