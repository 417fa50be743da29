/*
 * Shows the help page, the resources URL plus ApiPaths.helpUrl, in a WebView with JavaScript on. A
 * tap on the back image closes the screen through toFromActivity.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.show.R;

import unnamed.ApiPaths;
import unnamed.ServerUrls;
import unnamed.ViewListeners;

/**
 * 帮助界面
 */
public class HelpActivity extends HandleActivity {

    private WebView webView;

    private ImageText backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initViews();
    }

    private void initViews(){
        webView = (WebView) findViewById(R.id.wv_help);
        backButton = (ImageText) findViewById(R.id.it_help_back);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ServerUrls.getResourcesUrl() + ApiPaths.helpUrl);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired one,
        // and goes to the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);/*调用loadUrl方法为WebView加入链接*/
                return true;
            }
        });
        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
    }
}
