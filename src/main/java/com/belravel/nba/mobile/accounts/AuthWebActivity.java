/*
 * Shows a WebView sign-in page whose address comes from the feature's landing promo config, and
 * funnels every outcome into endAuthSequence. Results arrive by three routes: an
 * AuthFlowCompleteEvent on RxBus, the static listener on ThirdPartySSOLoginActivity, and
 * onActivityResult from child sign-in screens, which may continue through SSOManager calls that
 * report back to ssoCallback. On success an embedded caller gets result 333 and the activity
 * finishes; otherwise the feature URL from the intent opens in its place. Error popups end the
 * sequence as failed when dismissed, and onDestroy detaches the bus subscription and the static
 * listener.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.bus.events.AuthFlowCompleteEvent;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

import java.net.MalformedURLException;
import java.net.URL;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Activity that handles Authentication with third party services.
 */
public class AuthWebActivity extends YinzMenuActivity {
	public static final String EXTRA_EMBEDDED_MODE = "web sso feature embedded mode";
	public static final String EXTRA_FEATURE_YC_URL = "web sso feature ycurl";
	public static final String EXTRA_FEATURE_ID = "web sso feature id";

	private YCUrl featureYCUrl;
	private SSOManager ssoManager;
	private String featureType, featureTitle;
	private WebView webView;
	private String webAuthUrl;
	private boolean isEmbeddedMode;
	private String authType;
	private boolean postCompletionEvent = false;
	private Subscription endAuthSub;
	private TicketingSSOListener ticketingListener;

	@Override
	public void onCreate(Bundle bundle) {

		// Registered before anything else; the handler unsubscribes after its first event, so only
		// one completion event is acted on.
		endAuthSub = RxBus.getInstance().register(AuthFlowCompleteEvent.class, new Action1<AuthFlowCompleteEvent>() {
			@Override
			public void call(AuthFlowCompleteEvent event) {
				endAuthSequence(event.getSuccess());

				if(endAuthSub != null && !endAuthSub.isUnsubscribed()){
					endAuthSub.unsubscribe();
					endAuthSub = null;
				}
			}
		});

		// The extras and config are read before super.onCreate, so anything the base class runs
		// during it already sees these fields.
		final String csv = getIntent().getStringExtra(EXTRA_FEATURE_YC_URL);

		if (csv != null)
			featureYCUrl = new YCUrl(csv);

		featureType = getIntent().getStringExtra(EXTRA_FEATURE_ID);
		isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_EMBEDDED_MODE, false);
		ssoManager = new SSOManager(this, csv);

		SSOConfigData.PromoConfig config = BelravelAccountManager.getLandingPromoConfig(featureType);

		// The page address is taken only from a "Url" entry in extraData; without it webAuthUrl
		// stays null and populateViews loads nothing.
		if (config.extraData != null && config.extraData.containsKey("Url")) {
			webAuthUrl = (String) config.extraData.get("Url");
		}
		featureTitle = config.title;

		DLog.v("AuthWebActivity:onCreate");
		super.onCreate(bundle);

