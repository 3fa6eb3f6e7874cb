package com.zenvania.knews.CustomWebView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvania.knews.activity.DetailActivity;

/**
 * Shows the story in the app's own web view when no browser offers Custom Tabs.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, DetailActivity.class);
        // The key "newsUrl" must match the extra DetailActivity reads.
        intent.putExtra("newsUrl", uri.toString());
        activity.startActivity(intent);
    }
}
