/*
 * Keeps the Application instance in a static field set in onCreate and builds one Volley
 * RequestQueue on first use. The queue is backed by a disk cache in the app's cache directory and
 * a HurlStack network.
 */
package com.zenvania.knews;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The application: holds the one Volley queue that every screen sends its requests through.
 */
public class KnewsApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static KnewsApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized KnewsApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Created and started on the first call; later calls return the same queue.
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets callers cancel every request that shares it through RequestQueue.cancelAll.
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