		//register to be notified about the third party authentication
		ThirdPartySSOLoginActivity.mListener = ticketingListener = new TicketingSSOListener() {
			@Override
			public void onTicketingSSOSuccess() {
				// A successful third-party login ends the sequence as success, just like a bus
				// event with success true.
				endAuthSequence(true);
			}

			@Override
			public void onTicketingSSOFailure(SSOErrorResponse errorResponse) {
				// Failures from that screen take the double-prompt branch of handleAuthError.
				handleAuthError(errorResponse, true);
			}
		};
	}

	@Override
	protected void populateViews() {
		super.populateViews();

		DLog.v("AuthWebActivity:populateViews");
		setContentView(R.layout.web_activity);
		webView = (WebView) findViewById(R.id.web_activity_web);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// Remote WebView debugging is on only when the app is built debuggable.
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(getWebViewClient());
		YCNativeWebInterface newIface = new YCNativeWebInterface(this, webView);
		// Pages loaded here can call the native interface under the name "YinzNativeApplication".
		webView.addJavascriptInterface(newIface, "YinzNativeApplication");
		if (!TextUtils.isEmpty(webAuthUrl)) {
			DLog.v("AuthWebActivity:load webview");
			webView.loadUrl(webAuthUrl);
		}
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		setTitle(!TextUtils.isEmpty(featureTitle) ? featureTitle : "");
	}

	/**
	 * Public so a subclass can supply another client.
	 */
	public WebViewClient getWebViewClient() {
		return new YinzWebViewClient();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String message = null;
		String authTypeString = null;
		AccountCredentials credentials = null;
		// Without result data, the message, auth type and credentials all stay null.
		if (data != null) {
			message = data.getStringExtra("YC SSO result code");
			authTypeString = data.getStringExtra("YC SSO auth type");
			credentials = (AccountCredentials) data.getSerializableExtra("YC SSO third party service auth credentials");
		}

		SSOResultCode ssoResultCode = null;
		if (message != null) {
			// The message must match an SSOResultCode constant name exactly, or valueOf throws
			// IllegalArgumentException.
			ssoResultCode = SSOResultCode.valueOf(message);
		}
		WorkflowType workflowType = WorkflowType.fromString(authTypeString);
		SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(workflowType);

		// Only request codes 10 and 12 are handled; other results go no further than super.
		switch (requestCode) {
			case 10:
			case 12:
				if (resultCode == Activity.RESULT_OK) {
					if (!TextUtils.isEmpty(authTypeString)) {
						// Remembering the auth type and setting postCompletionEvent makes a later
						// endAuthSequence broadcast an AuthFlowCompleteEvent for this type.
						postShowSpinner();
						authType = authTypeString;
						postCompletionEvent = true;
						switch (authTypeString) {
							case "FF_LOGIN":
							case "FF_REGISTER":
							case "ONESPORT":
							case "VERITIX":
							case "VERITIX2":
							case "INVISION":
							case "TICKETMASTER":
							case "CLEENG":
								if (ssoResultCode != null) {
									switch (ssoResultCode) {
										case THIRD_PARTY_LOGIN_SUCCESS:
											endAuthSequence(true);
											break;
										case LINK_ACCOUNT_SUCCESS:
											endAuthSequence(true);
											break;
										case LINK_ACCOUNT_FAILURE:
											Popup.popup(AuthWebActivity.this, "Error", "There was a problem authenticating this account. Please try again later.");
											endAuthSequence(false);
											break;
										// The child screen signed in but needs an app
										// registration, so registration starts with the same
										// workflow and credentials.
										case THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION:
											if (ssoManager != null) {
												ssoManager.launchYCRegistration(workflow, credentials);
											}
											break;
										// Once registration succeeds, the third-party credentials
										// are linked; the outcome arrives in ssoCallback.
										case THIRD_PARTY_YC_REGISTRATION_SUCCESS:
											if (ssoManager != null) {
												ssoManager.linkAccount(credentials, ssoCallback);
											}
											break;
									}
								}
								break;
							// This type skips the result code and asks SSOManager to authenticate
							// directly, reporting to ssoCallback.
							case "AMEX":
								if (ssoManager != null) {
									ssoManager.authenticateUser(AuthenticationType.AMEX, ssoCallback);
								}
								break;
						}
					}
				} else {
					// A cancelled or failed child screen only hides the spinner; the page stays
					// open.
					postHideSpinner();
				}

				break;
		}
	}

	/**
	 * Maps SSOManager outcomes onto the end of the flow. Authenticate, link and combined-profile
	 * successes end as success, while an unlink success only hides the spinner.
	 */
	private BelravelAccountManager.AccountRequestListener ssoCallback = new BelravelAccountManager.AccountRequestListener() {
		@Override
		public void onSuccess(@NonNull AccountRequestType type, @Nullable Object obj) {
			switch (type) {
				case AUTHENTICATE:
				case LINK_ACCOUNT:
				case GET_COMBINED_PROFILE:
					endAuthSequence(true);
					break;
				case UNLINK_ACCOUNT:
					//link / unlink
					postHideSpinner();
					break;
			}
		}

		@Override
		public void onFailure(@NonNull AccountRequestType type, int statusCode, @NonNull SSOErrorResponse errorResponse) {
			SSOErrorResponse.APIErrorCode errorCode = errorResponse.errorCode;
			// A 403 on linking shows an error only if the feature is not already authenticated; a
			// 403 on the combined profile ends as failed with no popup.
			if (statusCode == 403) {
				switch (type) {
					case LINK_ACCOUNT:
						postHideSpinner();
						if (!BelravelAccountManager.isFeatureAuthenticated(featureType)) {
							handleAuthError(errorResponse, false);
						}
						break;
					case GET_COMBINED_PROFILE:
						postHideSpinner();
						endAuthSequence(false);
						break;
					default:
						postHideSpinner();
						handleAuthError(errorResponse, false);
						break;
				}
			} else {
				// For other status codes the four listed request types end as failed silently. For
				// example, LINK_ACCOUNT with 500 gives postHideSpinner then
				// endAuthSequence(false), and the activity stays open.
				switch (type) {
					case AUTHENTICATE:
					case LINK_ACCOUNT:
					case GET_COMBINED_PROFILE:
					case UNLINK_ACCOUNT:
						//link / unlink
						postHideSpinner();
						endAuthSequence(false);
						break;
					default:
						postHideSpinner();
						handleAuthError(errorResponse, false);
						break;
				}
			}
		}
	};

	private boolean isTMHostLogin = false;

	/**
	 * Single exit for every route. It hides the spinner, broadcasts only for flows begun in
	 * onActivityResult, and on failure does nothing more, leaving the page in place.
	 */
	private void endAuthSequence(boolean launchedSuccessfully) {
		postHideSpinner();
		if (postCompletionEvent) {
			RxBus.getInstance().post(new AuthFlowCompleteEvent(authType, launchedSuccessfully));
		}

		if (launchedSuccessfully) {
			// Finishing or launching is posted to the UI thread, whichever thread delivered the
			// result.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isEmbeddedMode) {
						AuthWebActivity.this.setResult(333);
						AuthWebActivity.this.finish();
					} else {
						launchFeature(featureYCUrl);
					}
				}
			});
		}
	}
	
	private void handleAuthError(SSOErrorResponse errorResponse, boolean isDoublePromptFlow) {
		postHideSpinner();
		// The workflow is looked up by a fixed type string and then checked by that same type
		// before its texts are used.
		SSOConfigData.Workflow workflow = BelravelAccountManager.getWorkflow(WorkflowType.fromString("TICKETMASTER_PRESENCE"));

		// Outside the double-prompt flow, an error response gives a popup, and a null one ends the
		// sequence as failed at once.
		if (isDoublePromptFlow) {
			// Without a matching workflow, the plain error popup shows; a null errorResponse here
			// returns without ending the sequence.
			if (workflow == null || workflow.type == null || !workflow.type.toString().equals("TICKETMASTER_PRESENCE")) {
				// show the error popup
				if (errorResponse != null) {
					showPopup(errorResponse.errorTitle, errorResponse.errorMessage);
				}
				return;
			}

			SSOConfigData.WorkflowStepConfig registrationConfig = workflow.getStepConfig("login");

			// Missing extraData keys give an empty title and message and no logout button.
			String title = registrationConfig.extraData.containsKey("loggedInToHostErrorTitle") ? (String) registrationConfig.extraData.get("loggedInToHostErrorTitle") : "";
			String message = registrationConfig.extraData.containsKey("loggedInToHostErrorMessage") ? (String) registrationConfig.extraData.get("loggedInToHostErrorMessage") : "";
			boolean showLogoutButton = registrationConfig.extraData.containsKey("loggedInToHostShowLogoutButton") ? (Boolean) registrationConfig.extraData.get("loggedInToHostShowLogoutButton") : false;
			// The custom popup is used only when isTMHostLogin is set and both texts are
			// non-empty.
			if (isTMHostLogin && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
				if (showLogoutButton) {
					// OK ends the sequence as failed; the second button logs the user out of the
					// third-party service.
					Popup.actionPopup(this, mainHandler, title, message, new Runnable() {
						public void run() {
							endAuthSequence(false);
						}
					}, "OK", new Runnable() {
						@Override
						public void run() {
							YinzThirdPartyIntegrationManager.ycSSOLogout(AuthenticationType.TICKETMASTER_ARCHTICS);
						}
					}, "LOG OUT");
				} else {
					//No need to log out the user
					showPopup(errorResponse.errorTitle, errorResponse.errorMessage);
				}
			} else if (errorResponse != null) {
				// show the error popup
				showPopup(errorResponse.errorTitle, errorResponse.errorMessage);
			}
		} else if (errorResponse != null) {
			showPopup(errorResponse.errorTitle, errorResponse.errorMessage);
		} else {
			endAuthSequence(false);
		}
	}

	/**
	 * Every popup built here ends the sequence as failed when OK is pressed.
	 */
	private void showPopup(String title, String message) {
		Popup.actionPopup(this, mainHandler, title, message, new Runnable() {
			public void run() {
				endAuthSequence(false);
			}
		}, "OK");
	}

	private void launchFeature(YCUrl url) {
		if (url != null) {
			// The feature replaces this activity at the top of the stack; with no feature URL the
			// activity just finishes.
			YCUrlResolver.get().resolveUrl(url, this, URLResolver.LaunchType.REPLACE_TOP);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isEmbeddedMode = false;
		postCompletionEvent = false;
		featureYCUrl = null;
		featureType = null;
		isTMHostLogin = false;
		// The static listener is cleared only if it is still this instance's, so a newer
		// instance's listener survives.
		if (ThirdPartySSOLoginActivity.mListener == ticketingListener) ThirdPartySSOLoginActivity.mListener = null;
		if (endAuthSub != null && !endAuthSub.isUnsubscribed()) {
			endAuthSub.unsubscribe();
			endAuthSub = null;
		}
		super.onDestroy();
	}

	/**
	 * Decides, per navigation, whether the app handles a URL or the WebView loads it.
	 */
	private class YinzWebViewClient extends WebViewClient {
		// Set in shouldOverrideUrlLoading
		URL currentUrl;
		/**
		 * Reads the title, message and js_callback query values; pressing OK runs the callback in
		 * the page as a javascript: URL.
		 */
		protected boolean handleJavaScriptAlert(String urlString) {
			// Found js popup url
			// parse the parameters from the url (heading, message, callback)
			String heading = NetworkUtilities.getQueryParameterValue(urlString, "title");
			final String message = NetworkUtilities.getQueryParameterValue(urlString, "message");
			final String callback = NetworkUtilities.getQueryParameterValue(urlString, "js_callback");
			DLog.v("Found parameters: " + heading + " " + message + " " + callback);
			Popup.actionPopup(AuthWebActivity.this, heading, message, new Runnable() {
				public void run() {
					// Evaluate the callback's javascript now
					webView.loadUrl("javascript:" + callback);
				}
			}, "OK");
			return true;
		}

		protected boolean handlePDFUrl(String urlString) {
			// redirect to the internal doc viewer
			YCUrl docViewerUrl = new YCUrl("yc://feature/DOC_VIEWER/?url=" + Uri.encode(urlString));
			YCUrlResolver.get().resolveUrl(docViewerUrl, AuthWebActivity.this);
			return true;
		}

		/**
		 * Non-http(s) schemes go to the system. For an http(s) URL whose query has target=_blank,
		 * the system browser opens it in a new task; any other URL returns false so the WebView
		 * loads it.
		 */
		protected boolean handleStandardUrl(String urlString) {
			YCUrl url = new YCUrl(urlString);
			if(url.isYCLink()) {
				// This is a yc:// url
				YCUrlResolver.get().resolveUrl(url, AuthWebActivity.this);
				return true;

			} else if (!urlString.startsWith("http:") && !urlString.startsWith("https:")) {
				// If this is not a browseable url, like sms or intent, hand it to the system
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString));
				startActivity(intent);
				return true;

			} else if ("_blank".equals(NetworkUtilities.getQueryParameterValue(currentUrl, "target"))) {
				// We found the "_blank" target parameter and this is a browsable url, so launch in system browser
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(urlString));
				intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return true;

			} else {
				return false;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
			DLog.v("AuthWebActivity callback shouldOverride for url: " + urlString);
			if (urlString.startsWith("tel:")) {

				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(urlString));
				startActivity(intent);
				return true;

			} else if (urlString.startsWith("mailto:")) {

				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
				startActivity(intent);
				return true;

			} 
			
			final YCUrl url = new YCUrl(urlString);
			
			// currentUrl is updated only for non-internal links, becoming null when malformed, so
			// handleStandardUrl reads the target of the URL being checked.
			if (!url.isYCLink()) { 
				try {
					currentUrl = new URL(urlString);
				} catch (MalformedURLException e) {
					currentUrl = null;
					e.printStackTrace();
				}
			}

			if(urlString.startsWith("yc://action/JS_ALERT")) {
				DLog.v("Found callback for popup");
				return handleJavaScriptAlert(urlString);

			} else if (url.isYCLink()){
				// This is a yc:// url
				YCUrlResolver.get().resolveUrl(url, AuthWebActivity.this);
				return true;

			} else if (urlString.contains(".pdf")) {
				return handlePDFUrl(urlString);

			} else if(handleStandardUrl(urlString)) {
				return true;

			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Load errors are only logged; the page is left as it is.
			DLog.v("WebView Error: code: " + errorCode +" description: "+description+" failing url: "+failingUrl);
		}
	}
	
	@Override
	public void handleBackPress() {
		// Back steps through the WebView history before leaving the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.handleBackPress();
		}
	}

	@Override
	protected boolean hideorshowBottomNav() {
		// In embedded mode this returns false, as does the titlebar check below.
		return !isEmbeddedMode;
	}

	@Override
	protected boolean hideorshowTitlebar() {
		return !isEmbeddedMode;
	}

	@Override
	public String getAnalyticsMajorString() {
		return "WEB_SSO_LANDING";
	}

}
