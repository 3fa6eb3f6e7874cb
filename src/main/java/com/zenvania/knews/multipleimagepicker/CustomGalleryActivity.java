/*
 * Collects every .jpg, .jpeg and .png file under the public Pictures and DCIM folders, subfolders
 * included, and shows them in a grid where each cell can be selected. Taps toggle selection inside
 * the adapter. The OK button reads the adapter's selected items and finishes with their absolute
 * paths. onCreate prepares the shared ImageLoader before it builds the adapter, because the
 * adapter draws each thumbnail through that loader.
 */
package com.zenvania.knews.multipleimagepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenvania.knews.R;
import com.zenvania.knews.model.CustomGallery;

import java.io.File;
import java.util.ArrayList;

/**
 * Answers "luminous.ACTION_MULTIPLE_PICK": a grid of the device's pictures, several of which can be
 * selected; Done returns their file paths as the String[] extra "all_path".
 */
public class CustomGalleryActivity extends AppCompatActivity {

    GridView gridGallery;
    GalleryAdapter adapter;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);

        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is configured only if nothing has
        // configured it yet, and any earlier configuration is kept.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }

        gridGallery = (GridView) findViewById(R.id.gridGallery);
        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
        // This must be set before the grid inflates cells, because each cell fixes the visibility
        // of its selection marker when it is inflated.
        adapter.setMultiplePick(true);
        gridGallery.setAdapter(adapter);
        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked view is a cell that getView built, and changeSelection depends on
                // the ViewHolder tag that getView stored on it.
                adapter.changeSelection(view, position);
            }
        });

        findViewById(R.id.btnGalleryOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CustomGallery> selected = adapter.getSelected();
                // Paths follow grid order, not tap order. If cell 5 is picked and then cell 2, the
                // array holds cell 2's path and then cell 5's.
                String[] allPath = new String[selected.size()];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = selected.get(i).sdcardPath;
                }
                // With nothing selected this still returns RESULT_OK, with an empty array.
                setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
                finish();
            }
        });

        // Pictures are scanned before DCIM, so Pictures items come first. addAll replaces whatever
        // the adapter held before.
        ArrayList<CustomGallery> pictures = new ArrayList<CustomGallery>();
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
        addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), pictures);
        adapter.addAll(pictures);
    }

    private void addPictures(File folder, ArrayList<CustomGallery> pictures) {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing, is not a directory, or cannot be
        // read, and such a folder adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension test case-insensitive, so "IMG_1.JPG" matches
            // ".jpg".
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // The scan is depth-first, so a subfolder's pictures are inserted where that
                // subfolder falls in listFiles order, which is not guaranteed to be sorted.
                addPictures(file, pictures);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = file.getAbsolutePath();
                pictures.add(item);
            }
        }
    }
}
