/*
 * Runs as a JUnit test under Robolectric with native graphics mode, so drawing the window yields
 * real pixels. start waits until the home tab's counter and breaking header both hold text. It
 * then gathers the tab titles, the current home page's title and the header from the views and
 * prints them. Last, it renders the decor view into an ARGB bitmap and saves it as a PNG.
 */
package com.zenvania.knews.host;

import static com.zenvania.knews.AppTestSupport.startApp;
import static com.zenvania.knews.AppTestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenvania.knews.R;
import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.fragment.HomeFragmenttwo;
import com.zenvania.knews.fragment.TabFragment;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here, not a test: starts the news server replacement, launches MainActivity as
 * Android's launcher would, waits for the home tab's stories, prints what the screen shows and
 * writes a screenshot to target/start-screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = startApp().get();
        final View home = HomeFragmenttwo.getInstance().getView();
        waitFor("the home stories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both text views stay empty until the home stories are shown, so waiting for both
                // covers the pager and the header.
                return ((TextView) home.findViewById(R.id.total)).getText().length() > 0
                        && ((TextView) home.findViewById(R.id.header)).getText().length() > 0;
            }
        });

        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < TabFragment.tabLayout.getTabCount(); i++) {
            // Titles are joined with " | ", with nothing before the first one.
            tabs.append(i == 0 ? "" : " | ").append(TabFragment.tabLayout.getTabAt(i).getText());
        }
        ViewPager pager = (ViewPager) home.findViewById(R.id.vpager);
        View page = pager.getChildAt(pager.getCurrentItem());
        System.out.println("Title:    " + ((TextView) activity.findViewById(R.id.textView2)).getText());
        System.out.println("Tabs:     " + tabs);
        System.out.println("Home:     " + ((TextView) page.findViewById(R.id.title)).getText()
                + "  [" + ((TextView) home.findViewById(R.id.total)).getText() + "]");
        System.out.println("Breaking: " + ((TextView) home.findViewById(R.id.header)).getText());

        View window = activity.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view; createBitmap throws if either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist. PNG is lossless, so the quality argument of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
