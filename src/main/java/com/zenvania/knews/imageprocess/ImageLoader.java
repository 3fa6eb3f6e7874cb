package com.zenvania.knews.imageprocess;

import android.content.Context;

/**
 * The list adapters make one each; the images themselves are loaded through Glide.
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        // Holds the context only; no loading happens here.
        this.context = context;
    }
}
