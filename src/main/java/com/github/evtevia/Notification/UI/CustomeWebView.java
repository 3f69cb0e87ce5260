/*
 * Builds a WebView in code, makes it the whole window, and loads the given address once, in
 * onCreate.
 */
package com.github.evtevia.Notification.UI;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the launching intent's "link1".
 */
public class CustomeWebView extends Activity {

    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        // getExtras is null when the intent has no extras, so this screen must be started with
        // them.
        Bundle bundle = getIntent().getExtras();
        webView.loadUrl(bundle.getString("link1"));
    }
}
