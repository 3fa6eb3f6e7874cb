package com.zenvania.knews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.fragment.BusinessFragmnet;
import com.zenvania.knews.fragment.DelhiFragment;
import com.zenvania.knews.fragment.EntertainmentFragment;
import com.zenvania.knews.fragment.GameFragment;
import com.zenvania.knews.fragment.HealthFragment;
import com.zenvania.knews.fragment.HomeFragmenttwo;
import com.zenvania.knews.fragment.NationFargment;
import com.zenvania.knews.fragment.TabFragment;
import com.zenvania.knews.fragment.TechnologyFragment;
import com.zenvania.knews.fragment.UKFragmentt;
import com.zenvania.knews.fragment.UPFragment;
import com.zenvania.knews.fragment.VideoFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the news server replacement and the app as Android would, and waits on the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts MainActivity, the launcher, with fresh tab fragments (they are kept in static fields),
     * and waits for its tab strip.
     */
    public static ActivityController<MainActivity> startApp() throws Exception {
        // The server must be answering before the activity starts, since the app requests news
        // while starting up.
        NewsServer.startForTests();
        // These static instances outlive a test. Without clearing them, a fragment bound to an
        // earlier, destroyed activity would be reused.
        HomeFragmenttwo.ins = null;
        NationFargment.ins = null;
        UPFragment.ins = null;
        UKFragmentt.ins = null;
        DelhiFragment.ins = null;
        EntertainmentFragment.ins = null;
        TechnologyFragment.ins = null;
        BusinessFragmnet.ins = null;
        HealthFragment.ins = null;
        GameFragment.ins = null;
        VideoFragment.ins = null;
        // setup runs create, start and resume, as a launch would.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the tab strip", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab strip is a static field filled once the tabs are built, so it is polled
                // rather than read at once.
                return TabFragment.tabLayout.getTabCount() > 0;
            }
        });
        return app;
    }

    /** The first view under root that shows the text, or null. */
    public static View find(View root, String text) {
        // Only an exact match of the whole text counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The search is depth-first in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows under root, then taps it: the click goes to the view that takes it. */
    public static void tap(final View root, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
        // Looked up again here, because the wait only proved that a match existed.
        View view = find(root, text);
        // Walks up to the nearest ancestor with a click listener, so the matching text must sit
        // under one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The URL of the story that the activity opened last: in a custom tab, or in DetailActivity. */
    public static String openedUrl(Activity activity) {
        // This takes the intent off the queue, so a second call returns the next started activity.
        // A custom tab carries the URL as data, while DetailActivity gets it as the "newsUrl"
        // extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("newsUrl");
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 20 seconds of real time. Each round runs 20 ms of looper time, then
        // sleeps 20 ms so network threads can post their answers.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // A null answer counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
