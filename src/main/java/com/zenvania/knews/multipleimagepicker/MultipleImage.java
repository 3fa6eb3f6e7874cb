/*
 * Lets a reporter pick gallery images, choose a menu and submenu, fill in title, description and
 * meta fields, and post the result as one JSON news item. On create it sets up the toolbar and
 * image loader and allocates the shared lists, asks for storage read permission, fetches the menu
 * list with Volley, then wires the views. Picked paths come back in onActivityResult, are shown in
 * the grid and are turned by MyAsyncTask into Base64 thumbnails in reporterdata. The submit button
 * combines pos, possub, the text fields and those thumbnails, validates them and hands the JSON
 * string to AsyncT, which POSTs it and reports the outcome with toasts.
 */
package com.zenvania.knews.multipleimagepicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crash.FirebaseCrash;
import com.zenvania.knews.KnewsApplication;
import com.zenvania.knews.R;
import com.zenvania.knews.helper.AppJsonRequest;
import com.zenvania.knews.model.CustomGallery;
import com.zenvania.knews.model.ReporterImageModel;
import com.zenvania.knews.model.ReporterSpinerModel;
import com.zenvania.knews.model.ReporterSpinerModelSubMenu;
import com.zenvania.knews.util.AppUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleImage extends AppCompatActivity{
    Button btnGalleryPick, btnGalleryPickMul;
    ImageView imgSinglePick;
    GridView gridGallery;
    String action;
    ViewSwitcher viewSwitcher;
    ImageLoader imageLoader;
    EditText title, metakeywords, description, meta_Description, meta_Keywords, subcategory, type;
    GalleryAdapter adapter;
    Handler handler;
    public String[] items = new String[100];
    public ReporterSpinerModel attr;
    public ReporterSpinerModelSubMenu subm;
    /**
     * Request code that askForPermission passes along for the storage read permission.
     */
    static final Integer READ_EXST = 1;
    /**
     * Thumbnails built by MyAsyncTask, each as a Base64 data string; the submit button sends them
     * as the "images" array and refuses to send while this is empty.
     */
    List<ReporterImageModel> reporterdata;
    /**
     * Every path picked so far; onActivityResult appends to it and MyAsyncTask walks the whole
     * list on each run.
     */
    ArrayList<CustomGallery> dataT;
    public Spinner category, subcat;
    /**
     * Filled by the menu-list response; both lists are recreated in initImageLoader, so each
     * launch starts from empty lists.
     */
    public static List<ReporterSpinerModel> groupitem;
    public static List<ReporterSpinerModelSubMenu> groupsubmenu;
    AppJsonRequest appJsonRequest;
    public HttpURLConnection httpURLConnection;
    JSONArray array;
    String image_64 = "";
    ArrayAdapter<String> staticAdapter, subcatAdapter;
    /**
     * Backing lists of the two spinner adapters; ArrayAdapter keeps the list it was given, so
     * clearing or adding here and then calling notifyDataSetChanged changes what the spinner
     * shows.
     */
    public static ArrayList<String> menuitems = new ArrayList<String>();
    public static ArrayList<String> submenuitems = new ArrayList<String>();

    /**
     * Shared by image encoding and upload: shown in onActivityResult and AsyncT.onPreExecute,
     * dismissed by MyAsyncTask after the last image and by AsyncT.onPostExecute.
     */
    private ProgressDialog progressDialog1;


    // Encodes the bitmap as a Base64 PNG string
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; Base64.DEFAULT also breaks the
        // output into lines of 76 characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
    /**
     * One-element arrays so the anonymous listeners can write them; pos[0] holds the chosen menuId
     * (null until the first category event), possub[0] the chosen submenuId or "0" when the menu
     * has none.
     */
    String[] pos, possub;
    String subitemhold;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the current state of the first requested permission instead of reading
        // grantResults; askForPermission asks for one permission at a time, so index 0 is that
        // one.
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks only while the permission is not granted; both branches issue the same request, so the
     * rationale check does not change what happens.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(MultipleImage.this, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case the permission is just asked again
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                ActivityCompat.requestPermissions(MultipleImage.this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(MultipleImage.this, new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reporterdata);
        try {
            initImageLoader();
            // The permission dialog runs on its own; callapi and init go ahead without waiting for
            // the answer.
            askForPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);

            // The menu list arrives later on the main thread, after onCreate has returned, so
            // staticAdapter created by init exists by the time loadspinner uses it.
            callapi();

            init();


        } catch (Exception e) {
            // Any setup failure is only reported to Firebase crash reporting; the activity stays
            // open with whatever views were wired before the exception.
            FirebaseCrash.report(e);
        }
    }

    /**
     * Fetches the menu tree with a GET behind a non-cancelable dialog, which both the success and
     * error callbacks dismiss. On success it rebuilds the menu lists from "Result" and then the
     * flat submenu list.
     */
    public void callapi() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        appJsonRequest = new AppJsonRequest(Request.Method.GET, "http://203.0.113.10/api/menuList",null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                progressDialog.dismiss();
                                Log.d("RESULT", response.toString());
                                // Parses the response text again into a fresh object; the fields
                                // read below come from this copy.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                // optBoolean yields false when "isSuccess" is missing or not a
                                // boolean, which sends the flow to the message toast.
                                Boolean result = jsonObject.optBoolean("isSuccess");
                                if(result){
                                    groupitem.clear();
                                    menuitems.clear();
                                    // If "Result" is absent, optJSONArray gives null and the
                                    // length call below throws; the catch at the end only prints
                                    // the trace and the spinners stay as they were.
                                    JSONArray jsonArray1 = jsonObject.optJSONArray("Result");
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                        ReporterSpinerModel reporterSpinerModel = new ReporterSpinerModel();
                                        reporterSpinerModel.setMenuId(jsonObject1.optString("menuId"));
                                        reporterSpinerModel.setMenuName(jsonObject1.optString("menuName"));
                                        reporterSpinerModel.setMenuMetaDescription(jsonObject1.optString("menuMetaDescription"));
                                        reporterSpinerModel.setMenuMetaKeywords(jsonObject1.optString("menuMetaKeywords"));
                                        reporterSpinerModel.setMenuType(jsonObject1.optString("menuType"));
                                        reporterSpinerModel.setCurrentStatus(jsonObject1.optString("currentStatus"));


                                        groupitem.add(reporterSpinerModel);
                                        // menuitems and groupitem are appended in the same pass,
                                        // so index i names the same menu in both lists.
                                        menuitems.add(groupitem.get(i).getMenuName());


                                    }
                                    // Second pass flattens every "submenu" array and tags each
                                    // entry with its parent menuId; a menu with id "3" and two
                                    // submenus adds two entries whose menuId is "3". Menus without
                                    // the key add nothing.
                                    groupsubmenu.clear();
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                        if (jsonObject1.has( "submenu")) {
                                            JSONArray jsonArray2 = jsonObject1.getJSONArray( "submenu");
                                            for (int j = 0; j < jsonArray2.length(); j++) {
                                                JSONObject subjsonObject = jsonArray2.getJSONObject(j);
                                                ReporterSpinerModelSubMenu model = new ReporterSpinerModelSubMenu();
                                                model.setMenuId(jsonObject1.optString( "menuId"));
                                                model.setSubmenuId(subjsonObject.optString( "submenuId"));
                                                model.setSubmenuName(subjsonObject.optString( "submenuName"));
                                                groupsubmenu.add(model);
                                            }
                                        }

                                    }
                                    Log.e("ss", groupitem.toString());

                                    // Only the category spinner is refreshed here; submenu entries
                                    // reach the second spinner when a category is selected.
                                    loadspinner();

                                }
                                else{
                                    Toast.makeText(MultipleImage.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });


        // Each attempt may wait up to 120000 ms (2 minutes); Volley's default retry count and
        // backoff multiplier decide how many more attempts follow and how the timeout grows.
        DefaultRetryPolicy policy = new DefaultRetryPolicy((int) TimeUnit.MINUTES.toMillis(2), DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        appJsonRequest.setRetryPolicy(policy);
        KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "menuList");

    }

    /**
     * Tells the category spinner that menuitems changed so it redraws; the selection listener then
     * fires for the current position.
     */
    public void loadspinner() {

        staticAdapter.notifyDataSetChanged();

    }

    /**
     * Besides the image loader, sets the toolbar up so its navigation icon finishes the activity,
     * and creates the lists and array the other methods fill.
     */
    private void initImageLoader() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and the weak memory cache
        // lets the garbage collector reclaim cached bitmaps.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());

        // Must run before callapi and init, whose callbacks and listeners read and clear these
        // lists.
        groupitem = new ArrayList<ReporterSpinerModel>();
        groupsubmenu = new ArrayList<ReporterSpinerModelSubMenu>();
        reporterdata = new ArrayList<ReporterImageModel>();
        dataT = new ArrayList<>();
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        array = new JSONArray();

    }

    private void init() {

        handler = new Handler();
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
        adapter.setMultiplePick(false);
        gridGallery.setAdapter(adapter);
        progressDialog1 = AppUtils.getProgressDialog(MultipleImage.this, "Please wait...");


        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        // Child 1 stays visible until images are picked; onActivityResult switches to child 0, the
        // grid.
        viewSwitcher.setDisplayedChild(1);

        ((ImageView) findViewById(R.id.imgSinglePick)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent("luminous.ACTION_MULTIPLE_PICK");
                // Request code 200 is the one onActivityResult treats as a multi-image result.
                startActivityForResult(i, 200);

            }
        });

        category = (Spinner) findViewById(R.id.category);
        subcat = (Spinner) findViewById(R.id.subcat);

        // The adapters wrap the static lists directly, so changes to those lists show up after
        // notifyDataSetChanged.
        staticAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menuitems);
        subcatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, submenuitems);
        staticAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subcatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(staticAdapter);
        subcat.setAdapter(subcatAdapter);
        pos = new String[1];
        possub = new String[1];
        // On a category choice, finds the menuId whose name equals the chosen text ignoring case
        // (the last match wins), then rebuilds the submenu list from entries with that menuId.
        // possub[0] takes the id of the submenu whose new index equals the submenu spinner's
        // current position: with position 0, the first matching submenu is chosen.
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                // Reset so a name with no match leaves pos[0] as "", which matches only submenu
                // entries whose menuId is also empty.
                pos[0] = "";
                submenuitems.clear();
                    for (int i = 0; i < groupitem.size(); i++) {
                        String item = groupitem.get(i).getMenuName().toString();
                        if (item.equalsIgnoreCase(menuitems.get(position).toString())) {
                            pos[0] = groupitem.get(i).getMenuId();
                        }
                    }
                    for (int i = 0; i < groupsubmenu.size(); i++) {
                        String itemsub = pos[0].toString();
                        if (itemsub.equalsIgnoreCase(groupsubmenu.get(i).getMenuId())) {
                            String subitem = groupsubmenu.get(i).getSubmenuName();
                            submenuitems.add(subitem);
                            if (submenuitems.size() - 1 == subcat.getSelectedItemPosition()) {
                                possub[0] = groupsubmenu.get(i).getSubmenuId();
                            }
                        }
                    }
                subcatAdapter.notifyDataSetChanged();
                // A menu with no submenus is sent as submenu "0".
                if (submenuitems.size()==0) {
                    possub[0] = "0";
                }
                Log.v("item", (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The match runs by name over the submenus of all menus, so when two menus share a submenu
        // name the later entry's id is the one stored.
        subcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("item", (String) parent.getItemAtPosition(position));

                // An empty submenu list also means the position cannot be read from submenuitems,
                // so that case stores "0" and returns.
                if (submenuitems.size()==0) {
                    possub[0] = "0";
                }
                else
                    {
                       for (int i = 0; i < groupsubmenu.size(); i++) {
                            String item = groupsubmenu.get(i).getSubmenuName().toString();
                            if (item.equalsIgnoreCase(submenuitems.get(position).toString())) {
                                possub[0] = groupsubmenu.get(i).getSubmenuId();
                            }
                        }
                        subitemhold = submenuitems.get(position);
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        title = (EditText) findViewById(R.id.title);
        description = (EditText) findViewById(R.id.Description);
        meta_Description = (EditText) findViewById(R.id.Meta_Description);
        meta_Keywords = (EditText) findViewById(R.id.Meta_Keywords);




        final Button login = (Button) this.findViewById(R.id.login);


        // The submit button: it builds the request body first, then checks network, at least one
        // thumbnail, a chosen menu, a title and a description in that order, and shows the toast
        // of the first check that fails.
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();

                    for(int i=0;i<reporterdata.size();i++){

                        // Each element is a Base64 thumbnail string built by MyAsyncTask, in the
                        // order the paths were picked.
                        jsonArray.put(reporterdata.get(i).getImage());
                    }


                    // org.json drops a key whose put value is null, so the body has no "menu" key
                    // when pos[0] is still null; that case is rejected below anyway.
                    jsonObject.put("menu", pos[0]);
                    jsonObject.put("submenu", possub[0]);

                    jsonObject.put("title", title.getText().toString());
                    jsonObject.put("description",description.getText().toString());
                    jsonObject.put("metadescription", meta_Description.getText().toString());
                    jsonObject.put("metakeywords", meta_Keywords.getText().toString());
                    // News type and reporter id are fixed values here, not taken from the form.
                    jsonObject.put("newstype", "0");
                    jsonObject.put("reporterid", "1");
                    jsonObject.put("images", jsonArray);

                    final String responseValues = jsonObject.toString();


                    if (AppUtils.checknetwork(MultipleImage.this)) {
                        if (reporterdata.size() > 0) {

                            if (pos[0] != null) {

                                // Title and description count as empty when they hold only
                                // whitespace, but the body keeps the untrimmed text.
                                if (!title.getText().toString().trim().isEmpty()) {
                                    if (!description.getText().toString().trim().isEmpty()) {
                                    // The POST runs on a background thread in AsyncT; the dialog
                                    // stays up until it returns.
                                    new AsyncT().execute(responseValues);
                                    } else {

                                        Toast.makeText(MultipleImage.this, "please enter description", Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    Toast.makeText(MultipleImage.this, "please enter title", Toast.LENGTH_SHORT).show();
                                }

                            }
                            else {

                                Toast.makeText(MultipleImage.this, "please select menu", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(MultipleImage.this, "please select at least on photo ", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(MultipleImage.this, "No Internet Connection...", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            adapter.clear();
            data.getStringExtra("single_path");

        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {

            // Each returned path becomes a CustomGallery entry; the grid gets every entry in dataT
            // and MyAsyncTask then encodes them.
            String[] all_path = data.getStringArrayExtra("all_path");
            // Dismissed from MyAsyncTask when it reaches the last entry of dataT.
            progressDialog1.show();


            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                dataT.add(item);
            }
            viewSwitcher.setDisplayedChild(0);
            adapter.addAll(dataT);
            new MyAsyncTask().execute();

        }
    }

    /**
     * Sends the JSON string in params[0] as a POST body and turns the HTTP status and the reply's
     * first line into a toast.
     */
    class AsyncT extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            progressDialog1.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                URL url = new URL("http://203.0.113.10/api/addNews");

                // Kept in a field so the main-thread Runnable below can read the response code.
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("accept-charset", "UTF-8");
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setConnectTimeout(10000);

                // getOutputStream opens the connection itself; the later connect call then has
                // nothing left to do.
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(params[0]);
                bufferedWriter.flush();
                bufferedWriter.close();

                httpURLConnection.connect();

                // Any 2xx status counts as success; only then is the reply parsed as JSON.
                if (httpURLConnection.getResponseCode() >= HttpURLConnection.HTTP_OK && httpURLConnection.getResponseCode() <= 299) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    // only the first line of the response is read
                    String line = reader.readLine();
                    if (line != null) {
                        sb.append(line);
                    }

                    try {
                        // If the line is not valid JSON, the exception is swallowed and no toast
                        // appears for this reply.
                        final JSONObject finalJsonobject = new JSONObject(sb.toString());

                        // Toasts must be shown on the main thread, so the check runs in a Runnable
                        // posted to the main looper.
                        Handler handler = new Handler(MultipleImage.this.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                // Reading with optString accepts both a JSON true and the string
                                // "true", since each turns into the text "true".
                                if (finalJsonobject.optString("isSuccess").equalsIgnoreCase("true")) {
                                    Toast.makeText(getApplicationContext(), "Data successfully sent...", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), finalJsonobject.optString("message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }

                    Log.e("popuo", sb.toString() + "-error code" + httpURLConnection.getResponseCode());
                    Log.e("popuo", reader.toString() + "-error code" + httpURLConnection.getResponseCode());

                    reader.close();
                } else {

                    // Without an error body the reader wraps an empty stream, so readLine returns
                    // null and sb stays empty.
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream() != null ? httpURLConnection.getErrorStream() : new ByteArrayInputStream(new byte[0])));
                    final StringBuffer sb = new StringBuffer("");
                    // only the first line of the response is read
                    String line = reader.readLine();
                    if (line != null) {
                        sb.append(line);
                    }

                    Handler handler = new Handler(MultipleImage.this.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                // Status 500 gets the server message, every other non-2xx status
                                // the connectivity message; getResponseCode declares IOException,
                                // hence the catch.
                                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                                    Toast.makeText(getApplicationContext(), "Server is not responding! Sorry try again later..", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Data not Send Please check Internet Connection...", Toast.LENGTH_LONG).show();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    Log.e("erropop", reader.toString() + "-error code" + httpURLConnection.getResponseCode());
                    Log.e("erropop", sb.toString() + "-error code" + httpURLConnection.getResponseCode());
                    reader.close();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e("erropop", e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("erropop", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog1.dismiss();
        }
    }

    /**
     * Turns each picked path into a 450x350 PNG thumbnail encoded as Base64 and appends it to
     * reporterdata.
     */
    class MyAsyncTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            for (int i = 0; i < dataT.size(); i++) {

                ReporterImageModel model = new ReporterImageModel();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode reads only the image size, without allocating pixel memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(dataT.get(i).sdcardPath, options);
                // A 4000x3000 photo gives min(4000/450, 3000/350) = min(8, 8) = 8, so it decodes
                // at 500x375; images smaller than 450x350 give 0 and are raised to 1, full size.
                options.inSampleSize = Math.max(1, Math.min(options.outWidth / 450, options.outHeight / 350));
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(dataT.get(i).sdcardPath, options);
                // Scales and center-crops to exactly 450x350; a file that failed to decode yields
                // null and that path adds nothing to reporterdata.
                Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bitmap, 450, 350);
                if (ThumbImage != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ThumbImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    String image_64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                    // The stored text carries a data-URI prefix and goes into the "images" array
                    // unchanged.
                    model.setImage("data:image/jpeg;base64," + image_64);
                    reporterdata.add(model);
                }

                // The dialog goes away once the last path has been handled, whether or not that
                // path produced a thumbnail.
                if (i == dataT.size() - 1) {
                    progressDialog1.dismiss();
                }

            }
            return new Object();
        }
    }

}
