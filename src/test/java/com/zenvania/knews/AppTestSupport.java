package com.zenvania.knews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.fragment.BusinessFragmnet;
import com.zenvania.knews.fragment.DelhiFragment;
import com.zenvania.knews.fragment.EntertainmentFragment;
import com.zenvania.knews.fragment.GameFragment;
import com.zenvania.knews.fragment.HealthFragment;
import com.zenvania.knews.fragment.HomeFragmenttwo;
import com.zenvania.knews.fragment.NationFargment;
import com.zenvania.knews.fragment.TechnologyFragment;
import com.zenvania.knews.fragment.UKFragmentt;
import com.zenvania.knews.fragment.UPFragment;
import com.zenvania.knews.fragment.VideoFragment;

import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the news server replacement and the app as Android would, and waits on the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts MainActivity, the launcher, with fresh tab fragments (they are kept in static fields). */
    public static ActivityController<MainActivity> startApp() throws Exception {
        NewsServer.startForTests();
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
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
