/*
 * Tests the reporter screen, MultipleImage, opened from MainActivity's reporter button.
 * openReporter builds the screen from the intent the button started and waits until the category
 * menu has ten items and the first category and its submenu are selected. pickTwoPictures writes
 * three copies of a bundled placeholder PNG into the public Pictures directory and picks two of
 * them in CustomGalleryActivity. It then hands the gallery's result back to the reporter and waits
 * until both photos show in its list. send clicks the button with id login, and the tests read the
 * toast it leaves: success followed by the story turning up in the Nation tab, or the first failed
 * check.
 */
package com.zenvania.knews.multipleimagepicker;

import static com.zenvania.knews.AppTestSupport.find;
import static com.zenvania.knews.AppTestSupport.startApp;
import static com.zenvania.knews.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zenvania.knews.R;
import com.zenvania.knews.activity.MainActivity;
import com.zenvania.knews.fragment.NationFargment;
import com.zenvania.knews.fragment.TabFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    private MainActivity main;
    private MultipleImage reporter;

    /** Opens the reporter's screen from MainActivity's reporter button; its menus load from the server. */
    @Before
    public void openReporter() throws Exception {
        main = startApp().get();
        main.findViewById(R.id.reporter).performClick();
        // buildActivity with setup takes the activity through create, start and resume, using the
        // intent the button started.
        reporter = Robolectric.buildActivity(MultipleImage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the menus", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner category = (Spinner) reporter.findViewById(R.id.category);
                Spinner subcategory = (Spinner) reporter.findViewById(R.id.subcat);
                // Ten categories with देश selected and its submenu देश - मुख्य: both menus have
                // arrived from the server.
                return category.getCount() == 10 && "देश".equals(category.getSelectedItem())
                        && "देश - मुख्य".equals(subcategory.getSelectedItem());
            }
        });
    }

    /** The device holds three pictures; the user picks the first two in the picking screen. */
    private void pickTwoPictures() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs because the test's external storage may not have a Pictures directory yet.
        pictures.mkdirs();
        for (String name : new String[]{"one.png", "two.png", "three.png"}) {
            try (InputStream in = getClass().getResourceAsStream("/newsserver/placeholder.png");
                 FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, and only n bytes are written because
                // the last read may not fill the buffer.
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
        }

        reporter.findViewById(R.id.imgSinglePick).performClick();
        Intent pick = shadowOf(reporter).getNextStartedActivity();
        // The picking intent resolves to the app's own gallery activity.
        assertEquals(CustomGalleryActivity.class.getName(),
                reporter.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        final CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(pick)).setup().get();
        final GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        waitFor("the pictures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three child views once the gallery has listed the three files; every tile is
                // counted, so all three must be on screen.
                return grid.getChildCount() == 3;
            }
        });
        // Positions 0 and 1 are passed with ids equal to the positions.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // all_path carries one path for each picked picture.
        assertEquals(2, shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path").length);

        // The gallery's result intent is delivered to the reporter's onActivityResult, as if the
        // gallery had returned.
        shadowOf(reporter).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        waitFor("the photos to be encoded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The photos are encoded after the result arrives, so the data and the adapter are
                // polled until both hold two items.
                return reporter.reporterdata.size() == 2 && reporter.adapter.getCount() == 2;
            }
        });
    }

    private void send() {
        // Cleared so the assertions see only the toast raised by this click.
        ShadowToast.reset();
        reporter.findViewById(R.id.login).performClick();
    }

    @Test
    public void sentStoryReachesItsCategory() throws Exception {
        pickTwoPictures();
        ((EditText) reporter.findViewById(R.id.title)).setText("Reporter: नई सड़क खुली");
        ((EditText) reporter.findViewById(R.id.Description)).setText("The new road opened today.");
        send();
        waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Data successfully sent...".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The story was sent under the default category देश, which is the Nation tab at position
        // 1.
        TabFragment.tabLayout.getTabAt(1).select();
        // A refresh asks the server again, so its list now carries the sent story.
        NationFargment.getInstance().callrefresh();
        final ListView list = (ListView) NationFargment.getInstance().getView().findViewById(R.id.lv_list);
        waitFor("the sent story in its tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolls to the last row each poll, because find only sees rows the list has
                // built.
                list.setSelection(list.getCount() - 1);
                return find(list, "Reporter: नई सड़क खुली") != null;
            }
        });
    }

    @Test
    public void anotherCategoryTakesItsOwnSubmenu() throws Exception {
        ((Spinner) reporter.findViewById(R.id.category)).setSelection(1);
        // Picking category item 1 loads its own submenus, and the first one, दिल्ली - मुख्य,
        // becomes selected.
        waitFor("the category's submenus", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "दिल्ली - मुख्य".equals(((Spinner) reporter.findViewById(R.id.subcat)).getSelectedItem());
            }
        });
        // pos[0] and possub[0] then hold "2" and "21", the values for the picked category and its
        // submenu.
        assertEquals("2", reporter.pos[0]);
        assertEquals("21", reporter.possub[0]);
    }

    @Test
    public void sendChecksPhotoTitleAndDescription() throws Exception {
        // With no photo the first check fails, before title and description are looked at.
        send();
        assertEquals("please select at least on photo ", ShadowToast.getTextOfLatestToast());

        pickTwoPictures();
        send();
        // With photos but no title, the title check is the one that fails.
        assertEquals("please enter title", ShadowToast.getTextOfLatestToast());

        ((EditText) reporter.findViewById(R.id.title)).setText("A title");
        send();
        // The text matches the app's toast exactly.
        assertEquals("please enter description", ShadowToast.getTextOfLatestToast());
    }
}
