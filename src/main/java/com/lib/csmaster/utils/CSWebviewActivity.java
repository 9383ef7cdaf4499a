/*
 * Shows one full-screen WebView, titled by the intent's "title" extra, that loads its "url" extra.
 * Setting a plain WebViewClient keeps link navigation inside this view instead of handing it to
 * another app.
 */
package com.lib.csmaster.utils;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CSWebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
