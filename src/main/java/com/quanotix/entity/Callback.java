/*
 * WebView client that loads every requested URL in the same WebView and returns true, so no other
 * app handles the link.
 */
package com.quanotix.entity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Callback extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {


        view.loadUrl(url);

        return true;
    }
}
