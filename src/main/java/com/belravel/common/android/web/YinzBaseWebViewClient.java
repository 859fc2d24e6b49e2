/*
 * Decides, for each navigation a WebView attempts, whether the app takes the link itself or lets
 * the WebView load it; a true result means the link was taken. Before deciding it pushes the
 * consent manager's script into the page. Non-YC links are first matched by scheme to the dialer,
 * mail, Play Store, SMS, known app schemes or the document viewer. JS_ALERT links open a native
 * popup and YC links go to the app's URL resolver. The parsed request URL is kept in a field that
 * handleStandardUrl reads later, and an optional link handler gets whatever the client does not
 * take.
 */
package com.belravel.common.android.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class YinzBaseWebViewClient extends WebViewClient implements Cloneable {

	
	@SuppressWarnings("FieldCanBeLocal")
	protected URL url;
	protected WebView webView;
	@SuppressWarnings("FieldMayBeFinal")
	protected boolean disableTitle;
	protected String title;
	protected String pageLoadJSCall;
	protected String callbackUrl;
	protected Activity activity;
	//optional interface to handle URLs after the base implementation fails to handle them
	protected CustomWebViewClientLinkHandler webBridge = null;
	
	public YinzBaseWebViewClient(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	
	public YinzBaseWebViewClient(Activity activity, WebView webView, boolean disableTitle) {  //here is where we set boolean value for disable 
		this.activity = activity;
		this.webView = webView;
		this.disableTitle = disableTitle;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	// A copy of this client for one screen, so that screens do not share its web view and state
	@Override
	public YinzBaseWebViewClient clone() {
		try {
			return (YinzBaseWebViewClient) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
	
	public void setWebBridge(CustomWebViewClientLinkHandler wb) {
		this.webBridge = wb;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// Runs before any routing, so the page gets the current consent script on every navigation
		// it attempts, even ones the app then takes over.
		sendConsentToWebView();



		Uri uriUrl = request.getUrl();
		String requestUrl = uriUrl.toString();
		DLog.v("AuthWebActivity callback shouldOverride for url: " + requestUrl);

		boolean is_yclink = new YCUrl(requestUrl).isYCLink();
	 
		// Scheme routing needs an activity to start intents from; without one, or for YC links,
		// the request goes straight to the JS_ALERT and standard handling below.
		if (!is_yclink && activity != null) {
			// intercept phone, mail and intent links
			
			if (requestUrl.startsWith("tel:")) {
				Intent dial = new Intent(Intent.ACTION_DIAL, uriUrl);
				activity.startActivity(dial);
				return true;
			} 
			
			if (requestUrl.startsWith("mailto:")) {
				Intent mail = new Intent(Intent.ACTION_SENDTO, uriUrl);
				activity.startActivity(mail);
				return true;
			} 
			if (requestUrl.startsWith("intent")) {
				try {
					// Google Play services intents are launched directly, anything else goes to the Play Store page
					final Intent parsedIntent = Intent.parseUri(requestUrl, Intent.URI_INTENT_SCHEME);
					if (parsedIntent.getPackage() != null && parsedIntent.getPackage().equals("com.google.android.gms")) {
						parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						parsedIntent.setComponent(null);
						parsedIntent.setSelector(null);
						activity.startActivity((parsedIntent));
					} else {
						Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details").buildUpon()
								.appendQueryParameter("id", parsedIntent.getPackage())
								.appendQueryParameter("launch", "true")
								.appendQueryParameter("pcampaignid", "fdl_short")
								.appendQueryParameter("url", requestUrl)
								.build());
						activity.startActivity((sendIntent));
					}
					return true;
				} catch (URISyntaxException e) {
					FirebaseCrashlytics.getInstance().log("failed to launch:" + requestUrl);
					FirebaseCrashlytics.getInstance().recordException(e);
					DLog.v("WebViewClient", e.getMessage());
				}
			} else if (requestUrl.startsWith("https://play.google.com")) {
				Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
				activity.startActivity(playStoreIntent);
				return true;
			} else if (requestUrl.contains(".pdf")) {
				// pdf not supported in webview. Launch the doc viewer activity from Common
				return handlePDFUrl(requestUrl);
			}
			else if (!requestUrl.startsWith("http") && !requestUrl.startsWith("https")){
				//known app schemes are opened by their app if one is installed, other schemes continue below
				Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
				String scheme = uriUrl.getScheme();
				if (scheme != null) {
					switch (scheme) {
						case "snssdk1233": //tiktok not verified
						case "snssdk1340": //tiktok not verified
						case "spothero":
						case "market":
						case "twitter":
						case "fb":
						case "dksb":
						case "snapchat":
						case "ubereats":
						case "whatsapp":
							// The link is taken even when no installed app resolves it, so the
							// WebView never tries to load these schemes.
							if (intent.resolveActivity(activity.getPackageManager()) != null) {
								activity.startActivity(intent);
							}
							return true;
						case "sms":
							String body = uriUrl.getQuery();
							Uri uri = Uri.parse("smsto:"+uriUrl.getAuthority());
							Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
							smsIntent.putExtra("sms_body", body);
							activity.startActivity(smsIntent);
							return true;
						default:
							break;
					}
				}
			}

			try {
				// Each non-YC link that got this far is parsed so handleStandardUrl can read its
				// query; one that java.net.URL cannot parse goes to the optional link handler
				// instead.
				this.url = new URL(requestUrl);
			} catch (MalformedURLException e) {
				this.url = null;
				DLog.v("WebViewClient", e.getMessage());
				return webBridge != null && webBridge.didHandleLink(requestUrl);
			}
		}

		if (requestUrl.startsWith("yc://action/JS_ALERT")) {
			DLog.v("Found callback for popup");
			try {
				// java.net.URL does not know the yc protocol, so a stub handler lets it parse the
				// alert link for its query; no connection is ever opened.
				this.url = new URL(null, requestUrl, new URLStreamHandler() {
					@Override
					protected URLConnection openConnection(URL u) {
						return null;
					}
				});
			} catch (MalformedURLException e) {
				this.url = null;
				DLog.v("WebViewClient", e.getMessage());
				return webBridge != null && webBridge.didHandleLink(requestUrl);
			}
			return handleJavaScriptAlert(url);
		} else if(handleStandardUrl(requestUrl)) {
			return true;
		}
		return webBridge != null && webBridge.didHandleLink(requestUrl);
	}
	
	protected boolean handlePDFUrl(String requestUrl) {
		if (activity != null) {
			String encodedUrl = Uri.encode(requestUrl);
			YCUrl pdfUrl = new YCUrl("yc://feature/DOC_VIEWER/?url=" + encodedUrl);
			BaseApplication.urlResolver.intentForUrl(pdfUrl.toStringUrl(), activity, URLResolver.LaunchType.PUSH_TOP);
		}
		return true;
	}
	
	/**
	 * Builds a popup from the title, message and js_callback parameters; pressing OK runs the
	 * callback in the page, so js_callback=done() loads javascript:done(). The link is always
	 * taken.
	 */
	protected boolean handleJavaScriptAlert(URL url) {

		if (activity != null) {
			final String title = NetworkUtilities.getQueryParameterValue(url, "title");			
			final String message = NetworkUtilities.getQueryParameterValue(url, "message");
			final String callback = NetworkUtilities.getQueryParameterValue(url, "js_callback");
			DLog.v("Found parameters: " + title + " " + message + " " + callback);
			Popup.actionPopup(activity, title, message, new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:" + callback);
				}
			}, "OK");			
		}
		return true;
	}
	
	protected boolean handleStandardUrl(String requestUrl) {
		
		// Without an activity nothing can be launched, so the decision passes straight to the link
		// handler.
		if (this.activity != null) {
			// now that we've got past the phone mail and intent, treat as a regular URL
			YCUrl ycUrl = new YCUrl(requestUrl);
			// launch as a YC URL
			if (ycUrl.isYCLink()) {
				BaseApplication.urlResolver.intentForUrl(ycUrl.toStringUrl(), activity, URLResolver.LaunchType.PUSH_TOP);
				return true;	
			} else {
				if (requestUrl.startsWith("http:") || requestUrl.startsWith("https:")) {
					// launch externally if the target is _blank
					if ("_blank".equals(NetworkUtilities.getQueryParameterValue(url, "target"))) {
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
						myIntent.setFlags(myIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(myIntent);
						return true;
					}
				} else {
					//try default intent, this will still try to see if something else handles this interaction and if not then we handle it
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
					activity.startActivity(intent);
					return true;
				}
			}
		}

	return this.webBridge != null && webBridge.didHandleLink(requestUrl);
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setPageLoadJSCall(String pageLoadJSCall) {
		this.pageLoadJSCall = pageLoadJSCall;
	}
	
	/**
	 * An implementation returns true when it took the link; that value becomes the navigation
	 * answer, so false lets the WebView load it.
	 */
	public interface CustomWebViewClientLinkHandler {	
		boolean didHandleLink(String link);	
	}

	/**
	 * Uses the web view given to the constructor, and runs the script only when the manager is
	 * initialised and returns a non-empty one; the evaluation result is ignored.
	 */
	protected void sendConsentToWebView() {
		if (YCConsentManager.getInstance(webView.getContext()).isConsentManagerInitialized()) {
			String js = YCConsentManager.getInstance(webView.getContext()).getConsentManagerJSForWebView();
			if (!TextUtils.isEmpty(js)) {
				js = "javascript:" + js;
				webView.evaluateJavascript(js, null);
			}
		}
	}
}
