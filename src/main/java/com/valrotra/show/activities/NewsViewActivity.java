/*
 * Shows a page whose title and address come from the title and url intent extras: the title fills
 * the header text, and the address loads in a JavaScript-enabled WebView.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrotra.show.R;

/**
 * 动态及其详情
 */
public class NewsViewActivity extends HandleActivity
{
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_view);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");

		TextView titleTextView = findViewById(R.id.news_view_head);
		titleTextView.setText(title);
		WebView webView = findViewById(R.id.news_view_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
}
