/*
 * Loads the URL from the newsUrl extra into a WebView with JavaScript enabled, and lets Back step
 * through the page history before the activity closes.
 */
package com.zenvania.knews.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvania.knews.R;

/**
 * The app's own web view: shows the story at the "newsUrl" extra.
 */
public class DetailActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("newsUrl"));
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page history while there is any; only after that does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
