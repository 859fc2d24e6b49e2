/*
 * Shows a web page in a WebView inside a fragment, with every setting taken from the arguments
 * bundle. onCreate reads the extras and appends any map parameters to the url. It also builds the
 * chrome client and the back-press handling, and both must exist before the view does.
 * onViewCreated finds the WebView, applies the settings and attaches the view client and a
 * JavaScript interface. It then calls load(), either directly or after fetching Adobe visitor
 * parameters. load() chooses between a POST, a GET carrying an SSO ticket, or a plain GET, and
 * picker and camera results come back through onActivityResult to the chrome client's pending
 * callbacks.
 */
package com.belravel.common.android.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.belravel.common.android.R;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebFragment extends Fragment {

    private static final int PICURE_CAPTURE_REQUEST = 99;

    /**
     * Starts as the url argument, gains any map parameters in onCreate, and may gain Adobe visitor
     * parameters before load() uses it.
     */
    protected String title;
    protected String url;

    protected String analyticsMajorRes = null;
    protected String analyticsMinorRes = null;

    /**
     * When true, load() sends postData with postUrl and ignores the SSO and header settings.
     */
    protected boolean isPost = false;
    protected boolean isSSO = false;
    protected boolean useCache = true;
    protected boolean overview_mode;
    protected boolean wide_viewport;
    protected byte[] postData = null;
    protected WebSettings.ZoomDensity default_zoom = null;

    protected boolean popup;

    protected String callback_url, pageLoadJSCall;

    protected boolean enable_geo;

    protected boolean enable_storage;

    protected boolean enable_camera_capture;

    protected boolean lock_portrait;

    protected WebView webView;

    private YinzBaseWebChromeClient webChromeClient;
    protected YinzBaseWebViewClient webViewClient;
    private YinzBaseWebInterface webInterface;

    protected ValueCallback<Uri[]> cameraCaptureCallback = null;
    protected ValueCallback<Uri> oldApiCameraCaptureCallback = null;

    /**
     * Query parameters to add to the url; each value is either a parameter type name or a literal
     * value.
     */
    protected HashMap<String, String> map;

    protected Uri currentPictureUrl = null;

    protected boolean sendTicketLoggedOut = false;

    /**
     * When set, told once the Adobe lookup has finished and load() has been called or deferred;
     * this happens on success and on failure alike.
     */
    protected AdobeManager.AdobeAsyncListener adobeAsyncListener;

    /**
     * Extra request headers for plain GET loads; an empty map when the arguments carry no headers
     * key.
     */
    private HashMap<String, String> headers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are required, because every setting below is read from them; a fragment
        // created without arguments fails on the first read.
        Bundle extras = getArguments();
        url = extras.getString("YinzMenuActivity url param");
        title = extras.getString("YinzMenuActivity title param");
        isPost = extras.getBoolean("Web activity http post", false);
        postData = (byte[]) extras.getSerializable("Web activity http post data");
        analyticsMajorRes = extras.getString("YinzMenuActivity major res param");
        analyticsMinorRes = extras.getString("YinzMenuActivity minor res param");
        if (extras.containsKey("Web activity extra headers")) {
            // A caller can pass request headers here, but load() sends them only on the plain GET
            // path.
            headers = (HashMap<String, String>) extras.getSerializable("Web activity extra headers");
        } else {
            headers = new HashMap<>();
        }
        isSSO = extras.getBoolean("Web activity extra is sso", false);

        if (analyticsMajorRes != null)
            DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

        if (extras.containsKey("Web Activity extra default zoom"))
            default_zoom = WebSettings.ZoomDensity.valueOf(extras.getString("Web Activity extra default zoom"));
        wide_viewport = extras.getBoolean("Web Activity extra wide viewport", false);
        overview_mode = extras.getBoolean("Web Activity extra overview mode", false);
        enable_geo = extras.getBoolean("Web Activity extra enable geolocation", false);
        // Storage is the one page feature that is on unless the caller turns it off.
        enable_storage = extras.getBoolean("Web Activity extra enable storage", true);
        enable_camera_capture = extras.getBoolean("Web Activity extra enable camera capture", false);
        lock_portrait = extras.getBoolean("Web Activity extra lock portrait", false);
        useCache = extras.getBoolean("Web activity extra use cache", true);
        callback_url = extras.getString("Web activity extra callback url");
        pageLoadJSCall = extras.getString("Web Activity extra page load js call");

        sendTicketLoggedOut = extras.getBoolean("Web Activity send sso ticket on log out", false);

        map = (HashMap<String, String>) extras.getSerializable("Web activity extra map");
        //now, in the url, add all the map objects as parameters.
        if (map != null) {
            StringBuffer urlWithParams = new StringBuffer(url);

            // Starts the parameter list with "?", or with "&" if the url already has a query.
            if (!url.contains("?")) {
                urlWithParams.append("?");
            } else {
                urlWithParams.append("&");
            }
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();

                // A venue-type parameter sends 1 or 0 according to whether the user is in the
                // venue, in place of its stored value.
                if (WebActivity.ParamType.fromString((String) pair.getValue()) == WebActivity.ParamType.TYPE_VENUE) {
                    Log.d("param", "type venue");

                    Log.d("param", "In Venue = " + GeoFencedVenueActivity.userIsInVenue());
                    // The "&" is appended together with the value, so every entry ends in "&", the
                    // same as the other two branches.
                    String inVenue = GeoFencedVenueActivity.userIsInVenue() ? "=1&" : "=0&";
                    urlWithParams.append(pair.getKey())
                            .append(inVenue);

                } else if (WebActivity.ParamType.fromString((String) pair.getValue()) == WebActivity.ParamType.TYPE_UNIQUE) {
                    Log.d("param", "type unique id");
                    // A unique-id parameter sends the analytics user id, URI-encoded so that
                    // reserved characters cannot split the query.
                    urlWithParams.append(pair.getKey())
                            .append("=")
                            .append(Uri.encode(AnalyticsManager.getUserId(getContext())))
                            .append("&");

                } else {
                    Log.d("param", "custom type");

                    // Any other value is sent literally, URI-encoded.
                    urlWithParams.append(pair.getKey())
                            .append("=")
                            .append(Uri.encode((String) pair.getValue()))
                            .append("&");
                }
            }
            // delete last "&"
            int lastAmpersand = urlWithParams.lastIndexOf("&");
            if (lastAmpersand >= 0) {
                urlWithParams.deleteCharAt(lastAmpersand);
            }
            url = urlWithParams.toString();
            Log.d("param", "url = " + url);
        }
        // The sync manager instance has to exist before onResume and onPause call getInstance.
        CookieSyncManager.createInstance(getContext());
        super.onCreate(savedInstanceState);

        // The chrome client registers a permission launcher, which androidx allows only before the
        // fragment is started, so it is built here and not in onViewCreated.
        webChromeClient = getWebChromeClient();

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Back first moves through the WebView's history, and only when there is nothing
                // left does it pass to the hosting activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (requireActivity() instanceof YinzActivity) {
                    ((YinzActivity)requireActivity()).handleBackPress();
                }
            }
        };
        // Registering with this fragment as lifecycle owner ties the callback to the fragment, so
        // it stops handling back presses when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onResume() {
        CookieSyncManager.getInstance().startSync();
        // The WebView is null until onViewCreated has run, hence the checks here and in onPause.
        if(webView != null)
            webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        CookieSyncManager.getInstance().stopSync();
        if(webView != null)
            webView.onPause();
        super.onPause();
    }

    protected void initWebSettings() {
        WebSettings myWebSettings = webView.getSettings();
        myWebSettings.setSupportZoom(true);
        myWebSettings.setBuiltInZoomControls(true);
        // FAR is used when the arguments named no zoom density.
        myWebSettings.setDefaultZoom(default_zoom == null ? WebSettings.ZoomDensity.FAR : default_zoom);
        myWebSettings.setUseWideViewPort(wide_viewport);
        myWebSettings.setLoadWithOverviewMode(overview_mode);
        myWebSettings.setJavaScriptEnabled(true);
        // With caching left on, WebView keeps its default cache mode.
        if (!useCache) {
            myWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        if (enable_storage) {
            // enable html 5 db storage
            myWebSettings.setDatabaseEnabled(true);
            // The database directory is built from the package name under the app's private data
            // folder.
            String databasePath = "/data/data/" + getContext()
                    .getPackageName() + "/databases";
            DLog.v("Loyalty|Hub", "Setting loyalty hub db path to: "
                    + databasePath);
            myWebSettings.setDatabasePath(databasePath);
            myWebSettings.setDomStorageEnabled(true);
        }
        // enable the use of HTML5 Geolocation browser feature
        if (enable_geo) {
            DLog.v("Enabling geo in webview");
            // Only the setting is changed here; the chrome client still has to grant each page's
            // location prompt.
            myWebSettings.setGeolocationEnabled(true);
        } else {
            DLog.v("NOT enabling geo in webview");
        }

        // Enable plugins
        myWebSettings.setPluginState(WebSettings.PluginState.ON);

    }

    protected void handleAdobeParamsAndLoad() {
        // A visitor parameter cached by an earlier lookup is appended straight away, with no
        // asynchronous call.
        if (!TextUtils.isEmpty(AdobeManager.getAdobeMCUrlParam())) {
            url = AdobeManager.appendAdobeUrlParam(url);
            Log.d("ADOBE_CHECK", "call() called with: urlWithAdobeVisitorInfo = [" + AdobeManager.getAdobeMCUrlParam() + "]");
            // Subclasses that override deferLoad to return true take charge of calling load()
            // themselves.
            if (!deferLoad()) {
                load();
            }
            if (adobeAsyncListener != null) {
                adobeAsyncListener.adobeAsyncComplete();
            }
        } else {
            // With no cached value, the Adobe Identity SDK is asked for the URL variables; the
            // page loads either way, and on failure the url stays as it was.
            Identity.getUrlVariables(new AdobeCallbackWithError<String>() {
                @Override
                public void fail(AdobeError adobeError) {
                    // Posting to the WebView runs load() on the UI thread, which WebView calls
                    // require whatever thread the SDK answers on.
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
                public void call(final String urlVariables) {
                    // Caching the result lets later fragments take the synchronous branch above.
                    AdobeManager.setAdobeMCUrlParam(urlVariables);
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            url = AdobeManager.appendAdobeUrlParam(url);
                            Log.d("ADOBE_CHECK", "call() called with: urlWithAdobeVisitorInfo = [" + urlVariables + "]");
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

    protected YinzBaseWebChromeClient getWebChromeClient() {
        return new YinzBaseWebChromeClient(this, enable_geo, enable_camera_capture);
    }

    protected YinzBaseWebViewClient getWebViewClient() {
        // Each fragment gets its own copy of the shared prototype client, wired to this activity
        // and WebView.
        YinzBaseWebViewClient client = YinzWebUtilsManager.webViewClient.clone();
        client.activity = getActivity();
        client.webView = webView;
        return client;
    }

    protected void getJSInterface() {
        // The same interface instance is used by every fragment that calls this.
        webInterface = YinzWebUtilsManager.jsInterface;
    }

    /**
     * Hook for subclasses to hold back the first load() that onViewCreated and the Adobe path
     * would otherwise make.
     */
    protected boolean deferLoad() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yinz_base_web_activity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A clickable root takes touches, so taps do not fall through to views behind the
        // fragment.
        getView().setClickable(true);
        webView = getView().findViewById(R.id.web_activity_web);
        // Built-in zoom is set up, with the on-screen controls hidden, unless the caller passed
        // false. Passing true changes nothing at this point.
        if ((getArguments() != null) && (getArguments().containsKey("Web Activity extra enable built in zoom"))) {
            if (!getArguments().getBoolean("Web Activity extra enable built in zoom", true)) {
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
            }
        } else {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

        // Runs after the zoom step above, so the settings chosen there are applied on top of it.
        initWebSettings();

        webView.setBackgroundColor(Color.TRANSPARENT);
        // The client was built in onCreate because of its permission launcher, and only attached
        // now that the WebView exists.
        webView.setWebChromeClient(webChromeClient);
        // Set a WebViewClient to return the url's content on flip outs,
        // rather than using an external browser
        webViewClient = getWebViewClient();
        webView.setWebViewClient(webViewClient);

        // expose the native js interface to the page
        getJSInterface();
        // Pages reach the interface as window.YinzNativeApplication.
        webView.addJavascriptInterface(webInterface, "YinzNativeApplication");

        webView.setVerticalScrollbarOverlay(true);
        webView.overlayVerticalScrollbar();

        // The page loads once, either through the Adobe path or directly, and in both cases only
        // if deferLoad allows it.
        if ((AdobeManager.acpEnabled())) {
            handleAdobeParamsAndLoad();
        } else {
            if (!deferLoad()) {
                load();
            }
        }
    }

    protected void load() {
        // The load type is chosen in order: POST first, then SSO, then a plain GET with any extra
        // headers.
        if (isPost) {
            DLog.v("Calling postUrl is WebVew: url: postData is null:" + (postData == null));
            webView.postUrl(url, postData);
        } else {
            if (isSSO) {
                // The ticket header is sent only when the user is logged in and the ticket is not
                // empty; otherwise the SSO page loads without it.
                if (YinzThirdPartyIntegrationManager.getLoginStatus()) {
                    String ticket = YinzThirdPartyIntegrationManager.getAccessTicket();
                    if (!TextUtils.isEmpty(ticket)) {
                        // This local map hides the field, so the caller's extra headers are not
                        // sent with an SSO load.
                        HashMap<String, String> headers = new HashMap();
                        headers.put("X-BelraVel-Ticket", ticket);
                        webView.loadUrl(url, headers);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
            } else {
                DLog.v("Calling url in WebView: url: " + url);
                if (url != null) {
                    // An empty header map falls back to the plain loadUrl overload.
                    if(headers.size() > 0) {
                        webView.loadUrl(url, headers);
                    } else {
                        webView.loadUrl(url);
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Answers the pending file chooser; a cancelled or failed pick sends null so the page's
        // input is told there is no file.
        if (requestCode == YinzBaseWebChromeClient.CHOOSE_FILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && webChromeClient.getFileChooserCallback() != null) {
                // Only the single Uri in the result data is passed on, even when the picker allows
                // choosing several.
                Uri result = data.getData();
                webChromeClient.getFileChooserCallback().onReceiveValue(new Uri[]{result});
                // Clearing the callback stops a later result from answering the same request
                // twice.
                webChromeClient.setFileChooserCallback(null);
            } else if (webChromeClient.getFileChooserCallback() != null) {
                webChromeClient.getFileChooserCallback().onReceiveValue(null);
                webChromeClient.setFileChooserCallback(null);
            }
        }

        // The newer array callback is preferred; the older single-Uri callback is used only when
        // no array callback is pending.
        if (requestCode == YinzBaseWebChromeClient.PICTURE_CAPTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (webChromeClient.getCameraCaptureCallback() != null) {
                    webChromeClient.getCameraCaptureCallback().onReceiveValue(new Uri[]{webChromeClient.getCurrentPictureUrl()});
                    // Both the Uri and the callback are cleared after the answer, so the next
                    // capture starts from nothing.
                    webChromeClient.setCurrentPictureUrl(null);
                    webChromeClient.setCameraCaptureCallback(null);
                } else if (webChromeClient.getOldApiCameraCaptureCallback() != null) {
                    webChromeClient.getOldApiCameraCaptureCallback().onReceiveValue(webChromeClient.getCurrentPictureUrl());
                    webChromeClient.setCurrentPictureUrl(null);
                    webChromeClient.setOldApiCameraCaptureCallback(null);
                }

            } else {
                // A cancelled capture answers with null and clears the stored state, as the
                // success path does.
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

    public String getAnalyticsMajorString() {
        // Falls back to "WEBSITE" when no major value was given, or it was empty.
        return TextUtils.isEmpty(analyticsMajorRes) ? "WEBSITE" : analyticsMajorRes;
    }

    public String getAnalyticsMinorString() {
        return analyticsMinorRes;
    }

}
