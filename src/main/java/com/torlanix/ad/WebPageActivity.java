/*
 * Shows one URL in a WebView under a toolbar with a back arrow. open builds the URL from the
 * configured web host and a path, and openUrl takes a full link. Both pass it as an extra, which
 * onCreate reads to set the title and load the page.
 */
package com.torlanix.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlanix.R;
import com.torlanix.WebViewUtils;
import com.torlanix.module.config.AppConfig;

/**
 * Shows a web page of the shop (a path on the web host) or any link.
 */
public class WebPageActivity extends AppCompatActivity {
    static final String EXTRA_URL = "com.torlanix.webpage.url";

    public static void open(Context context, String path) {
        // The host and path are joined as they are, with no separator added.
        openUrl(context, AppConfig.getInstance().getWebApiHost() + path);
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(context, WebPageActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        String url = getIntent().getStringExtra(EXTRA_URL);
        // The title is the URL itself.
        setTitle(url);
        WebView webView = findViewById(R.id.web_view);
        WebViewUtils.setupWebView(webView);
        // Without a WebViewClient, the WebView hands link navigation to the system. With one,
        // links load inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
