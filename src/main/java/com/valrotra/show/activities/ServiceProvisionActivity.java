/*
 * Shows the user terms page, built from the resources URL and the terms path, in a
 * JavaScript-enabled WebView; the back image returns through toFromActivity.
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
 * 服务条款
 */
public class ServiceProvisionActivity extends HandleActivity
{
	private WebView webView;

	private ImageText backView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_provision);
		initViews();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.wv_service_provision);
		backView = (ImageText) findViewById(R.id.it_back);
		webView.getSettings()
				.setJavaScriptEnabled(true);
		String url = ServerUrls.getResourcesUrl() + ApiPaths.userTermsUrl;
		webView.loadUrl(url);
		// A cached copy is used whenever one is present, expired or not, before going to the
		// network.
		webView.getSettings()
				.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Returning true after loading in this view keeps followed links here.
		webView.setWebViewClient(new WebViewClient()
		{
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		backView.setOnImageClickListener(new ViewListeners.ImageClickListener()
		{
			@Override public void onImageClick(View v) {
				toFromActivity();
			}
		});
	}
}
