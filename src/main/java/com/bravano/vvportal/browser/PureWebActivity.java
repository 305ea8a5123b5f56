/*
 * Opens a full-screen WebView on a given address. start packs the address and a tag into the
 * launching intent, and onCreate reads the address back and loads it.
 */
package com.bravano.vvportal.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A page that shows one web address, such as a study report.
 */
public class PureWebActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TAG = "tag";

    /**
     * The tag travels in the intent under EXTRA_TAG, but onCreate here reads only EXTRA_URL.
     */
    public static void start(Activity activity, String url, String tag) {
        Intent intent = new Intent(activity, PureWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TAG, tag);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // getStringExtra returns null when the launching intent carries no url extra.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
