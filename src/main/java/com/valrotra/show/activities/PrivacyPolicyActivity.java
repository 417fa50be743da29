/*
 * Shows the privacy policy in a WebView, loading the resources URL plus the chosen path. The help
 * page replaces it when the SERVICE_TYPE extra equals help, and that case also retitles the back
 * bar.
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
 * 隐私策略
 */

public class PrivacyPolicyActivity extends HandleActivity
{
	private WebView webView;

	private ImageText backView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		initViews();
	}

	private void initViews() {
		String url = ApiPaths.privacyUrl;
		String serviceType = getAndRemoveExtra("SERVICE_TYPE");
		backView = (ImageText) findViewById(R.id.it_back);
		if (serviceType != null && serviceType.equals("help")) {
			url = ApiPaths.helpUrl;
			backView.getText()
					.setText("使用帮助");
		}

		webView = (WebView) findViewById(R.id.wv_privacy_policy);
		webView.getSettings()
				.setJavaScriptEnabled(true);
		webView.loadUrl(ServerUrls.getResourcesUrl() + url);
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one.
		webView.getSettings()
				.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Links open inside this WebView, since they are loaded here and true is returned.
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
