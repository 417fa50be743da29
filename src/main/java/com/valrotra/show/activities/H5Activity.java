/*
 * Shows a web page in a WebView, taking its URL, title and a randomisation flag from
 * BaseActivity's shared extras. The extras are removed as they are read. With no URL, onCreate
 * returns right after setting the layout. Unless H5_URL_RANDOM is false, the URL goes through
 * Utility.randomUrl before loading, and links the page opens later are loaded in the same WebView.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.valrotra.lib.ui.custom.ImageText;

import unnamed.ViewListeners;

public class H5Activity extends HandleActivity {

    private WebView webView;
    private ImageText backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        String url  = BaseActivity.getAndRemoveStringExtra("H5_URL");
        String title = BaseActivity.getAndRemoveStringExtra("H5_TITLE");
        // The flag defaults to true, so the URL is randomised unless a caller stored false.
        boolean urlRandom = BaseActivity.getAndRemoveBooleanExtra("H5_URL_RANDOM",true);
        if(url == null||url.equals("")){
            return;
        }
        webView = (WebView) findViewById(R.id.h5_view);
        backButton = (ImageText) findViewById(R.id.h5_back);
        if(title!=null){
            backButton.getText().setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);

        if(urlRandom){
            url = Utility.randomUrl(url);
        }

        Log.e("h5",url);
        webView.loadUrl(url);

        // This is applied after loadUrl has been called. It uses cached copies when they exist and
        // goes to the network otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        backButton.setOnImageClickListener(new ViewListeners.ImageClickListener() {
            @Override
            public void onImageClick(View view) {
                toFromActivity();
            }
        });
    }

}
