/*
 * Displays a server web page, chosen by a key from the launching intent, in a WebView with
 * JavaScript enabled. buildIntent stores the key, and onCreate reads it back and loads the URL
 * built from the data manager's base URL together with the default headers map.
 */
package com.belravel.concessions.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.DataManager;
import com.belravel.concessions.ui.base.BaseActivity;

public class WebActivity extends BaseActivity {

	/**
	 * Extra name shared by buildIntent and onCreate.
	 */
	private static final String KEY = "key";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_belravel_concessions_ui_activity_web);
		
		String key = getIntent().getStringExtra(KEY);
		
		WebView webView = findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(buildURL(key), DataManager.buildWebViewDefaultHeadersMap());
	}
	
	private String buildURL(String key) {
		// With base URL B and key abc this yields B/order/webpage/abc?os=Android&version=3.4.0.
		return String.format("%s/order/webpage/%s?os=Android&version=3.4.0",
												ConcessionsCoreManager.getInstance().getDataManager().getBaseURL(),
												key);
	}
	
	public static Intent buildIntent(Context context, String key) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(KEY, key);
		return intent;
	}

	@Override
	public Page getPage() {
		return null;
	}
}
