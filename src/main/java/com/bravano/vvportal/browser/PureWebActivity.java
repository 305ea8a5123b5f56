package com.bravano.vvportal.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one web page; the tag names the page.
 */
public class PureWebActivity extends AppCompatActivity {

    public static void start(Activity activity, String url, String tag) {
        activity.startActivity(new Intent(activity, PureWebActivity.class).putExtra("url", url).putExtra("tag", tag));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
