/*
 * Holds the activity and web view that subclasses act on, both supplied once through the
 * constructor.
 */
package com.belravel.common.android.web;

import android.app.Activity;
import android.webkit.WebView;

public class YinzBaseWebInterface {
	
	public Activity activityRef;
	protected WebView webView;
	
	public YinzBaseWebInterface(Activity activityRef, WebView webView) {
		this.activityRef = activityRef;
		this.webView = webView;
	}

}
