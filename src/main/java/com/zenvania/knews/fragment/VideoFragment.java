/*
 * Shows a list of news and video items with a header pager above it. The list comes from a JSON
 * endpoint when the network is up, or from a SharedPreferences cache when it is not. Before
 * choosing a source, onCreateView and callrefresh write an "offline" flag in the
 * "onclick_manage_ads_video" preferences. parseData fills the static list and rewrites the cache,
 * while parsesessiondata rebinds a cached list. Item taps read the flag to decide whether to take
 * the item from the static list or from the cache, then open its page in a custom tab.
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
import android.widget.AdapterView;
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
import com.zenvania.knews.model.UP;
import com.zenvania.knews.model.UpHeaderNews;
import com.zenvania.knews.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends Fragment {

	PagerAdapter adapter;
	private ListView mListView;
	/**
	 * Static, and replaced by an empty list on every onCreateView; parseHeaderData clears and
	 * refills this same object and hands it to the pager adapter, which keeps the reference.
	 */
	private static ArrayList<UpHeaderNews> upHData;
	FirebaseAnalytics firebaseAnalytics;
	private TextView emptyView;
	AppJsonRequest appJsonRequest;
	Button btnClosePopup ;
	Button btnCreatePopup;
	private TextView updatePwd;
	private PopupWindow pwindo;
	private int mListType;
	int[] flag;
	String[] rank;
	public ProgressBar progressBar1;
	/**
	 * Static and null until the first network parse. The click handler reads it only while
	 * "offline" is "true", which is set just before a network fetch, and it has been filled.
	 */
	private static ArrayList<UP> data;
	CustomAdaptertwo customAdapter;
	View  headerView;
	ViewPager viewPager;
	AppUtils pref;
	/**
	 * Static: "true" from the start of a pull-to-refresh until the "No internet connection..."
	 * toast has been shown, which then resets it to "false".
	 */
	private static String refreshstatus="false";
	SwipeRefreshLayout mSwipeRefreshLayout;
	LinearLayout mainLayout;
	public static VideoFragment ins;
	String newsUrl;
	/**
	 * Lazily creates one shared instance; synchronized so that two first calls racing each other
	 * cannot each create one.
	 */
	public static synchronized VideoFragment getInstance(){
		if(ins == null){
			ins = new VideoFragment();
		}
		return ins;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home , container, false);

		pref=new AppUtils();
		firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

		// Logs a SELECT_CONTENT analytics event each time the view is built, with item id 11 and
		// name "Video".
		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 11);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Video");
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		firebaseAnalytics.setAnalyticsCollectionEnabled(true);
		// Sessions count only after 20000 ms (20 s) of activity and end after 500 ms in the
		// background.
		firebaseAnalytics.setMinimumSessionDuration(20000);
		firebaseAnalytics.setSessionTimeoutDuration(500);

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
		progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		mListView = (ListView) rootView.findViewById(R.id.lv_list);
		LayoutInflater inflater1 = LayoutInflater.from(getActivity());
		headerView = inflater1.inflate(R.layout.header_layout, null, false);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		upHData = new ArrayList<>();
		mListView.setDividerHeight(2);
		mListView.setClickable(true);
		mListView.setBackgroundColor(getResources().getColor(R.color.white));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// "offline" is "true" when the list was loaded from the network, "false" when restored from the cache
				String offine=getActivity().getSharedPreferences("onclick_manage_ads_video", Context.MODE_PRIVATE). getString("offline", "false");
				if (offine.equalsIgnoreCase("true") && data != null) {

					// News type "0" opens the detail page URL; any other type opens the
					// video-watch URL with the same id.
					String newsId = data.get(position).news_id;
					if(data.get(position).news_type.equalsIgnoreCase("0")) {
						newsUrl = "http://www.portal.example/detail/" + newsId;
					}else {
						newsUrl = "http://www.portal.example/videowatch?id=" + newsId;
					}
					CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
					intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimary));
					intentBuilder.setShowTitle(true);
					intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_close_clear_cancel));
					intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
					intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					CustomTabActivityHelper.openCustomTab(getActivity(), intentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());
				} else {

					// Reloads the cached list on every tap, and this local shadows the static
					// field. The position must be in range of the cache, which parsesessiondata
					// wrote from the list that is currently bound.
					ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(), "video", "videodata");

					String newsId = data.get(position).news_id;
					if(data.get(position).news_type.equalsIgnoreCase("0")) {
						newsUrl = "http://www.portal.example/detail/" + newsId;
					}else {
						newsUrl = "http://www.portal.example/videowatch?id=" + newsId;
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
		});


		// A pull gesture goes through callrefresh, the same source choice that first load makes.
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
		// The "offline" flag is written before the fetch starts. An item tapped while the fetch is
		// in flight, before the static data is filled, reads the cache.
		if(AppUtils.checknetwork(getActivity())) {

			SharedPreferences.Editor editor10 = getActivity().getSharedPreferences("onclick_manage_ads_video", Context.MODE_PRIVATE).edit();
			editor10.putString("offline", "true");
			editor10.commit();

			fetchData();
		}else {
			// An empty cached list binds nothing and leaves the flag as it was, so the progress
			// bar stays as inflated.
			ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(), "video", "videodata");
			ArrayList<UpHeaderNews> headerdata = pref.loadSharedPreferencesLogList_header(getActivity(), "videoheader", "videoheaderdata");

			if (!data.isEmpty()) {
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("onclick_manage_ads_video", Context.MODE_PRIVATE).edit();
				editor.putString("offline", "false");
				editor.commit();
				parsesessiondata(data);
				parsesessionheaderdata(headerdata);

			}
		}

		return rootView;
	}

	/**
	 * Both branches show the spinner and mark the refresh as pending. The online branch leaves it
	 * to the request listeners to stop the spinner. The offline branch rebinds the cache, shows
	 * the toast and stops the spinner itself.
	 */
	public void callrefresh(){
		if(AppUtils.checknetwork(getActivity())) {
			mSwipeRefreshLayout.setRefreshing(true);
			refreshstatus="true";
			SharedPreferences.Editor editor10 = getActivity().getSharedPreferences("onclick_manage_ads_video", Context.MODE_PRIVATE).edit();
			editor10.putString("offline", "true");
			editor10.commit();
			fetchData();
		}else {
			mSwipeRefreshLayout.setRefreshing(true);
			refreshstatus="true";

			ArrayList<UP> data = pref.loadSharedPreferencesLogList(getActivity(), "video", "videodata");
			ArrayList<UpHeaderNews> headerdata = pref.loadSharedPreferencesLogList_header(getActivity(), "videoheader", "videoheaderdata");

			if (!data.isEmpty()) {
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("onclick_manage_ads_video", Context.MODE_PRIVATE).edit();
				editor.putString("offline", "false");
				editor.commit();
				parsesessiondata(data);
				parsesessionheaderdata(headerdata);

			}

			// refreshstatus was set to "true" a few lines above, so this branch shows the toast
			// each time and then resets the flag.
			if(refreshstatus.equalsIgnoreCase("true")){
				Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
				refreshstatus="false";
			}
			mSwipeRefreshLayout.setRefreshing(false);
		}

	}

	/**
	 * Requests the header items and passes a response to parseHeaderData; an error only stops the
	 * refresh spinner.
	 */
	private void FetchHeaderData() {
		appJsonRequest = new AppJsonRequest(Request.Method.GET,
				"http://203.0.113.10/api/topTrendingVideo"
				, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				Log.e("response", response.toString());
				parseHeaderData(response);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error", error.toString());
				Log.e("errorssssssssssssss", error.toString());
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		// Each attempt waits up to 120000 ms (2 minutes) and uses Volley's default retry count and
		// backoff multiplier.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		appJsonRequest.setRetryPolicy(policy);
		// Both requests in this class go into the application's queue under the same tag, "UP
		// Newss1".
		KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss1");
	}

	private void fetchData() {
		appJsonRequest = new AppJsonRequest(Request.Method.GET,
				"http://203.0.113.10/api/topNewsVideo"
				, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				Log.e("response", response.toString());
				// Hides the progress bar and stops the spinner before parsing, so they clear even
				// when the response yields no items.
				progressBar1.setVisibility(View.GONE);
				mSwipeRefreshLayout.setRefreshing(false);
				parseData(response);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				// The callback can arrive after the fragment has detached, so the toast needs a
				// live activity; it shows only for a refresh the user started.
				if(refreshstatus.equalsIgnoreCase("true") && getActivity() != null){
					Toast.makeText(getActivity(), "No internet connection...", Toast.LENGTH_SHORT).show();
					refreshstatus="false";
				}

				Log.e("error", error.toString());
				Log.e("errorssssssssssssss", error.toString());
				progressBar1.setVisibility(View.GONE);
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		DefaultRetryPolicy policy = new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		appJsonRequest.setRetryPolicy(policy);
		KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP Newss1");
	}

	/**
	 * Builds a fresh list into the static field, so later taps in the "offline" = "true" state see
	 * the new items. Items are added only when "isSuccess" reads "true" in any letter case. Type
	 * "0" items get an image URL from the server's image path plus newsFile; other types get a
	 * thumbnail URL with newsFile placed in its path.
	 */
	private  void parseData(JSONObject jsonObject) {
		data = new ArrayList<UP>();

		data.clear();
		String status = jsonObject.optString("isSuccess");
		if (status.equalsIgnoreCase("true")) {
			JSONArray array = jsonObject.optJSONArray("Result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if(object.optString("newsType").equalsIgnoreCase("0")){

					data.add(new UP(object.optString("newsId"), object.optString
							("newsTitle"), object.optString("newsDescription") ,object.optString("newsType")
							, "http://203.0.113.10/newsimg/" + object.optString("newsFile"), object.optString("newsurl")));

				}else {

					data.add(new UP(object.optString("newsId"), object.optString
							("newsTitle"), object.optString("newsDescription") , object.optString("newsType")
							, "http://img.youtube.com/vi/" + object.optString("newsFile") + "/mqdefault.jpg", object.optString("newsurl")));

				}
			}
		}

		// A detached fragment returns here, leaving the static list filled but neither shown nor
		// cached.
		if(getActivity()==null)
			return;
		// With zero parsed items, for example when "isSuccess" is "false", the previous adapter
		// and cache stay as they were.
		if(data.size()>0){
			customAdapter = new CustomAdaptertwo(getActivity().getBaseContext(),data);

			// The cache is cleared before saving, so it holds only this response;
			// MainActivity.video is set to "true" here, while the cache path sets "false".
			pref.clearsession(getActivity(),"video");
			pref.saveSharedPreferencesLogList(getActivity(), data, "video", "videodata");
			MainActivity.video="true";
			mListView.setAdapter(customAdapter);
			customAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike parseData, this does not check "isSuccess". It clears and refills the shared header
	 * list, then rebuilds the pager adapter, rewrites the header cache and installs the touch
	 * handling.
	 */
	private  void parseHeaderData(JSONObject jsonObject) {
		upHData.clear();
		JSONArray array = jsonObject.optJSONArray("Result");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);

			if(object.optString("newsType").equalsIgnoreCase("0")){

				upHData.add(new UpHeaderNews(object.optString("newsId"), object.optString
						("newsTitle"), object.optString("newsDescription") , object.optString("newsType")
						, "http://203.0.113.10/newsimg/" + object.optString("newsFile"), object.optString("newsurl")));

			}else {

				upHData.add(new UpHeaderNews(object.optString("newsId"), object.optString
						("newsTitle"), object.optString("newsDescription") , object.optString("newsType")
						, "http://img.youtube.com/vi/" + object.optString("newsFile") + "/mqdefault.jpg", object.optString("newsurl")));

			}
		}
		adapter = new ViewPagerAdaptervideo(getActivity(),upHData);

		pref.clearsession(getActivity(),"videoheader");
		pref.saveSharedPreferencesLogList_header(getActivity(), upHData, "videoheader", "videoheaderdata");
		viewPager.setAdapter(adapter);

		// keep pull-to-refresh from stealing horizontal swipes on the pager
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A horizontal drag disables the refresh layout, and lifting or cancelling the
				// gesture enables it again.
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						mSwipeRefreshLayout.setEnabled(false);
						break;
					case MotionEvent.ACTION_UP:
						mSwipeRefreshLayout.setEnabled(true);
						break;
					case MotionEvent.ACTION_CANCEL:
						mSwipeRefreshLayout.setEnabled(true);
						break;
					default:
						break;
				}
				// Returning false leaves the event unconsumed, so the pager still receives it and
				// scrolls.
				return false;
			}
		});

	}


	/**
	 * Binds a list taken from the cache. It clears the cache and saves the same list back, marks
	 * MainActivity.video "false", and stops the spinner for the refresh path.
	 */
	private void parsesessiondata(ArrayList<UP> data) {

		if(getActivity()==null)
			return;
		customAdapter = new CustomAdaptertwo(getActivity().getBaseContext(),data);

		progressBar1.setVisibility(View.GONE);

		pref.clearsession(getActivity(),"video");
		pref.saveSharedPreferencesLogList(getActivity(), data, "video", "videodata");


		mListView.setAdapter(customAdapter);
		MainActivity.video="false";
		customAdapter.notifyDataSetChanged();


		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Returns without binding if the pager view does not exist yet or no header list was loaded.
	 */
	private void parsesessionheaderdata(ArrayList<UpHeaderNews> upHData) {
		if(viewPager==null)
			return;
		if(upHData==null)
			return;

		// The adapter keeps this cached list by reference, the same way the network path keeps the
		// static list.
		adapter = new ViewPagerAdaptervideo(getActivity(),upHData);

		pref.clearsession(getActivity(),"videoheader");
		pref.saveSharedPreferencesLogList_header(getActivity(), upHData, "videoheader", "videoheaderdata");
		viewPager.setAdapter(adapter);

		// Gives cached headers the same refresh-versus-swipe handling as parseHeaderData.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						mSwipeRefreshLayout.setEnabled(false);
						break;
					case MotionEvent.ACTION_UP:
						mSwipeRefreshLayout.setEnabled(true);
						break;
					case MotionEvent.ACTION_CANCEL:
						mSwipeRefreshLayout.setEnabled(true);
						break;
					default:
						break;
				}
				return false;
			}
		});
	}




}
