/*
 * Shows a web page inside the app, with all behaviour driven by launch intent extras. onCreate
 * reads those extras into fields and appends any extra query parameters to the URL. populateViews
 * then configures the WebView, attaches the chrome client, view client and JavaScript bridge, and
 * starts the load. The load happens directly, or after Adobe Identity supplies visitor URL
 * variables. Later lifecycle, back-press, activity-result and analytics callbacks all work through
 * the shared webView and webChromeClient fields, which must already be set by that point.
 */
package com.belravel.common.android.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.belravel.common.android.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends LandscapeEligibleActivity {
    /**
     * Intent extra keys read in onCreate and populateViews; each key's boolean default is the
     * second argument of its getBooleanExtra call there.
     */
    public static final String EXTRA_SHOW_BOTTOM_NAV = "Web Activity extra show bottom nav menu";
    public static final String EXTRA_DEFAULT_ZOOM = "Web Activity extra default zoom";
    public static final String EXTRA_WIDE_VIEWPORT = "Web Activity extra wide viewport";
    public static final String EXTRA_OVERVIEW_MODE = "Web Activity extra overview mode";
    public static final String EXTRA_ENABLE_BUILT_IN_ZOOM = "Web Activity extra enable built in zoom";
    public static final String EXTRA_HEADERS = "Web activity extra headers";
    public static final String EXTRA_IS_SSO = "Web activity extra is sso";
    public static final String EXTRA_HTTP_POST = "Web activity http post";
    public static final String EXTRA_HTTP_POST_DATA = "Web activity http post data";
    public static final String EXTRA_ENABLE_GEO = "Web Activity extra enable geolocation";
    public static final String EXTRA_ENABLE_STORAGE = "Web Activity extra enable storage";
    public static final String EXTRA_ENABLE_CAMERA_CAPTURE = "Web Activity extra enable camera capture";
    public static final String EXTRA_LOCK_PORTRAIT = "Web Activity extra lock portrait";
    public static final String EXTRA_CALLBACK_URL = "Web activity extra callback url";
    public static final String EXTRA_PAGE_LOAD_JS_CALL = "Web Activity extra page load js call";
    public static final String EXTRA_SEND_SSO_TICKET_ON_LOGOUT = "Web Activity send sso ticket on log out";
    public static final String EXTRA_MAP = "Web activity extra map";
    public static final String EXTRA_USE_CACHE = "Web activity extra use cache";

    public enum ParamType {
        TYPE_UNIQUE, //BelraVel GUID
        TYPE_VENUE, //Boolean if using inside venue
        TYPE_CUSTOM, //Any String OR any object that has a meaningful toString()
        ;

        /**
         * Matching is exact and case-sensitive. Any other string, including "type_venue", maps to
         * TYPE_CUSTOM, so the map value itself is sent as the query value.
         */
        public static ParamType fromString(String value){
            if(value.equals("TYPE_UNIQUE"))     return TYPE_UNIQUE;
            else if(value.equals("TYPE_VENUE")) return TYPE_VENUE;
            else                                return TYPE_CUSTOM;
        }
    }

    /**
     * Built in onCreate from enable_geo and enable_camera_capture, so it must be created after
     * those flags are read. onActivityResult relies on its pending callbacks.
     */
    private YinzBaseWebChromeClient webChromeClient;
    protected YinzBaseWebViewClient webViewClient;
    protected YinzBaseWebInterface webInterface;

    protected WebView webView;

    protected String callback_url;
    protected String pageLoadJSCall;

    protected boolean isSSO; //set to true to have the activity sign the request for a ticket
    /**
     * Never null once onCreate has run: a fresh empty map replaces a missing extra. load only
     * sends it when it is non-empty.
     */
    protected HashMap<String, String> headers; //optional map of headers
    protected boolean popup;

    protected boolean isPost;
    protected byte[] postData;

    /**
     * Only a false value changes anything: initWebSettings then switches the cache mode to
     * LOAD_NO_CACHE and otherwise leaves the WebView default.
     */
    protected boolean useCache = true;

    /**
     * Null means initWebSettings falls back to ZoomDensity.FAR.
     */
    protected WebSettings.ZoomDensity default_zoom = null;

    protected boolean wide_viewport;
    protected boolean overview_mode;

    protected boolean enable_geo;
    protected boolean enable_storage;
    protected boolean enable_camera_capture;
    protected boolean lock_portrait;

    protected boolean sendTicketLoggedOut = false;

    protected AdobeManager.AdobeAsyncListener adobeAsyncListener;

    /**
     * Query parameters keyed by parameter name; each value is either a ParamType name or a literal
     * value.
     */
    protected HashMap<String, String> map;

    @SuppressLint({ "SetJavaScriptEnabled", "JsPluginState" })
    @Override
    protected void onCreate(Bundle icicle) {

        // These fields are all filled before super.onCreate, because populateViews and load read
        // them.
        Intent i = getIntent();

        if (i.hasExtra("YinzMenuActivity title param"))
            mTitle = i.getStringExtra("YinzMenuActivity title param");
        if (i.hasExtra("YinzMenuActivity major res param"))
            analyticsMajorRes = i.getStringExtra("YinzMenuActivity major res param");
        if (i.hasExtra("YinzMenuActivity minor res param"))
            analyticsMinorRes = i.getStringExtra("YinzMenuActivity minor res param");
        if (i.hasExtra("YinzMenuActivity path param"))
            path = i.getStringExtra("YinzMenuActivity path param");
        if (i.hasExtra("YinzMenuActivity id param"))
            id_2 = i.getStringExtra("YinzMenuActivity id param");
        if (i.hasExtra("YinzMenuActivity url param"))
            url = i.getStringExtra("YinzMenuActivity url param");

        isPost = i.getBooleanExtra(EXTRA_HTTP_POST, false);
        // May be null even when isPost is true; load passes it to postUrl unchanged.
        postData = (byte[]) i.getSerializableExtra(EXTRA_HTTP_POST_DATA);

        if (i.hasExtra(EXTRA_HEADERS))
            headers = (HashMap) i.getSerializableExtra(EXTRA_HEADERS);
        else
            headers = new HashMap<String, String>();

        isSSO = i.getBooleanExtra(EXTRA_IS_SSO, false);

        if (analyticsMajorRes != null)
            DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

        // Set webview params

        if (i.hasExtra(EXTRA_DEFAULT_ZOOM))
            default_zoom = WebSettings.ZoomDensity.valueOf(i.getStringExtra(EXTRA_DEFAULT_ZOOM));
        wide_viewport = i.getBooleanExtra(EXTRA_WIDE_VIEWPORT, false);
        overview_mode = i.getBooleanExtra(EXTRA_OVERVIEW_MODE, false);
        enable_geo = i.getBooleanExtra(EXTRA_ENABLE_GEO, true);
        enable_storage = i.getBooleanExtra(EXTRA_ENABLE_STORAGE, true);
        enable_camera_capture = i.getBooleanExtra(EXTRA_ENABLE_CAMERA_CAPTURE, false);
        lock_portrait = i.getBooleanExtra(EXTRA_LOCK_PORTRAIT, false);
        useCache = i.getBooleanExtra(EXTRA_USE_CACHE, true);
        callback_url = i.getStringExtra(EXTRA_CALLBACK_URL);
        pageLoadJSCall = i.getStringExtra(EXTRA_PAGE_LOAD_JS_CALL);
        sendTicketLoggedOut = i.getBooleanExtra(EXTRA_SEND_SSO_TICKET_ON_LOGOUT, false);

        map = (HashMap<String, String>) i.getSerializableExtra(EXTRA_MAP);
        // Created only after enable_geo and enable_camera_capture are read, because the client
        // captures them at construction.
        webChromeClient = getWebChromeClient();

        if(map != null){
            StringBuffer ftw = new StringBuffer(url);
            // A URL that already has a query gets "&" so the new pairs join the existing ones.
            if(!url.contains("?")){
                ftw.append("?");
            }else{
                ftw.append("&");
            }

            for (Map.Entry<String, String> pairs : map.entrySet()) {
                // Venue parameters carry 1 or 0, taken from GeoFencedVenueActivity.userIsInVenue()
                // at launch time. The separator is appended together with the value.
                if(ParamType.fromString(pairs.getValue()) == ParamType.TYPE_VENUE){
                    Log.d("param", "type venue");
                    Log.d("param", "In Venue = "+GeoFencedVenueActivity.userIsInVenue());
                    String isInVenue = "";
                    if(GeoFencedVenueActivity.userIsInVenue()){
                        isInVenue = "=1&";
                    }else{
                        isInVenue = "=0&";
                    }
                    ftw
                            .append(pairs.getKey())
                            .append(isInVenue);
                }
                else if(ParamType.fromString(pairs.getValue()) == ParamType.TYPE_UNIQUE){
                    Log.d("param", "type unique id");
                    ftw
                            .append(pairs.getKey())
                            .append("=")
                            .append(Uri.encode(AnalyticsManager.getUserId(getApplicationContext())))
                            .append("&");
                }
                else {
                    Log.d("param", "custom type");
                    ftw
                            .append(pairs.getKey())
                            .append("=")
                            .append(Uri.encode(pairs.getValue()))
                            .append("&");
                }
            }

            // Removes only the last "&". With a non-empty map this is the trailing separator. With
            // an empty map it is the "&" appended after an existing query, or nothing when "?" was
            // added.
            if (ftw.lastIndexOf("&") >= 0) {
                ftw.deleteCharAt(ftw.lastIndexOf("&"));
            }
            url = ftw.toString();
            Log.d("param", "url = "+url);
        }

        // The cookie sync manager must exist before onResume calls getInstance() on it.
        CookieSyncManager.createInstance(this);
        
        super.onCreate(icicle);

        // Tablets are held at their current orientation (NOSENSOR) instead of being forced into
        // portrait. Without the extra, the user may rotate freely.
        if (lock_portrait) {
            if (BaseConfig.isTabletApp || BaseConfig.isTABLET) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
    }
    
    @Override
    protected void onResume(){
        // Cookie syncing and WebView timers resume together here and pause together in onPause,
        // before the super calls.
        CookieSyncManager.getInstance().startSync();
        if(webView != null){
            webView.onResume();
        }
        super.onResume();
    }
    
    @Override
    protected void onPause(){
        CookieSyncManager.getInstance().stopSync();
        if(webView != null){
            webView.onPause();
        }
        super.onPause();
    }

    @SuppressLint({ "NewApi", "JavascriptInterface" })
    protected void initWebSettings() {
        WebSettings webSettings = webView.getSettings();

        // Zoom Settings
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // setBuiltInZoomControls(true) here applies in every case, so the
        // EXTRA_ENABLE_BUILT_IN_ZOOM check in populateViews only changes whether the on-screen
        // controls are hidden.
        webSettings.setDefaultZoom(default_zoom != null ? default_zoom : WebSettings.ZoomDensity.FAR);
        webSettings.setUseWideViewPort(wide_viewport);
        webSettings.setLoadWithOverviewMode(overview_mode);

        webSettings.setJavaScriptEnabled(true);

        // Lets pages start audio or video without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        
        if(!useCache){
        	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Database and DOM storage are on by default and off only when EXTRA_ENABLE_STORAGE is
        // false. The database path sits under the app's own data directory.
        if (enable_storage) {
            webSettings.setDatabaseEnabled(true);
            String databasePath = "/data/data/" + getApplicationContext().getPackageName() + "/databases";
            DLog.v("Loyalty|Hub", "Setting loyalty hub db path to: " + databasePath);
            webSettings.setDatabasePath(databasePath);

            webSettings.setDomStorageEnabled(true);
        }

        // This only enables the setting. Permission prompts are answered by the chrome client,
        // which also received enable_geo.
        if (enable_geo) {
            DLog.v("Enabling geo in webview");
            webSettings.setGeolocationEnabled(true);
        }
        else {
            DLog.v("NOT enabling geo in webview");
        }

        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    protected void setUseWideViewPort(WebSettings webSettings) {
    }

    protected void setLoadWithOverviewMode(WebSettings webSettings) {
    }

    /**
     * Subclasses may override this to supply their own chrome client. It runs from onCreate,
     * before any view exists.
     */
    protected YinzBaseWebChromeClient getWebChromeClient() {
        return new YinzBaseWebChromeClient(WebActivity.this, enable_geo, enable_camera_capture);
    }

    /**
     * Clones the shared template client so that setting activity and webView does not change the
     * template used by other screens. It must run after webView is assigned in populateViews.
     */
    protected YinzBaseWebViewClient getWebViewClient() {
        YinzBaseWebViewClient client = YinzWebUtilsManager.webViewClient.clone();
        client.activity = this;
        client.webView = webView;
        return client;
    }

    @Override
    protected void populateViews() {
        // After this line the steps run in a fixed order: settings first, then the clients, then
        // the bridge, then the load. This order ensures the load always starts with a fully
        // configured WebView.
        setContentView(R.layout.yinz_base_web_activity);

        webView = (WebView) findViewById(R.id.web_activity_web);

        // The extra absent, or present and false, hides the on-screen zoom buttons while pinch
        // zoom stays available. Present and true leaves the WebView defaults in place.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_ENABLE_BUILT_IN_ZOOM)) {
            if (!getIntent().getBooleanExtra(EXTRA_ENABLE_BUILT_IN_ZOOM, true)) {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
            }
        }
        else {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

        initWebSettings();
        webView.setWebChromeClient(webChromeClient);
        webViewClient = getWebViewClient();
        // The callback URL and JS call are handed to the view client before it is attached, so
        // they take effect from the first page.
        webViewClient.setCallbackUrl(callback_url);
        webViewClient.setPageLoadJSCall(pageLoadJSCall);
        webView.setWebViewClient(webViewClient);
        // Fills webInterface, which is then exposed to page scripts under the name
        // "YinzNativeApplication".
        getJSInterface();
        webView.addJavascriptInterface(webInterface, "YinzNativeApplication");

        webView.setVerticalScrollbarOverlay(true);
        webView.overlayVerticalScrollbar();

        // Only the first touch-down installs the keyboard layout listener. Returning false leaves
        // the touch for the WebView to handle normally.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!checkingKeyboardHeight) {
                        checkKeyboardHeight();
                    }
                }

                return false;
            }
        });

        // The spinner is shown before the load starts, on both the Adobe path and the direct path.
        showSpinner();

        // When Adobe is enabled, loading waits for the visitor parameter. Otherwise the page loads
        // at once unless a subclass defers it.
        if (AdobeManager.acpEnabled()) {
            handleAdobeParamsAndLoad();
        } else {
            if (!deferLoad()) {
                load();
            }
        }

    }

    /**
     * Returning true makes every load path in this class skip load(). The overriding subclass must
     * then call load itself.
     */
    protected boolean deferLoad() {
        return false;
    }

    /**
     * A cached Adobe parameter is appended and loaded synchronously. Otherwise Identity is queried
     * asynchronously. Both the success and the failure callback post their work to webView, so url
     * and load() are touched on the UI thread. The listener is notified on all three paths, and a
     * failure still loads the page without the parameter.
     */
    protected void handleAdobeParamsAndLoad() {
        String existingAdobeParam = AdobeManager.getAdobeMCUrlParam();
        if (!TextUtils.isEmpty(existingAdobeParam)) {
            url = AdobeManager.appendAdobeUrlParam(url);
            Log.d("ADOBE_CHECK", "call() called with: urlWithAdobeVisitorInfo = [" + AdobeManager.getAdobeMCUrlParam() + "]");
            if (!deferLoad()) {
                load();
            }

            if (adobeAsyncListener != null) {
                adobeAsyncListener.adobeAsyncComplete();
            }
        } else {
            Identity.getUrlVariables(new AdobeCallbackWithError<String>() {
                @Override
                public void fail(AdobeError adobeError) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!deferLoad()) {
                                load();
                            }

                            if (adobeAsyncListener != null) {
                                adobeAsyncListener.adobeAsyncComplete();
                            }
                        }
                    });
                }

                @Override
                public void call(final String s) {
                    // Storing the result means the next screen opened finds it cached and takes
                    // the synchronous branch.
                    AdobeManager.setAdobeMCUrlParam(s);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            url = AdobeManager.appendAdobeUrlParam(url);
                            Log.d("ADOBE_CHECK", "call() called with: urlWithAdobeVisitorInfo = [" + s + "]");
                            if (!deferLoad()) {
                                load();
                            }

                            if (adobeAsyncListener != null) {
                                adobeAsyncListener.adobeAsyncComplete();
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Set once by checkKeyboardHeight and never cleared in this class, so at most one layout
     * listener is added per activity.
     */
    private boolean checkingKeyboardHeight = false;

    private void checkKeyboardHeight() {
        checkingKeyboardHeight = true;

        // Shrinks the WebView while the soft keyboard covers it and restores full height when it
        // closes.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            int keyboardHeight = -1;
            int minKeyboard = 300; //set minimum value so << 300 is treated as just scrollbar

            // Captured when the listener is created, that is, on the first touch. This is the
            // height before any keyboard resize.
            final int maxWebviewHeight = webView.getHeight();
            final int totalScreen = resources.getDisplayMetrics().heightPixels;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // Example: totalScreen 2000 and r.bottom 1200 give 800. minKeyboard stays at 300,
                // 800 exceeds it, and a 1700 tall view becomes 900. When the keyboard closes,
                // r.bottom 1900 gives 100. minKeyboard drops to 100, 100 is not greater, and the
                // view returns to FILL_PARENT.
                keyboardHeight = totalScreen - r.bottom;

                // minKeyboard keeps the smallest gap seen so far. A constant gap, such as a
                // navigation bar, then becomes the baseline and never counts as a keyboard.
                minKeyboard = Math.min(keyboardHeight, minKeyboard);

                ViewGroup.LayoutParams params = webView.getLayoutParams();

                if (keyboardHeight > minKeyboard) {
                    int newWebviewHeight = maxWebviewHeight - keyboardHeight;
                    // setLayoutParams is called only on a real change. A call on every pass would
                    // request layout again and refire this listener.
                    if (params.height != newWebviewHeight) {
                        params.height = newWebviewHeight;
                        webView.setLayoutParams(params);
                    }
                } else {
                    if (params.height != ViewGroup.LayoutParams.FILL_PARENT) {
                        params.height = ViewGroup.LayoutParams.FILL_PARENT;
                        webView.setLayoutParams(params);
                    }
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isImageAcceptType(String[] acceptTypes) {
        if (acceptTypes != null && acceptTypes.length > 0) {
            for (String type : acceptTypes) {
                if (type.contains("image")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Precedence is fixed: POST wins over SSO, and SSO wins over headers. The SSO branch sends
     * only the ticket header and ignores the headers field. Only the plain branch finishes the
     * activity on a null URL.
     */
    protected void load() {
        if (webView != null) {
            if (isPost) {
                DLog.v("Calling postUrl is WebVew: url: postData is null:" + (postData == null));
                webView.postUrl(url, postData);
            } else if (isSSO) {
                // The ticket header is added only when the user is logged in and the ticket is
                // non-empty. Otherwise the URL loads with no extra headers.
                if (YinzThirdPartyIntegrationManager.getLoginStatus()) {
                    String x_yinz_ticket = YinzThirdPartyIntegrationManager.getAccessTicket();
                    if (!TextUtils.isEmpty(x_yinz_ticket)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("X-BelraVel-Ticket", x_yinz_ticket);
                        webView.loadUrl(url, map);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
            } else {
                DLog.v("Calling url in WebView: url: " + url);

                if (url == null) {
                    finish();
                } else {
                    if (headers != null && headers.size() > 0) {
                        webView.loadUrl(url, headers);
                    } else {
                        webView.loadUrl(url);
                    }
                }
            }
        }
    }

    protected void getJSInterface() {
        // The shared instance is used as is, with no clone, unlike getWebViewClient.
        webInterface = YinzWebUtilsManager.jsInterface;
    }

    @Override
    public void handleBackPress() {
        // Back steps through the WebView history first and leaves the screen only when there is no
        // page to return to.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.handleBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // file chooser result
        if (requestCode == YinzBaseWebChromeClient.CHOOSE_FILE_REQUEST_CODE) {
            // The pending callback is always answered and then cleared, with the picked Uri on
            // success or null otherwise. This ensures the page's file request is completed exactly
            // once.
            if (resultCode == Activity.RESULT_OK && webChromeClient.getFileChooserCallback() != null) {
                webChromeClient.getFileChooserCallback().onReceiveValue(new Uri[]{data.getData()});
                webChromeClient.setFileChooserCallback(null);
            } else if (webChromeClient.getFileChooserCallback() != null) {
                webChromeClient.getFileChooserCallback().onReceiveValue(null);
                webChromeClient.setFileChooserCallback(null);
            }
        }

        // camera capture result
        if (requestCode == YinzBaseWebChromeClient.PICTURE_CAPTURE_REQUEST_CODE) {
            // The callback for newer Android versions, which takes a Uri array, is checked before
            // the older single-Uri one. Only one of them is answered, and the stored picture Uri
            // is cleared together with it.
            if (resultCode == Activity.RESULT_OK) {
                if (webChromeClient.getCameraCaptureCallback() != null) {
                    webChromeClient.getCameraCaptureCallback().onReceiveValue(new Uri[]{webChromeClient.getCurrentPictureUrl()});
                    webChromeClient.setCurrentPictureUrl(null);
                    webChromeClient.setCameraCaptureCallback(null);
                }
                else if (webChromeClient.getOldApiCameraCaptureCallback() != null) {
                    webChromeClient.getOldApiCameraCaptureCallback().onReceiveValue(webChromeClient.getCurrentPictureUrl());
                    webChromeClient.setCurrentPictureUrl(null);
                    webChromeClient.setOldApiCameraCaptureCallback(null);
                }
            } else {
                if (webChromeClient.getCameraCaptureCallback() != null) {
                    webChromeClient.getCameraCaptureCallback().onReceiveValue(null);
                    webChromeClient.setCurrentPictureUrl(null);
                    webChromeClient.setCameraCaptureCallback(null);
                } else if (webChromeClient.getOldApiCameraCaptureCallback() != null) {
                    webChromeClient.getOldApiCameraCaptureCallback().onReceiveValue(null);
                    webChromeClient.setCurrentPictureUrl(null);
                    webChromeClient.setOldApiCameraCaptureCallback(null);
                }
            }
        }
    }

    @Override
    protected void populateTitlebar() {
        // webViewClient must already exist, so this depends on populateViews having run first.
        webViewClient.setTitle(mTitle);

        super.populateTitlebar();
    }

    @Override
    public String getAnalyticsMajorString() {
        // Both null and empty strings fall back to "WEBSITE".
        if (TextUtils.isEmpty(analyticsMajorRes))
            return "WEBSITE";
        else
            return analyticsMajorRes;
    }

    @Override
    public String getAnalyticsMinorString() {
        return analyticsMinorRes;
    }

    @Override
    protected HashMap<String, String> getAdobeExtraVars() {
        // A null result from super is replaced with a new map. pageId uses the raw
        // analyticsMajorRes, not the "WEBSITE" fallback, so it can be null.
        HashMap<String, String> users_map = super.getAdobeExtraVars();

        users_map = users_map != null ? users_map : new HashMap<String, String>();

        users_map.put("pageId", analyticsMajorRes);

        users_map.put("dynamicType", "webpage");
        

        users_map.put("friendlyName", mTitle);

        return users_map;
    }

    private boolean isWebNewsStory() {
        // Compares the effective major string, including the "WEBSITE" fallback, with the web-news
        // resource value.
        return getAnalyticsMajorString().equals(getResources().getString(R.string.analytics_res_major_web_news));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        webView.destroy();

        super.onDestroy();
    }
}
