/*
 * Plays a live stream in an embedded YouTube player. onCreate starts LiveApi to fetch the current
 * live link. Meanwhile the player's onReady plays the video id cached in the "KnewsLive"
 * preferences. When the fetch succeeds, onPostExecute saves the new id there and loads it into the
 * player. The full-screen listener switches orientation, system UI and toolbar visibility
 * together, and onBackPressed reads the toolbar's visibility to decide between leaving full screen
 * and finishing.
 */
package com.zenvania.knews.livetv;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenvania.knews.R;
import com.pierfrancescosoffritti.youtubeplayer.AbstractYouTubeListener;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class Youtube_LiveTV extends AppCompatActivity{
    private FullScreenManager fullScreenManager;
    public YouTubePlayerView youTubePlayerView;
    Toolbar toolbar;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permissive policy covers the connection calls (response code, input and error
        // streams) that LiveApi.onPostExecute makes on the main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        setContentView(R.layout.activity_youtubeplayer);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // The back arrow goes through onBackPressed, so in full screen it leaves full screen
            // instead of closing the activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }catch (Exception e){

        }

        // The fetch and the player start independently, so the player may first play the cached id
        // and then switch when onPostExecute loads the fresh one.
        LiveApi liveApi=new LiveApi();
        liveApi.execute();

        // create object of our full screen manager
        fullScreenManager=new FullScreenManager(this);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        youTubePlayerView.initialize(new AbstractYouTubeListener() {
            @Override
            public void onReady() {

                // The stored value is the id saved by the last successful LiveApi run, possibly
                // from an earlier session.
                SharedPreferences myPrefs = getSharedPreferences("KnewsLive", MODE_PRIVATE);
                String url = myPrefs.getString("url","");
                youTubePlayerView.loadVideo(url, 0);

            }
        }, true);

        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Hiding the toolbar here is what marks the activity as full screen for
                // onBackPressed. The manager was built with no extra views, so it only changes the
                // system UI flags.
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenManager.enterFullScreen();
                toolbar.setVisibility(View.GONE);
                youTubePlayerView.setCustomActionRight(ContextCompat.getDrawable(Youtube_LiveTV.this, R.drawable.ic_pause_36dp), null);
            }
            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenManager.exitFullScreen();
                toolbar.setVisibility(View.VISIBLE);
                youTubePlayerView.setCustomActionRight(ContextCompat.getDrawable(Youtube_LiveTV.this, R.drawable.ic_pause_36dp), null);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after the activity's own teardown so it does not outlive the
        // activity.
        youTubePlayerView.release();
    }
    @Override
    public void onBackPressed() {
        // Toolbar visibility stands in for full-screen state: visible means windowed, so back
        // finishes; hidden means full screen, so back triggers the exit listener, which restores
        // portrait and the toolbar.
        if (toolbar.getVisibility() == View.VISIBLE) {
            finish();

        } else{
            youTubePlayerView.exitFullScreen();
        }

    }
    class LiveApi extends AsyncTask<String, String, String> {

        /**
         * Kept as a field so onPostExecute can read the status code and error stream after
         * doInBackground returns.
         */
        public HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                URL url = new URL("http://203.0.113.10/api/liveTV");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                // The connect timeout is 10 seconds (10 * 1000 ms); reading uses the connection's
                // default.
                httpURLConnection.setConnectTimeout(10 * 1000);
                httpURLConnection.connect();
                // The first line of the body is read here, off the main thread; onPostExecute
                // parses it.
                return new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream())).readLine();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e("erropop",e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("erropop",e.toString());
            }

            // Null here means the request failed, yet onPostExecute still queries the same
            // connection for its status.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // Any 2xx status (for example 200 or 204) takes the parsing path; 404 or 500 go to
                // the error branch.
                if (httpURLConnection.getResponseCode()>=HttpURLConnection.HTTP_OK && httpURLConnection.getResponseCode()<=299) {
                    // This reader is only logged and closed; the body that gets parsed is the line
                    // already returned as result.
                    BufferedReader br = new BufferedReader(new InputStreamReader((httpURLConnection.getInputStream())));
                    StringBuffer sb = new StringBuffer("");
                    // A null result leaves the buffer empty, so JSONObject throws and the catch
                    // below only logs it.
                    if (result != null) {
                        sb.append(result);
                    }
                    try {
                        JSONObject json = new JSONObject(sb.toString());
                        String link = null;
                        // optString yields an empty string for a missing flag, so anything other
                        // than the string "true" skips loading.
                        if (json.optString("isSuccess").equals("true")) {
                            JSONObject json1 = json.optJSONObject("Result");
                            link = json1.optString("liveurl");
                            // the video id is the part after "=" in the live url
                            String[] parts = link.split("=");
                            if (parts != null) {
                                SharedPreferences myPrefs = getSharedPreferences("KnewsLive",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = myPrefs.edit();
                                editor.putString("url", parts[1]);
                                // commit writes synchronously, so the read-back just after returns
                                // the id that was stored.
                                editor.commit();
                                Log.e("sasdd",parts[1] + "-ersassdasdasdror code");
                                SharedPreferences myPrefs1 = getSharedPreferences("KnewsLive", MODE_PRIVATE);
                                String url1 = myPrefs1.getString("url","");
                                youTubePlayerView.loadVideo(url1, 0);

                            }
                        }
                    }catch (Exception e){
                        Log.e("sasdd",e.toString() + "-error code");
                    }

                    Log.e("sasdd",sb.toString() + "-error code" + httpURLConnection.getResponseCode());
                    Log.e("popeeuoss",br.toString() + "-error code" + httpURLConnection.getResponseCode());

                    br.close();
                } else {
                    // When no error stream exists, an empty stream is used so readLine returns
                    // null rather than failing.
                    BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream() != null ? httpURLConnection.getErrorStream() : new ByteArrayInputStream(new byte[0])));
                    StringBuffer sb = new StringBuffer("");
                    String ss = br.readLine();
                    if (ss != null) {
                        sb.append(ss);
                    }
                    // Status 500 and status 80 get the server message; every other non-2xx status,
                    // such as 404, gets the connectivity message.
                    if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR){
                        Toast.makeText(getApplicationContext(),"Server is not responding! Sorry try again later..",Toast.LENGTH_LONG).show();

                    }else if(httpURLConnection.getResponseCode() == 80){
                        Toast.makeText(getApplicationContext() ,"Server is not responding! Sorry try again later..",Toast.LENGTH_LONG).show();

                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Please check Internet Connection...",Toast.LENGTH_LONG).show();

                    }
                    Log.e("erropopddpk",br.toString() + "-error code" + httpURLConnection.getResponseCode());
                    Log.e("erropaaopv",sb.toString() + "-error code" + httpURLConnection.getResponseCode());
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("ddd",e.toString());
            }
        }
    }
}
