/*
 * Shows top trending news one card at a time in a ViewPager, with up and down arrow buttons, a
 * page counter and a scrolling breaking-news banner. Creating the view calls send and
 * getbreakingnews, and each queues a Volley GET request. Their callbacks refill the shared list or
 * breakinglist in place, then update the adapter, the counter or the marquee header. The refresh
 * button repeats both requests, onPause and onResume stop and restart the marquee, and calltab
 * opens a chosen item's detail page in a Custom Tab.
 */
package com.zenvania.knews.fragment;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.zenvania.knews.CustomWebView.CustomTabActivityHelper;
import com.zenvania.knews.CustomWebView.WebviewFallback;
import com.zenvania.knews.KnewsApplication;
import com.zenvania.knews.R;
import com.zenvania.knews.adapter.VBean;
import com.zenvania.knews.adapter.VerticlePagerAdapter;
import com.zenvania.knews.helper.AppJsonRequest;
import com.zenvania.knews.util.AppUtils;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragmenttwo extends Fragment {

    ViewPager vpager;
    VerticlePagerAdapter adapter;
    AppJsonRequest appJsonRequest;
    Timer timer;
    StringEntity entity;
    final long DELAY_MS = 1000;
    final long PERIOD_MS = 15000;

    /**
     * Backing list shared with VerticlePagerAdapter; send clears and refills this same object, so
     * the adapter sees new items after notifyDataSetChanged without being recreated.
     */
    List<VBean> list = new ArrayList<>();
    /**
     * Breaking-news titles; the size of this list decides whether the banner row rootx is shown,
     * both after a fetch and in onResume.
     */
    List<String> breakinglist = new ArrayList<>();
    /**
     * Joined banner text built by getbreakingnews and passed to runhead.
     */
    String breakingnews = "";
    ImageView up, down;
    TextView textheader, total;
    RelativeLayout refresh;
    LinearLayout rootx;
    ProgressBar progressBar1;
    FrameLayout root2;

    public static HomeFragmenttwo ins;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Lazily creates one shared instance on first call and returns it afterwards; synchronized so
     * concurrent first calls cannot each create one.
     */
    public static synchronized HomeFragmenttwo getInstance() {
        if (ins == null) {
            ins = new HomeFragmenttwo();
        }
        return ins;
    }

    /**
     * Holds its default null here, and TextView.setEllipsize(null) turns off ellipsizing, which
     * stops the marquee.
     */
    private TextUtils.TruncateAt noneEllipsize;


    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner marquee while paused; onResume restarts it through runhead.
        textheader.setEllipsize(noneEllipsize);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home2, container, false);

        root2=(FrameLayout)view.findViewById(R.id.root2);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        refresh = (RelativeLayout) view.findViewById(R.id.refresh);
        up = (ImageView) view.findViewById(R.id.up);
        down = (ImageView) view.findViewById(R.id.down);
        textheader = (TextView) view.findViewById(R.id.header);
        total = (TextView) view.findViewById(R.id.total);
        rootx=(LinearLayout)view.findViewById(R.id.rootx);
        vpager = (ViewPager) view.findViewById(R.id.vpager);


        // The adapter gets this fragment as well as the list it shares.
        adapter = new VerticlePagerAdapter(getActivity(), list,this);
        vpager.setAdapter(adapter);


        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Does nothing before any news has loaded; at the last index it shows a toast
                // instead of moving.
                if ((list.size() > 0)) {


                    if ((vpager.getCurrentItem() != list.size() - 1)) {

                        vpager.setCurrentItem(vpager.getCurrentItem() + 1);
                        if ((list.size() > 0)) {
                            // onPageScrolled also rewrites this counter, as position + 1, while
                            // the page moves.
                            total.setText(vpager.getCurrentItem() + "/" + list.size());
                        }


                    } else {
                        Toast.makeText(getActivity(), "No More News Available.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((list.size() > 0)) {


                    if ((vpager.getCurrentItem() != 0)) {
                        // Stepping from index 1 to the first page writes the counter as 1/n
                        // directly.
                        if (vpager.getCurrentItem() == 1) {
                            vpager.setCurrentItem(0);

                            if ((list.size() > 0)) {
                                total.setText("1" + "/" + list.size());
                            }


                        } else {
                            vpager.setCurrentItem(vpager.getCurrentItem() - 1);
                            if ((list.size() > 0)) {
                                total.setText(vpager.getCurrentItem() + "/" + list.size());
                            }
                        }


                    } else {
                        Toast.makeText(getActivity(), "No More News Available.", Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        // In onPageScrolled, i is the position of the first visible page; with 10 items, i = 0
        // gives 1/10 and i = 9 gives 10/10.
        vpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.e("cklogg", i + "  " + v + " " + i1);


                if ((list.size() > 0)) {
                    // Last position reported by onPageScrolled.
                    currentPage = i;
                    total.setText((i + 1) + "/" + list.size());
                }

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("ckloggs", i + " ");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.e("ckloggsstate", i + " ");
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-runs both requests; each one replaces its own list only on a successful
                // response.
                send();
                getbreakingnews();

            }
        });


        // Initial load; both requests run asynchronously and their callbacks touch the views bound
        // above, so these calls must stay after the findViewById calls.
        send();
        getbreakingnews();

        return view;
    }


    public void calltab(int pos) {

        // pos must be a valid index into list; the item's id is appended to the detail path.
        String url = "http://www.newsportal.example/detail/" + list.get(pos).getId();
        if (url != null) {
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            // Styles the Custom Tab: primary-colored toolbar, share menu item, page title, close
            // icon, and slide animations for opening and exiting.
            intentBuilder.setToolbarColor(getActivity().getResources().getColor(R.color.colorPrimary));
            intentBuilder.addDefaultShareMenuItem();
            intentBuilder.setShowTitle(true);

            intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getActivity().getResources(), android.R.drawable.ic_menu_close_clear_cancel));
            intentBuilder.setStartAnimations(getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
            intentBuilder.setExitAnimations(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            // Hands the built intent and URL to CustomTabActivityHelper, together with a
            // WebviewFallback instance.
            CustomTabActivityHelper.openCustomTab(getActivity(), intentBuilder.build(), Uri.parse(url), new WebviewFallback());

        }
    }


    int currentPage = 0;


    public void change() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each arrow gets its own freshly loaded Animation instance rather than sharing one
        // object.
        Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        up.startAnimation(slide_up);
        slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        down.startAnimation(slide_up);

        // Uses titles from an earlier fetch; runhead is needed again because onPause cleared the
        // marquee ellipsize.
        if(breakinglist.size()>0){
            rootx.setVisibility(View.VISIBLE);
            runhead(breakingnews);
            change();
        }
        else{
            rootx.setVisibility(View.GONE);
        }



    }


    public void runhead(String s) {

        // With no titles the header is left as it is.
        if (breakinglist.size() > 0) {

            // A TextView marquee only scrolls when the view is single-line and selected, so all
            // three settings are needed.
            textheader.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textheader.setSelected(true);
            textheader.setSingleLine(true);
            // The overload that takes a flag exists from API 24; older devices use the
            // single-argument version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textheader.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT));
            } else {
                textheader.setText(Html.fromHtml(s));
            }
            Animation slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            textheader.startAnimation(slide_up);
        }
    }


    public void send() {


        // The spinner shows and root2 hides while loading; root2 becomes visible again on a failed
        // request or when there is no network.
        progressBar1.setVisibility(View.VISIBLE);
        root2.setVisibility(View.GONE);


        if (AppUtils.checknetwork(getActivity())) {

            String url ="http://203.0.113.10/api/topTrendingHome";

            appJsonRequest = new AppJsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", response.toString());
                    root2.setVisibility(View.GONE);
                    if (progressBar1 != null) {
                        progressBar1.setVisibility(View.GONE);
                    }
                    try {
                        // Parses a fresh copy of the response text; any parse or field failure
                        // falls into the empty catch below.
                        JSONObject jsonObject = new JSONObject(response.toString());

                        // optString returns an empty string when the key is absent, so a missing
                        // flag skips the update; both a string "true" and a boolean true pass, in
                        // any letter case.
                        if (jsonObject.optString("isSuccess").equalsIgnoreCase("true")) {

                            JSONArray jsonArray = jsonObject.optJSONArray("Result");
                            list.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.optJSONObject(i);
                                VBean bean = new VBean();
                                bean.setDesc(c.optString("newsDescription"));
                                bean.setId(c.optString("newsId"));
                                // Image URL is a fixed base path followed by the raw newsFile
                                // value.
                                bean.setImage("http://203.0.113.10/knewsimg/" + c.optString("newsFile"));
                                bean.setType(c.optString("newsType"));
                                bean.setTitle(c.optString("newsTitle"));
                                list.add(bean);
                            }

                            // Only a non-empty result resets the counter to 1/n and refreshes the
                            // pager.
                            if (list.size() > 0 && adapter != null) {
                                total.setText("1" + "/" + list.size());
                                adapter.notifyDataSetChanged();
                                change();
                            }

                        }

                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failure hides the spinner and shows root2, but only when progressBar1 is
                    // bound.
                    if (progressBar1 != null) {
                        progressBar1.setVisibility(View.GONE);
                        root2.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry:
            // 120 s, then 360 s, then 1080 s, for up to three attempts in all.
            int socketTimeout = 120000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
            appJsonRequest.setRetryPolicy(policy);
            // The request goes to the app-wide queue with this tag string.
            KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "UP News22s");

        }else {
            // When offline, no request is made; the user sees a toast and root2 is shown.
            Toast.makeText(getActivity(), "No internet is available", Toast.LENGTH_SHORT).show();
            root2.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Fetches breaking-news titles and rebuilds the banner; it reuses the appJsonRequest field, so
     * whichever request was built last is held there.
     */
    public void getbreakingnews() {


        String url = "http://203.0.113.10/api/breakingnews";

        if (AppUtils.checknetwork(getActivity())) {


            appJsonRequest = new AppJsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("response", response.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());

                        if (jsonObject.optString("isSuccess").equalsIgnoreCase("true")) {

                            JSONArray jsonArray = jsonObject.optJSONArray("Result");
                            // Clears the old titles and text before the loop so that a repeat
                            // fetch replaces them instead of appending.
                            breakinglist.clear();
                            breakingnews = "";

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.optJSONObject(i);

                                breakinglist.add(c.optString("breakingNewsTitle"));
                                // Each title is prefixed with the separator; titles A and B give
                                // "...!  A...!  B".
                                breakingnews = breakingnews + "...!  " + c.optString("breakingNewsTitle");
                            }

                            // Shows the banner row and starts the marquee when at least one title
                            // arrived, and hides the row otherwise.
                            if (breakinglist.size() > 0) {

                                rootx.setVisibility(View.VISIBLE);
                                runhead(breakingnews);

                            } else {

                                rootx.setVisibility(View.GONE);

                            }
                        }

                    } catch (Exception e) {
                        // Parse failures are only logged, and the banner keeps its earlier state.
                        Log.e("cklogg", "" + e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                // Network errors are ignored, so the banner keeps whatever it showed before.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            int socketTimeout = 120000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, 2.0f);
            appJsonRequest.setRetryPolicy(policy);
            // Uses the same retry policy as send and its own queue tag.
            KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "BREAKING_NEWS");
        }else {
            Toast.makeText(getActivity(), "No internet is available", Toast.LENGTH_SHORT).show();
        }


    }


}
