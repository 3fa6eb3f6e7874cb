/*
 * Runs the app's main screen: a TabFragment pager of news categories, a side menu list that
 * switches pager pages, a floating mini video player that can be dragged and pinch-resized, and
 * buttons that open other screens. onCreate looks up the views, creates the ExoPlayer instance for
 * an RTMP stream, starts LiveApi in the background to store a live stream value in preferences,
 * and asks for location permissions. The location button reverse-geocodes the device position and
 * relabels or selects a pager tab through TabFragment. Lifecycle callbacks pause and resume
 * playback and reset checkThreadStart, which gates the long-press jump to the MultipleImage
 * screen. The two touch listeners on the mini player share the fields x, y, dx, dy, mode and
 * oldDist, so a gesture started on either view continues from the same state.
 */
package com.zenvania.knews.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.zenvania.knews.livetv.Youtube_LiveTV;
import com.zenvania.knews.FlipperAdapter.SliderUtils;
import com.zenvania.knews.R;
import com.zenvania.knews.fragment.TabFragment;
import com.zenvania.knews.helper.ListAdapter;
import com.zenvania.knews.multipleimagepicker.MultipleImage;
import com.zenvania.knews.service.LocationTrack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Registers itself in onCreate as the menu adapter's item click listener and as the search box's
 * query listener, so both kinds of callback arrive on this activity.
 */
public class  MainActivity extends AppCompatActivity implements ListAdapter.OnItemViewClickListener, SearchView.OnQueryTextListener, View.OnTouchListener {

    public static final String TAG = MainActivity.class.getSimpleName();
    TabFragment tab;
    /**
     * Static reference returned by getInstance; other classes can reach the activity through it
     * without holding their own reference.
     */
    public static MainActivity sMainActivity;
    SearchView editsearch;
    ListView Listview;
    List<SliderUtils> sliderImg8;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    public Vibrator vibrator;
    Thread splashTread;
    /**
     * Set to 1 by moveToNextScreen when it opens the next screen and to 0 when the gate is already
     * closed.
     */
    int count;
    private long then;
    public Handler handler;
    public static String video = "false";
    ImageView searchview,closebtn,pause,resize,play;
    private List<Integer> mImgList8;
    private List<SliderUtils> strings;
     SimpleExoPlayer player;
    /**
     * Becomes true once the user taps the location button, just before the reverse geocoding in
     * getdata_fromlocation runs.
     */
    public boolean GPSStatus = false ;
    ImageView location;
    LinearLayout rootcon;

    RelativeLayout header;
    RelativeLayout miniPlayer;
    PlayerView playerView;
    private LinearLayoutManager mLayoutManager;
    FragmentTransaction xfragmentTransaction;

    ImageView sspss,lk_profile_menu,lk_profile_filter_btn;
    LocationTrack locationTrack;
    /**
     * Static so code outside this activity can reach the text view; onCreate also gives it the
     * long-press listener that opens MultipleImage.
     */
    public static TextView textView2;
    /**
     * Gate that lets the long-press action open MultipleImage at most once per visible period:
     * onStart and onCreate set it to true, and onPause and each successful launch set it to false.
     */
    public boolean checkThreadStart = true;
    ViewGroup mRrootLayout;
    int _xDelta;
    int _yDelta;
    boolean isSuccess2;

    /**
     * Returns whatever is currently stored in the static sMainActivity field.
     */
    public static MainActivity getInstance() {
        return sMainActivity;
    }
    /**
     * Posts a system notification with the given title and body; tapping it opens DetailActivity
     * with Url passed as the "newsUrl" extra.
     */
    public void makepush(String Url,String title,String body)
    {
        Intent notificationIntent = new Intent(this, DetailActivity.class);
        notificationIntent.putExtra("newsUrl",Url);
        // CLEAR_TOP makes an existing DetailActivity instance lower in the task come to the front,
        // and the activities above it are finished.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(DetailActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and swaps in the newest
        // extras, so an older notification's tap opens the latest URL.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        // The ID is fixed, so each new call replaces the notification posted before instead of
        // adding a second one.
        int notifyID = 13;

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.knews_logo);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setTicker("New Message Alert...");
        notificationBuilder.setSmallIcon(R.mipmap.setting);
        notificationBuilder.setLargeIcon(bm);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setColor(Color.RED);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setWhen(System.currentTimeMillis());
        // setDefaults asks for the platform's default sound and vibration on top of the explicit
        // sound URI set above.
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        notificationBuilder.setContentIntent(notificationPendingIntent);


