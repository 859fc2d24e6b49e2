package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.web.YinzBaseWebViewClient;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.ProfileValue;
import com.belravel.nba.mobile.application.NBAMobileApplication;
import com.belravel.nba.mobile.home.fragment.ModalCallBack;
import com.belravel.nba.mobile.util.YCProfile;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView client that sends consent on every page, sets the screen title, optionally injects
 * styling and on-load JavaScript, and can pass user or device identifiers to a loaded URL.
 */
public class YinzWebViewClient  extends YinzBaseWebViewClient
{
    private boolean useDefaultJSStyling = false;

    /**
     * Activity and WebView are null here; the loading methods below need a WebView.
     */
    public YinzWebViewClient() {
        super(null, null);
    }

    public YinzWebViewClient(Activity activity, WebView webView)
    {
        super(activity, webView);
    }

    public YinzWebViewClient(Activity activity, WebView webView, boolean keyboardInteraction)
    {
        super(activity, webView, keyboardInteraction);
    }

    public void setShouldUseDefaultJSStyling(boolean useDefaultJSStyling)
    {
        this.useDefaultJSStyling = useDefaultJSStyling;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
		// Consent is sent at both page start and page finish.
		sendConsentToWebView();
		
		DLog.v("WebViewActivity callback onPageStarted for url: "+url);
		
		//check if this is our callback
		if(callbackUrl != null && callbackUrl.length() > 0)
		{
			//only care about url's with the same host as the callback
			URL cbUrl = null;
			URL pageUrl = null;
			try
			{
				cbUrl = new URL(callbackUrl);
				pageUrl = new URL(url);
			}
			catch (MalformedURLException e)
			{
				DLog.v("Problem creating callback URL");
				e.printStackTrace();
				// Both are cleared together, so whenever cbUrl is non-null, pageUrl is too.
				cbUrl = null;
				pageUrl = null;
			}
		
			if(cbUrl != null)
			{
				String cbAuthority = cbUrl.getAuthority();
				String curUrlAuthority = pageUrl.getAuthority();
				
				DLog.v("Callback Url authority: "+cbAuthority);
				DLog.v("Page Url authority: "+curUrlAuthority);
				
				// Authority includes the port, so "a.b:8080" does not match "a.b". A match is only
				// logged; the load proceeds normally.
				if(cbAuthority.equals(curUrlAuthority))
				{
					DLog.v("***Found callback and handling it");
				}
			}			
		}
		
    	super.onPageStarted(view, url, favicon);
    }
    
