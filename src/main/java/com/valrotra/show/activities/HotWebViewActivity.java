/*
 * Opens a URL passed in as an extra in a WebView with JavaScript on, and shows a title passed
 * alongside, shortened if long. A tap on the title image closes the screen through toFromActivity.
 */
package com.valrotra.show.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrotra.lib.ui.custom.ImageText;
import com.valrotra.show.R;

import unnamed.ViewListeners;

@SuppressLint("SetJavaScriptEnabled")
public class HotWebViewActivity extends HandleActivity implements ViewListeners.ImageClickListener {

    private ImageText titleView;//返回按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        titleView= (ImageText) findViewById(R.id.hot_web_title);
        titleView.setOnImageClickListener(this);
        WebView webView= (WebView) findViewById(R.id.webview);
        // Both extras are read and removed; the key strings, including the spelling of
        // HOT_WEBVIEW_TITle, must match those used where the extras are put.
        String url= getAndRemoveExtra("HOT_WEBVIEW_URL");
        String title= getAndRemoveExtra("HOT_WEBVIEW_TITle");
        // Titles longer than 16 characters become their first 15 plus "...": a 20-character title
        // shows as 18 characters, while one of exactly 16 is kept whole.
        if (title!=null&&title.length()>16){
            title=title.substring(0, 15)+ "...";
        }
        titleView.getText().setText(title);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);/*调用loadUrl方法为WebView加入链接*/
                return true;
            }
        });
    }


    @Override
    public void onImageClick(View v) {
        toFromActivity();
    }
}
