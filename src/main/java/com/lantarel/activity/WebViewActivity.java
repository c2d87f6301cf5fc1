package com.lantarel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalin.R;

/**
 * Shows the web page whose address comes in the "URL" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = (WebView) findViewById(R.id.web_view);
        // JavaScript is off by default in a WebView, so pages that rely on scripts need it turned
        // on.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed on the page open in this view, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