        NotificationCompat.InboxStyle s=new NotificationCompat.InboxStyle();
        s.setBigContentTitle(title);
        s.setSummaryText(body);
        notificationBuilder.setStyle(s);
        // The style's build() returns the notification of the builder it is attached to, so every
        // setting made on notificationBuilder above is included.
        Notification notification=s.build();

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifyID , notification);
    }


    /**
     * Menu labels handed to ListAdapter; onItemViewClick uses a row's position as the pager page
     * index, so this order has to follow the tab order in TabFragment.
     */
    String[] nearby_values = {"होम","देश","उत्तर प्रदेश","उत्तराखंड","दिल्ली","मनोरंजन","टेक्नोलॉजी","बिजनेस","स्वास्थ्य","खेल","वीडियो"};
    ArrayList<String> values = new ArrayList<>();

    /**
     * Fires 2000 ms after a finger touches textView2, unless the finger lifts or the gesture is
     * cancelled first, which removes it from the handler.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkThreadStart) {
                Intent intent = new Intent(MainActivity.this, MultipleImage.class);
                MainActivity.this.startActivity(intent);
                vibrator.vibrate(100);
                checkThreadStart = false;
                // Drops any other queued copy of this runnable so one long press never opens the
                // screen twice.
                handler.removeCallbacks(mRunnable);
            }
        }
    };
    /**
     * Gesture state shared by both mini player touch listeners: DRAG after the first finger goes
     * down, ZOOM after a second finger lands more than 10 px away from the first.
     */
    private int mode = ZOOM;
    /**
     * Raw screen position of the current touch (x, y) and the offset from the finger to the
     * player's top-left margin (dx, dy), recorded at ACTION_DOWN.
     */
    float dx = 0, dy = 0, x = 0, y = 0,scale2 =0,newRot;
    /**
     * Finger spacing when the second pointer went down; each pinch scale is computed relative to
     * this distance.
     */
    private float oldDist = 1f;
    DisplayMetrics metrics;
    RelativeLayout.LayoutParams layoutParams;
    private float d = 0.0f;
    float scalediff;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int STORAGE_PERMISSION_CODE = 23;
    Context context;
    private boolean splashLoaded = true;
    private int longClickDuration = 3000;
    private final static int ALL_PERMISSIONS_RESULT = 101;
    private ArrayList<String> permissionsToRequest;
    private ArrayList<String> permissionsRejected = new ArrayList<>();
    private ArrayList<String> permissions = new ArrayList<>();



    /**
     * Returns the subset of wanted permissions that hasPermission reports as not granted, keeping
     * their order; an empty input gives an empty list.
     */
    private ArrayList<String> findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList<String> result = new ArrayList<>();

        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * On API 23 and above it asks the system whether the permission is granted; on older versions
     * it always returns true because permissions were granted at install time.
     */
    private boolean hasPermission(String permission) {
        if (canMakeSmores() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }

    /**
     * True only for API 23 (Marshmallow) and newer, the first versions with runtime permission
     * requests.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ALL_PERMISSIONS_RESULT:
                for (String perms : permissionsToRequest) {
                    if (!hasPermission(perms)) {
                        permissionsRejected.add(perms);
                    }
                }

                // When something was rejected and the system says a rationale should be shown for
                // the first rejected item, a dialog offers to ask again; if the user tapped "don't
                // ask again" no rationale is shown and nothing further happens.
                if (permissionsRejected.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(permissionsRejected.get(0))) {
                            showMessageOKCancel("These permissions are mandatory for the application. Please allow access.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                // Asks again for everything collected in
                                                // permissionsRejected, using the same request code
                                                // so the answer comes back to this method.
                                                requestPermissions(permissionsRejected.toArray(new String[permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                            }
                                        }
                                    });
                            // Returns while the dialog is open; the user's choice is handled later
                            // by the dialog's listener.
                            return;
                        }
                    }
                }

                break;
        }
    }

    /**
     * Shows a two-button dialog; OK runs okListener, and Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * True during the two seconds after the first back press; a second press within that window
     * lets the activity close.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationTrack != null) {
            locationTrack.stopListener();
        }
        player.release();
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, e.g. fingers at (0,0) and (30,40) give
        // 50; the event must carry at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);

    }
    /**
     * Calculate the degree to be rotated by.
     *
     * @param event
     * @return Degrees
     */
    private float rotation(MotionEvent event) {
        // atan2 of the pointer difference gives an angle in (-180, 180]; for pointer 0 at (0,0)
        // and pointer 1 at (10,10) the difference is (-10,-10) and the result is -135 degrees.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }


    /**
     * Multiplies px by densityDpi/160, so 10 at 480 dpi returns 30 and at 160 dpi returns the
     * input unchanged.
     */
    public float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px*(metrics.densityDpi/160f);


        return dp;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up every view and listener, creates the player, starts the live stream lookup and
        // location permission flow, and loads TabFragment into the main container.
        super.onCreate(savedInstanceState);
        checkThreadStart = true;
        Log.e(TAG, "Main activity called >>>>>>>>> ");


        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // blocking disk or network calls on the main thread are not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Setup our activity layout
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The title bar request above has to come before setContentView; the framework rejects
        // window features requested after content is set.
        setContentView(R.layout.activity_main);


        location = findViewById(R.id.location);
        textView2 = findViewById(R.id.textView2);
        context = this;

        header = (RelativeLayout)findViewById(R.id.header);
        miniPlayer = (RelativeLayout)findViewById(R.id.demoo);
        playerView = (PlayerView) findViewById(R.id.simple_player);
        closebtn = (ImageView)findViewById(R.id.closebtn);
        resize = (ImageView)findViewById(R.id.resize);
        play = (ImageView)findViewById(R.id.play);
        pause = (ImageView)findViewById(R.id.pause);
        rootcon = (LinearLayout)findViewById(R.id.rootcon);
        // Runs after playerView is looked up, because initplayer binds the new player to that
        // view.
        initplayer();

        metrics = getResources().getDisplayMetrics();
        // 15 dp turned into pixels by the display density, e.g. density 3.0 gives a 45 px tall
        // icon.
        closebtn.getLayoutParams().height = (int) (metrics.density * 15);
        resize.getLayoutParams().height = (int) (metrics.density * 15);
        play.getLayoutParams().height = (int) (metrics.density * 15);
        pause.getLayoutParams().height = (int) (metrics.density * 15);
        rootcon.setPadding(22,0,22,0);
        // With a timeout of zero the controller does not hide itself, so the explicit
        // hideController calls in the touch and click handlers keep it out of sight.
        playerView.setControllerShowTimeoutMs(0);
        // Stops and frees the player and hides the floating window; the player field keeps the
        // released instance.
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.stop();
                player.release();
                miniPlayer.setVisibility(View.GONE);

            }
        });

        // Pauses the inline player before opening the full-screen Exo_Video screen.
        resize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setPlayWhenReady(false);
                Intent intent = new Intent(MainActivity.this,Exo_Video.class);
                startActivity(intent);
            }
        });
        // The visible icon tracks the state: play visible means the stream is playing, pause
        // visible means it is paused, so a tap flips both the icon and setPlayWhenReady.
        rootcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (play.getVisibility() != View.VISIBLE)
                {
                    play.setVisibility(View.VISIBLE);
                    pause.setVisibility(View.GONE);
                    player.setPlayWhenReady(true);
                    playerView.hideController();
                }
                else
                {
                    play.setVisibility(View.GONE);
                    pause.setVisibility(View.VISIBLE);
                    player.setPlayWhenReady(false);
                    playerView.hideController();
                }
            }
        });
        // Moves the mini player window with one finger and resizes it with two, storing the result
        // in its RelativeLayout margins and scale.
        miniPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                playerView.hideController();
                final RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                x = event.getRawX();
                y = event.getRawY();
                // ACTION_MASK strips the pointer index bits so ACTION_POINTER_DOWN matches no
                // matter which finger went down.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        // Offset between the finger and the window's top-left margin, e.g. a touch
                        // at raw x 300 on a window with left margin 100 gives dx 200.
                        dx = event.getRawX() - lParams.leftMargin;
                        dy = event.getRawY() - lParams.topMargin;
                        mode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:

                        // A second finger closer than 10 px to the first is ignored and the mode
                        // stays as it was, which avoids dividing by a tiny distance later.
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            mode = ZOOM;

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // With dx 200 from the example above, dragging to raw x 350 sets
                        // leftMargin to 150; right and bottom margins are zeroed so only left and
                        // top position the window.
                        if (mode == DRAG)
                        {

                            lParams.leftMargin = (int) (x - dx);
                            lParams.topMargin = (int) (y - dy);
                            lParams.rightMargin = 0;
                            lParams.bottomMargin = 0;
                            v.setLayoutParams(lParams);


                        }
                        else if (mode == ZOOM)
                        {
                            if (event.getPointerCount() == 2)
                            {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // The new scale builds on the current one: oldDist 100,
                                    // newDist 150 and scaleX 1.2 give 1.8.
                                    float scale = (newDist / oldDist) * v.getScaleX();
                                    Log.e("sssssssss",scale+"--"+newDist+"--"+v.getScaleX());
                                    // A scale is applied only when it stays strictly between 1 and
                                    // 2.5; with scaleX 2.0 and the same 1.5 ratio the result 3.0
                                    // is dropped and the size does not change.
                                    if (scale > 1 && scale < 2.5)
                                    {
                                        scalediff = scale;
                                        v.setScaleX(scale);
                                        v.setScaleY(scale);
                                        // The scale cast to int becomes the header padding in
                                        // pixels, e.g. 1.8 gives 1 px on the left, top and right.
                                        header.setPadding((int)scale,(int)scale,(int)scale,0);
                                        if (scale > 3)
                                        {
                                            closebtn.setScaleX(0.7f);
                                            closebtn.setScaleY(0.7f);
                                            resize.setScaleX(0.7f);
                                            resize.setScaleY(0.7f);
                                            rootcon.setScaleX(0.7f);
                                            rootcon.setScaleY(0.7f);
                                            play.setScaleX(0.7f);
                                            play.setScaleY(0.7f);
                                            pause.setScaleX(0.7f);
                                            pause.setScaleY(0.7f);
                                        }
                                        else if (scale > 2)
                                        {
                                            closebtn.setScaleX(0.7f);
                                            closebtn.setScaleY(0.7f);
                                            resize.setScaleX(0.7f);
                                            resize.setScaleY(0.7f);
                                            rootcon.setScaleX(0.7f);
                                            rootcon.setScaleY(0.7f);
                                            play.setScaleX(0.7f);
                                            play.setScaleY(0.7f);
                                            pause.setScaleX(0.7f);
                                            pause.setScaleY(0.7f);
                                        }
                                        else if (scale > 1)
                                        {
                                            closebtn.setScaleX(0.7f);
                                            closebtn.setScaleY(0.7f);
                                            resize.setScaleX(0.7f);
                                            resize.setScaleY(0.7f);
                                            rootcon.setScaleX(0.7f);
                                            rootcon.setScaleY(0.7f);
                                            play.setScaleX(0.7f);
                                            play.setScaleY(0.7f);
                                            pause.setScaleX(0.7f);
                                            pause.setScaleY(0.7f);
                                        }
                                        else {
                                            closebtn.setScaleX(0.7f);
                                            closebtn.setScaleY(0.7f);
                                            resize.setScaleX(0.7f);
                                            resize.setScaleY(0.7f);
                                            rootcon.setScaleX(0.7f);
                                            rootcon.setScaleY(0.7f);
                                            play.setScaleX(0.7f);
                                            play.setScaleY(0.7f);
                                            pause.setScaleX(0.7f);
                                            pause.setScaleY(0.7f);
                                        }
                                        // Restores the 22 px side padding set in onCreate and
                                        // redraws the controls so the new scale shows at once.
                                        rootcon.setPadding(22,0,22,0);
                                        closebtn.invalidate();
                                        resize.invalidate();
                                        rootcon.invalidate();
                                        play.invalidate();
                                        pause.invalidate();
                                        header.requestLayout();
                                    }
                                }

                                // The window also follows the fingers while zooming, using the dx
                                // and dy taken at the first touch.
                                lParams.leftMargin = (int) (x - dx);
                                lParams.topMargin = (int) (y - dy);
                                lParams.rightMargin = 0;
                                lParams.bottomMargin = 0;
                                v.setLayoutParams(lParams);
                            }
                        }
                        break;
                }


                miniPlayer.invalidate();
                // Returns true to consume the event; without that the view would not receive the
                // MOVE and UP events that follow the DOWN.
                return true;
            }

        });
        // Same drag and pinch handling for touches that start on the video surface; the layout and
        // scale changes are applied to miniPlayer, the window that contains it.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                playerView.hideController();
                final RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) miniPlayer.getLayoutParams();
                    x = event.getRawX();
                    y = event.getRawY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case MotionEvent.ACTION_DOWN:
                                dx = event.getRawX() - lParams.leftMargin;
                                dy = event.getRawY() - lParams.topMargin;
                                mode = DRAG;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:

                                oldDist = spacing(event);
                                if (oldDist > 10f) {
                                    mode = ZOOM;

                                }
                            break;
                        case MotionEvent.ACTION_MOVE:
                                if (mode == DRAG)
                                {

                                    lParams.leftMargin = (int) (x - dx);
                                    lParams.topMargin = (int) (y - dy);
                                    lParams.rightMargin = 0;
                                    lParams.bottomMargin = 0;
                                    miniPlayer.setLayoutParams(lParams);


                                }
                                else if (mode == ZOOM)
                                {
                                    if (event.getPointerCount() == 2)
                                    {
                                        float newDist = spacing(event);
                                        if (newDist > 10f) {
                                            float scale = (newDist / oldDist) * miniPlayer.getScaleX();
                                            if (scale > 1 && scale < 2.5)
                                            {
                                                scalediff = scale;
                                                miniPlayer.setScaleX(scale);
                                                miniPlayer.setScaleY(scale);
                                                header.setPadding((int)scale,(int)scale,(int)scale,0);
                                                if (scale > 3)
                                                {
                                                    closebtn.setScaleX(0.7f);
                                                    closebtn.setScaleY(0.7f);
                                                    resize.setScaleX(0.7f);
                                                    resize.setScaleY(0.7f);
                                                    rootcon.setScaleX(0.7f);
                                                    rootcon.setScaleY(0.7f);
                                                    play.setScaleX(0.7f);
                                                    play.setScaleY(0.7f);
                                                    pause.setScaleX(0.7f);
                                                    pause.setScaleY(0.7f);
                                                }
                                                else if (scale > 2)
                                                {
                                                    closebtn.setScaleX(0.7f);
                                                    closebtn.setScaleY(0.7f);
                                                    resize.setScaleX(0.7f);
                                                    resize.setScaleY(0.7f);
                                                    rootcon.setScaleX(0.7f);
                                                    rootcon.setScaleY(0.7f);
                                                    play.setScaleX(0.7f);
                                                    play.setScaleY(0.7f);
                                                    pause.setScaleX(0.7f);
                                                    pause.setScaleY(0.7f);
                                                }
                                                else if (scale > 1)
                                                {
                                                    closebtn.setScaleX(0.7f);
                                                    closebtn.setScaleY(0.7f);
                                                    resize.setScaleX(0.7f);
                                                    resize.setScaleY(0.7f);
                                                    rootcon.setScaleX(0.7f);
                                                    rootcon.setScaleY(0.7f);
                                                    play.setScaleX(0.7f);
                                                    play.setScaleY(0.7f);
                                                    pause.setScaleX(0.7f);
                                                    pause.setScaleY(0.7f);
                                                }
                                                else {
                                                    closebtn.setScaleX(0.7f);
                                                    closebtn.setScaleY(0.7f);
                                                    resize.setScaleX(0.7f);
                                                    resize.setScaleY(0.7f);
                                                    rootcon.setScaleX(0.7f);
                                                    rootcon.setScaleY(0.7f);
                                                    play.setScaleX(0.7f);
                                                    play.setScaleY(0.7f);
                                                    pause.setScaleX(0.7f);
                                                    pause.setScaleY(0.7f);
                                                }
                                                rootcon.setPadding(22,0,22,0);
                                                closebtn.invalidate();
                                                resize.invalidate();
                                                rootcon.invalidate();
                                                play.invalidate();
                                                pause.invalidate();
                                                header.requestLayout();
                                            }
                                        }

                                        lParams.leftMargin = (int) (x - dx);
                                        lParams.topMargin = (int) (y - dy);
                                        lParams.rightMargin = 0;
                                        lParams.bottomMargin = 0;
                                        miniPlayer.setLayoutParams(lParams);
                                    }
                                }
                            break;
                    }

                playerView.invalidate();
                return true;
            }
        });
        // Used for the 100 ms buzz when the long press opens MultipleImage.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        ImageView fab = (ImageView) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ImageView livetv = findViewById(R.id.live);
        livetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MainActivity.this, Youtube_LiveTV.class);
                startActivity(intent1);

            }
        });
        // Normalizes the "check" flag in the "firebase" preferences: a stored "false" stays false,
        // and a missing or any other value is written as "true".
        String check = this.getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("check","0");
        if (check.equalsIgnoreCase("true"))
        {
            SharedPreferences sharedPreferences = getSharedPreferences("firebase", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sharedPreferences.edit();
            editor2.putString("check", "true");
            editor2.commit();

        }
        else if (check.equalsIgnoreCase("false"))
        {
            SharedPreferences sharedPreferences = getSharedPreferences("firebase", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sharedPreferences.edit();
            editor2.putString("check", "false");
            editor2.commit();

        }
        else {
            SharedPreferences sharedPreferences = getSharedPreferences("firebase", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sharedPreferences.edit();
            editor2.putString("check", "true");
            editor2.commit();
        }

        final ImageView setting = findViewById(R.id.setting);
        setting.setBackgroundResource(R.drawable.rippleeffect);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setting.setBackgroundResource(R.drawable.rippleeffect);
                Intent intent1 = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent1);

            }
        });

        ImageView reporter = findViewById(R.id.reporter);
        reporter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(MainActivity.this, MultipleImage.class);
                startActivity(intent1);
            }
        });


        // Created on the main thread, so the delayed runnables it posts run on the UI thread.
        handler = new Handler();
        TextView tvLongPressToRead = findViewById(R.id.textView2);

        // Long-press detector: DOWN schedules mRunnable two seconds later, and UP or CANCEL before
        // then removes it so nothing opens.
        tvLongPressToRead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.postDelayed(mRunnable, 2000 /*takes 2 secs*/);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(mRunnable);
                }
                return true;
            }
        });
        // Puts TabFragment into the lk_profile_fragment container; onBackPressed and
        // start_fragment work on the fragment held in that container.
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();

        tab = new TabFragment();
        mFragmentTransaction.replace(R.id.lk_profile_fragment,tab).commit();

        final View menu = findViewById(R.id.menu);
        editsearch = (SearchView) findViewById(R.id.editsearch);
        editsearch.setOnQueryTextListener(this);
        Listview = (ListView) findViewById(R.id.Listview);
        // The adapter reports row taps back to onItemViewClick on this activity.
        ListAdapter listAdapter = new ListAdapter(this, nearby_values);
        listAdapter.setOnItemViewClickListener(this);
        Listview.setAdapter(listAdapter);

        lk_profile_menu = (ImageView) findViewById(R.id.button_menu);
        lk_profile_menu.setBackgroundResource(R.drawable.rippleeffect);
        lk_profile_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lk_profile_menu.setBackgroundResource(R.drawable.rippleeffect);
                toggleMenu(menu);
            }
        });

        // Starts the live stream lookup on a background thread and then sets up the location
        // permission request and button.
        new LiveApi().execute();
        calllocation();
    }


    /**
     * Creates the player only when none exists, so calling it from onCreate and again from every
     * onResume builds one instance.
     */
    public void initplayer()
    {
        if(player == null)
        {
            // 1. Create a default TrackSelector
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // Adaptive track selection uses the bandwidth meter's estimates to choose a video
            // quality that suits the measured throughput.
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            // 2. Create the player
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            // Bind the player to the view.
            playerView.setPlayer(player);

            RtmpDataSourceFactory rtmpDataSourceFactory = new RtmpDataSourceFactory();
            // RTMP data source wrapped in an extractor source; the player streams from this fixed
            // address and starts as soon as it has buffered enough.
            MediaSource mediaSource = new ExtractorMediaSource.Factory(rtmpDataSourceFactory).createMediaSource(Uri.parse("rtmp://stream.example:1935/youtube/live"));




            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }

    }


    /**
     * Asks for fine and coarse location on API 23 and above when either is not granted yet, then
     * makes the location button run the geocoding lookup.
     */
    public void calllocation()
    {

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        permissionsToRequest = findUnAskedPermissions(permissions);

        // The request runs only on API 23 and above and only when findUnAskedPermissions found at
        // least one missing permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        if (permissionsToRequest.size() > 0) {
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                    ALL_PERMISSIONS_RESULT);
        }

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPSStatus = true;
                getdata_fromlocation();
            }


        });
    }

    /**
     * Reads the current position from a new LocationTrack, reverse-geocodes it, and changes a tab
     * in TabFragment to match the state found.
     */
    public void getdata_fromlocation() {

        locationTrack = new LocationTrack(this);

        if (locationTrack.canGetLocation()) {
            try {

                double longitude = locationTrack.getLongitude();

                double latitude = locationTrack.getLatitude();

                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(this, Locale.getDefault());

                // Asks for at most one address, the best match for the coordinates.
                addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represent max location result to returned

                if (addresses != null && addresses.size() > 0)
                    if (addresses.get(0).getAdminArea() != null)
                    {
                        // "Uttar Pradesh" relabels tab 2 with the state name and locality on two
                        // lines, "Uttarakhand" does the same for tab 3, and any other state sets
                        // tab 0 back to its home label.
                        if (addresses.get(0).getAdminArea().equalsIgnoreCase("Uttar Pradesh"))
                        {
                            TabFragment.edittab("उत्तर प्रदेश\n" + addresses.get(0).getLocality(), 2);

                        }
                        else if (addresses.get(0).getAdminArea().equalsIgnoreCase("Uttarakhand")) {
                            TabFragment.edittab("उत्तराखंड\n" + addresses.get(0).getLocality(), 3);
                        }
                        else
                        {
                            TabFragment.edittab("होम",0);
                        }
                    }




            } catch (Exception e) {

            }
        }
        else
        {
            // When no location provider is available, LocationTrack shows its dialog leading to
            // the location settings.
            locationTrack.showSettingsAlert();
            // User must enable it in settings

        }
    }


    /**
     * Opens MultipleImage and vibrates once while the gate is open, then closes the gate; count
     * records whether the screen was opened (1) or not (0).
     */
    public void moveToNextScreen() {

        if (checkThreadStart) {
            Intent intent = new Intent(MainActivity.this, MultipleImage.class);
            startActivity(intent);
            vibrator.vibrate(100);
            checkThreadStart = false;
            count = 1;
        } else {
            count = 0;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        checkThreadStart = false;
        handler.removeCallbacks(mRunnable);
        player.setPlayWhenReady(false);
    }


    @Override
    protected void onStart() {
        super.onStart();
        checkThreadStart = true;
        handler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initplayer();
        play.setVisibility(View.VISIBLE);
        pause.setVisibility(View.GONE);
        player.setPlayWhenReady(true);
        playerView.hideController();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }


    /**
     * Swaps the given fragment into the main container without adding to the back stack.
     */
    private void start_fragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.lk_profile_fragment,fragment);
        fragmentTransaction.commit();
    }




    @Override
    public void onBackPressed() {

        Fragment lk_first_fragment = getSupportFragmentManager().findFragmentById(R.id.lk_profile_fragment);

        if (lk_first_fragment.isVisible())
        {
            FragmentManager lk_child_manager1 = lk_first_fragment.getChildFragmentManager();

            if (lk_child_manager1.getBackStackEntryCount() > 0)
            {
                lk_child_manager1.popBackStack();
                return;
            }

        }
            // The second press within two seconds finishes the activity and removes any pending
            // long-press runnable.
            if (doubleBackToExitPressedOnce)
            {
                super.onBackPressed();
                handler.removeCallbacks(mRunnable);
                return;
            }
            else {

                doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click back again to exit...", Toast.LENGTH_SHORT).show();
                // Resets the flag after two seconds so a later single press shows the toast again
                // instead of exiting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce=false;

                    }
                }, 2000);

            }
    }

    @Override
    public void onItemViewClick(View view, int position) {

        if (position == 0) {
            TabFragment.viewPager.setCurrentItem(0);
            view.setBackgroundResource(R.drawable.backkr);
        } else if (position == 1) {
            TabFragment.viewPager.setCurrentItem(1);
            view.setBackgroundResource(R.drawable.backkr);
        } else if (position == 2) {
            TabFragment.viewPager.setCurrentItem(2);
            view.setBackgroundResource(R.drawable.backkr);
        } else if (position == 3) {
            TabFragment.viewPager.setCurrentItem(3);
            view.setBackgroundResource(R.drawable.backkr);
        } else if (position == 4) {
            TabFragment.viewPager.setCurrentItem(4);
            view.setBackgroundResource(R.drawable.backkr);
        } else if (position == 5) {
            TabFragment.viewPager.setCurrentItem(5);
            view.setBackgroundResource(R.drawable.backkr);
        } else if (position == 6) {
            TabFragment.viewPager.setCurrentItem(6);
            view.setBackgroundResource(R.drawable.backkr);
        } else if (position == 7) {
            TabFragment.viewPager.setCurrentItem(7);
            view.setBackgroundResource(R.drawable.backkr);

        } else if (position == 8) {
            TabFragment.viewPager.setCurrentItem(8);
            view.setBackgroundResource(R.drawable.backkr);

        } else if (position == 9) {
            TabFragment.viewPager.setCurrentItem(9);
            view.setBackgroundResource(R.drawable.backkr);

        } else if (position == 10) {
            view.setBackgroundResource(R.drawable.backkr);
            TabFragment.viewPager.setCurrentItem(10);
        } else if (position == 11) {
            view.setBackgroundResource(R.drawable.backkr);
            TabFragment.viewPager.setCurrentItem(11);
        }
    }

    /**
     * Flips a view between VISIBLE and GONE; an INVISIBLE view also becomes VISIBLE.
     */
    public static void toggleMenu(View v) {
        v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        Toast.makeText(this, query, Toast.LENGTH_SHORT).show();

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }


    /**
     * Fetches the live TV settings off the main thread and stores the extracted stream value in
     * the "KnewsLive" preferences under "url".
     */
    class LiveApi extends AsyncTask<String, String, String> {
        /**
         * Kept as a field so onPostExecute can read the response code of the connection opened in
         * doInBackground.
         */
        public HttpURLConnection httpURLConnection;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... Strings) {

            try {
                URL url = new URL("http://203.0.113.10/api/liveTV");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.connect();
                // Only the first line is read, so the JSON that onPostExecute parses has to fit on
                // one line.
                return new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream())).readLine();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e("erropop",e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("erropop",e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                // Accepts every status from 200 to 299 as success.
                if (HttpURLConnection.HTTP_OK <= httpURLConnection.getResponseCode() && httpURLConnection.getResponseCode() <= 299)
                {

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuffer result = new StringBuffer("");
                    if (s != null) {
                        result.append(s);
                    }
                    try
                    {
                        // A null or unparsable body leaves result empty or invalid, the JSON parse
                        // throws, and the catch below only logs it.
                        JSONObject jsonObject = new JSONObject(result.toString());
                        String String_isSuccess = jsonObject.optString("isSuccess");
                        if (String_isSuccess.equals("true")) {
                            JSONObject object = jsonObject.optJSONObject("Result");
                            String urlstream = object.optString("liveurl");
                            // Keeps the text after the first '=', e.g. "watch?v=abc" stores "abc";
                            // a value with no '=' makes index 1 throw, which the catch below logs.
                            String[] patharray = urlstream.split("=");
                            if (patharray != null)
                            {
                                SharedPreferences.Editor editor = getSharedPreferences("KnewsLive", MODE_PRIVATE).edit();
                                editor.putString("url", patharray[1]);
                                editor.commit();

                            }



                        }



                    } catch (Exception e) {
                        Log.e("sasdd",e.toString()+"-error code");

                    }

                    Log.e("sasdd",result.toString()+"-error code" + httpURLConnection.getResponseCode());
                    Log.e("popeeuoss",bufferedReader.toString()+"-error code" + httpURLConnection.getResponseCode());
                    bufferedReader.close();

                }
                else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Server is not responding! Sorry try again later..", Toast.LENGTH_LONG).show();
                }

                else
                {
                    // Status 80 also gets the "server is not responding" message; every other
                    // non-2xx status gets the connection toast.
                    if (httpURLConnection.getResponseCode() == 80)
                    {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Server is not responding! Sorry try again later..", Toast.LENGTH_LONG).show();

                    }
                    else
                    {
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Please check Internet Connection...", Toast.LENGTH_LONG).show();

                    }
                }
            } catch (IOException e) {
                // A failure to read the status or open the response stream is only logged, and
                // nothing is saved.
                e.printStackTrace();
                Log.e("ddd",e.toString());
            }
        }
    }
}