	/**
	* {@inheritDoc}
	*/
	public void onPageFinished(WebView view, String url)
	{
		sendConsentToWebView();
		DLog.v("WebViewActivity callback onPageFinished for url: "+url);
		
		//set title
		if (activity != null)
		{
			if(activity instanceof YinzMenuActivity)
			{
				((YinzMenuActivity)activity).postHideSpinner();
			}
			
			// The title is taken from the page only when no fixed title is set. A bottom sheet
			// tagged "WebBottomSheet" gets it instead of the activity. The cast throws if the
			// activity is not an AppCompatActivity.
			if(TextUtils.isEmpty(title) && !disableTitle){
				AppCompatActivity appCompatActivity = (AppCompatActivity)activity;
				Fragment modalFragment = appCompatActivity.getSupportFragmentManager().findFragmentByTag("WebBottomSheet");

				if(modalFragment instanceof ModalCallBack){
					((ModalCallBack)modalFragment).setModalTitle(view.getTitle());
				}
				else {
					activity.setTitle(view.getTitle());
				}
			}

			if(useDefaultJSStyling)
			{
				UiUtils.injectJS(webView);
			}
		
			if (pageLoadJSCall != null)
			{
				// This runs after every finished page, not just the first.
				webView.loadUrl("javascript:"+pageLoadJSCall);
			}
		}
		
		super.onPageFinished(view, url);
		this.url = null;
    }
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// Errors are only logged; the base class handler is not called.
		DLog.v("WebView Error: code: "+ errorCode+ " description: " + description+ " failing url: " + failingUrl);
	}

	/**
	 * <p>Loads {@code callbackUrl} in the WebView, passing an identifier of the given {@code type} as {@code param}
	 * using {@code method}.</p>
	 *
	 * <p>For PROFILE, the attributes named by the keys of {@code profile.keys} are looked up from the combined user profile,
	 * or from {@code profile.segment} if it is set, and sent under the names given by the values of {@code profile.keys}.
	 * If {@code profile} is {@code null} or the lookup fails, {@code callbackUrl} will be loaded without any parameters.</p>
	 *
	 * @param callbackUrl A URL to be loaded with an optional set of parameters.
	 * @param type The type of identifier that should be sent. Possible values are:
	 *             YINZID - The BelraVel identifier of the logged in user.
	 *             INSTALLID - The install ID of the application.
	 *             YINZCAMTICKET - The cached access ticket of the logged in user.
	 *             EMAIL - The e-mail address of the logged in user.
	 *             GENERATEDID - An ID that is generated and stored for each {@code callbackUrl} on the device.
	 *             PROFILE - The values of profile attributes of the logged in user.
	 * @param method If HEADER is received, the values will be sent as headers.
	 *               If PARAM is received, the values will be sent as URL query parameters.
	 *               If COOKIE is received, the values will be sent as cookies.
	 * @param param The name of the parameter, header, or cookie the identifier will be sent as.
	 * @param profile The profile attributes to send for PROFILE.
	 */
	public void prepareWebViewForThirdPartyPassingAndLoad(final String callbackUrl, final ThirdPartyIdType type, final ThirdPartyPassingMethod method, final String param, final YCProfile profile){
		// No prefix and no extra JSON values.
		prepareWebViewForThirdPartyPassingAndLoad(callbackUrl, type, method, param, profile, "", null);

	}
	/**
	 * <p>Loads {@code callbackUrl} in the WebView, passing an identifier of the given {@code type} as {@code paramName}
	 * using {@code method}.</p>
	 *
	 * <p>For PROFILE, the attributes named by the keys of {@code profile.keys} are looked up from the combined user profile,
	 * or from {@code profile.segment} if it is set, and sent under the names given by the values of {@code profile.keys}.
	 * If {@code profile} is {@code null} or the lookup fails, {@code callbackUrl} will be loaded without any parameters.</p>
	 *
	 * @param callbackUrl A URL to be loaded with an optional set of parameters.
	 * @param type The type of identifier that should be sent. Possible values are:
	 *             YINZID - The BelraVel identifier of the logged in user.
	 *             INSTALLID - The install ID of the application.
	 *             YINZCAMTICKET - The cached access ticket of the logged in user.
	 *             EMAIL - The e-mail address of the logged in user.
	 *             GENERATEDID - An ID that is generated and stored for each {@code callbackUrl} on the device.
	 *             PROFILE - The values of profile attributes of the logged in user.
	 * @param method If HEADER is received, the values will be sent as headers.
	 *               If PARAM is received, the values will be sent as URL query parameters.
	 *               If COOKIE is received, the values will be sent as cookies.
	 * @param paramName The name of the parameter, header, or cookie the identifier will be sent as.
	 * @param profile The profile attributes to send for PROFILE.
	 * @param prefix A value to be prepended to the identifier.
	 * @param jsonObject A JSON object of additional string values to send.
	 */

	public void prepareWebViewForThirdPartyPassingAndLoad(final String callbackUrl, final ThirdPartyIdType type, final ThirdPartyPassingMethod method, final String paramName, final YCProfile profile, final String prefix, final String jsonObject)
	{
		// Without a type or method, nothing is passed.
		if (type == null || method == null) {
			webView.loadUrl(callbackUrl);
			return;
		}
		switch (type)
		{
			case YINZID:
				// User-bound identifiers are sent only to an authenticated user. Every plain-load
				// fallback here also drops the JSON extras.
				if(!TextUtils.isEmpty(paramName) && BelravelAccountManager.isUserAuthenticated())
				{
					// A mutable copy is needed because singletonMap is immutable and the extras
					// are merged into it with putAll.
					loadWebViewWithAdditionalParameters(callbackUrl, method, new HashMap<String, String>(Collections.singletonMap(paramName, prefix+BelravelAccountManager.getYinzId())), getAdditionalParametersFromJson(jsonObject));
				}
				else
				{
					webView.loadUrl(callbackUrl);
				}
				break;
			case INSTALLID:
				if(!TextUtils.isEmpty(paramName))
				{
					// No login is needed for this type; the application must be an
					// NBAMobileApplication.
					loadWebViewWithAdditionalParameters(callbackUrl, method, new HashMap<String, String>(Collections.singletonMap(paramName, prefix+((NBAMobileApplication)activity.getApplication()).getInstallID())), getAdditionalParametersFromJson(jsonObject));
				}
				else
				{
					webView.loadUrl(callbackUrl);
				}
				break;
			case YINZCAMTICKET:
				if(!TextUtils.isEmpty(paramName) && BelravelAccountManager.isUserAuthenticated())
				{
					loadWebViewWithAdditionalParameters(callbackUrl, method, new HashMap<String, String>(Collections.singletonMap(paramName, prefix+BelravelAccountManager.getCachedAccessTicket())), getAdditionalParametersFromJson(jsonObject));
				}
				else
				{
					webView.loadUrl(callbackUrl);
				}
				break;
			case EMAIL:
				if(!TextUtils.isEmpty(paramName) && BelravelAccountManager.isUserAuthenticated())
				{
					loadWebViewWithAdditionalParameters(callbackUrl, method, new HashMap<String, String>(Collections.singletonMap(paramName, prefix+BelravelAccountManager.getUserEmail())), getAdditionalParametersFromJson(jsonObject));
				}
				else
				{
					webView.loadUrl(callbackUrl);
				}
				break;
			case PROFILE:
				// PROFILE ignores paramName and prefix. Each key of profile.keys is an attribute
				// name, and its value is the name sent.
				if(profile == null)
				{
					webView.loadUrl(callbackUrl);
					break;
				}

				BelravelAccountManager.AccountRequestListener accountRequestListener = new BelravelAccountManager.AccountRequestListener()
				{
					@Override
					public void onSuccess(AccountRequestType requestType, Object response)
					{
						ProfileData loadedProfile = (ProfileData)response;
						// A TreeMap sends parameters sorted by name.
						final Map<String, String> valueMap = new TreeMap<String, String>();

						for(Map.Entry<String, String> entry : profile.keys.entrySet())
						{
							ProfileValue value = loadedProfile.get(entry.getKey());
							// Missing or empty attributes are left out; if none remain and there
							// are no extras, the URL loads plain.
							if(value != null && !TextUtils.isEmpty(value.value))
							{
								valueMap.put(entry.getValue(), value.value);
							}
						}

						// Load the WebView on the main thread
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								loadWebViewWithAdditionalParameters(callbackUrl, method, valueMap, getAdditionalParametersFromJson(jsonObject));
							}
						});
					}

					@Override
					public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse response)
					{
						// Load the URL without any parameters on the main thread
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								webView.loadUrl(callbackUrl);
							}
						});
					}
				};

				// Lookup the desired profile attributes and load the WebView with the new URL
				if(TextUtils.isEmpty(profile.segment))
				{
					// Only the requested attributes are fetched from the combined profile.
					BelravelAccountManager.getCombinedUserProfile(accountRequestListener, new ArrayList<>(profile.keys.keySet()));
				}
				else
				{
					BelravelAccountManager.getProfileSegment(profile.segment, accountRequestListener, false);
				}
				break;
			case GENERATEDID:
				if(TextUtils.isEmpty(paramName))
				{
					webView.loadUrl(callbackUrl);
					break;
				}
				// One UUID is stored per exact callbackUrl, so the same URL always sends the same
				// ID. A different query string counts as a different URL.
				final SharedPreferences preferences = activity.getSharedPreferences(THIRD_PARTY_PREFS_FILE, Context.MODE_PRIVATE);
				String guid = preferences.contains(callbackUrl) ? preferences.getString(callbackUrl, "") : UUID.randomUUID().toString();
				if(!preferences.contains(callbackUrl))
				{
					// commit() writes synchronously, so the ID is stored before the page loads.
					preferences.edit().putString(callbackUrl, guid).commit();
				}
				loadWebViewWithAdditionalParameters(callbackUrl, method, new HashMap<String, String>(Collections.singletonMap(paramName, prefix+guid)), getAdditionalParametersFromJson(jsonObject));
				break;
		}
	}

	private void loadWebViewWithAdditionalParameters(final String callbackUrl, final ThirdPartyPassingMethod method, Map<String, String> paramMap, Map<String, String> additionalParameters)
	{
		// Extras are added after the identifier, so a JSON key equal to paramName overrides it.
		// Passing "id" plus {"id":"x"} sends "x".
		if(additionalParameters != null && additionalParameters.size() > 0) {
			if (paramMap == null) {
				paramMap = new TreeMap<>();
			}
			paramMap.putAll(additionalParameters);
		}
		if(method == null || paramMap == null || paramMap.size() == 0) {
			webView.loadUrl(callbackUrl);
			return;
		}

		switch(method)
		{
			case HEADER:
				// The entries become request headers for this load only.
				webView.loadUrl(callbackUrl, paramMap);
				break;
			case PARAM:
				Uri.Builder uriBuilder = Uri.parse(callbackUrl).buildUpon();
				for(Map.Entry<String, String> entry : paramMap.entrySet())
				{
					// Values are percent-encoded by the builder; any query already in the URL is
					// kept.
					uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
				}
				webView.loadUrl(uriBuilder.build().toString());
				break;
			case COOKIE:
				// Make sure the cookie saver is enabled
				Uri uri = Uri.parse(callbackUrl);
				if(uri != null && uri.getHost() != null) {
					CookieManager.getInstance().setAcceptCookie(true);

					// This removes session cookies for every site, not just this host.
					CookieManager.getInstance().removeSessionCookie();

					for (Map.Entry<String, String> entry : paramMap.entrySet()) {
						try {
							// Only values are URL-encoded, keys are not; "a b" is stored as "a+b".
							CookieManager.getInstance().setCookie(uri.getHost(), entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				// Also send the cookies as a Cookie header
				String cookieParam = "";
				// The Cookie header joins pairs with ";" and no space, e.g. "a=1;b=2". It is sent
				// even when the URL has no host.
				for(Map.Entry<String, String> entry : paramMap.entrySet())
				{
					if(!TextUtils.isEmpty(cookieParam)) cookieParam+=";";
					try {
						cookieParam += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// Load the URL
				webView.loadUrl(callbackUrl, Collections.singletonMap("Cookie", cookieParam));
				break;
		}
	}
    /**
     * Null, empty or malformed JSON yields an empty map. Every value must be a JSON string for the
     * cast to succeed.
     */
    private Map<String, String> getAdditionalParametersFromJson(String jsonString){
        if (!TextUtils.isEmpty(jsonString)){
            try{
                JSONObject json = new JSONObject(jsonString);
                Map<String, String> map = new TreeMap<>();
                Iterator<?> iter = json.keys();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    String value = (String) json.get(key);
                    map.put(key, value);
                }
                return map;
            } catch (JSONException | ClassCastException e) {
                e.printStackTrace();
            }
        }
        return new TreeMap<>();
    }

	private static final String THIRD_PARTY_PREFS_FILE = "third party id web activity preferences file";
	public enum ThirdPartyPassingMethod
	{
		HEADER, COOKIE, PARAM;

		/**
		 * Case-insensitive; empty or unknown input gives HEADER.
		 */
		public static ThirdPartyPassingMethod fromString(String string)
		{
			if(TextUtils.isEmpty(string)) return HEADER;
			if(COOKIE.name().equals(string.toUpperCase())) return COOKIE;
			if(PARAM.name().equals(string.toUpperCase())) return PARAM;
			return HEADER;
		}
	}
	public enum ThirdPartyIdType
	{
		YINZID, INSTALLID, YINZCAMTICKET, GENERATEDID, EMAIL, PROFILE;

		public static ThirdPartyIdType fromString(String string)
		{
			// Case-insensitive; empty or unknown input gives GENERATEDID.
			if(TextUtils.isEmpty(string)) return GENERATEDID;
			if(YINZID.name().equals(string.toUpperCase())) return YINZID;
			if(INSTALLID.name().equals(string.toUpperCase())) return INSTALLID;
			if(YINZCAMTICKET.name().equals(string.toUpperCase())) return YINZCAMTICKET;
			if(EMAIL.name().equals(string.toUpperCase())) return EMAIL;
			if(PROFILE.name().equals(string.toUpperCase())) return PROFILE;
			return GENERATEDID;
		}
	}
}
