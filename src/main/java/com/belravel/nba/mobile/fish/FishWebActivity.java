/*
 * Hosts a web view that links the device to a patron account, then shows the patron's QR codes, a
 * badges page or a check-in, depending on the action extra. load() is the hub: without a current
 * token it opens a device-linking page whose script reports back through PTWebViewInterface, and
 * with one it routes through openPatronPage. Patron ids, token and expiry are kept in a private
 * preferences file and mirrored in fields that the URL builders read. QR images are saved to
 * internal files on an IO thread and paged from disk, while check-ins are posted with OkHttp and
 * answered with popups.
 */
package com.belravel.nba.mobile.fish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.web.WebActivity;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;
import com.belravel.nba.mobile.barcodescanner.BarcodeScannerActivity;
import com.belravel.nba.mobile.fish.data.PatronLinkResponse;
import com.belravel.nba.mobile.fish.data.PatronUserData;
import com.belravel.nba.rockets.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Extends WebActivity, which supplies the webView, the spinner helpers and the load() hook
 * overridden here.
 */
public class FishWebActivity extends WebActivity {
    public static final String EXTRA_BASE_URL = "fish activity base url";
    public static final String EXTRA_FISH_AUTH_TOKEN = "fish extra auth token";
    public static final String EXTRA_FISH_MID = "fish extra mid";
    public static final String EXTRA_FISH_SCAN_ENDPOINT = "fis activity fan scan endpoint";
    /**
     * Carries one of the FISH_ACTION_* values or EXTRA_FISH_CHECKIN; read once in onCreate,
     * defaulting to FISH_ACTION_QR.
     */
    public static final String EXTRA_FISH_ACTION = "fish activity action extra";
    public static final int FISH_ACTION_QR = 1;
    public static final int FISH_ACTION_SCAN = 2;
    public static final int FISH_ACTION_BADGES = 3;
    public static final int EXTRA_FISH_CHECKIN = 4;
    /**
     * Private preferences file holding the patron ids, token, expiry and comma-joined minor ids
     * across launches.
     */
    public static final String PATRON_PREFERENCES_FILE = "patron preferences file";
    private static final String PATRON_QR_PREF = "patron qr code id";
    public static final String PATRON_ATTENDEE_PREF = "patron attendee id preferences";
    public static final String PATRON_JWT_PREF = "patron jwt token";
    public static final String PATRON_JWT_EXP_PREF = "patron jwt token expiration";
    public static final String PATRON_MINOR_ID_PREF = "patron minor id comma separated list";
    public static final String FISH_CLEAR_2022 = "fish clear 2022 data";

    /**
     * Roots for the patron pages, the device-linking page and the check-in API; the URL builders
     * below append brand and event path segments taken from string resources.
     */
    private static final String ACTION_BASE_URL = "https://public.activations.leapevent.tech/";
    private static final String REGISTRATION_BASE_URL = "https://public.activations.leapevent.tech/";
    private static final String SCAN_BASE_URL = "https://api.activations.leapevent.tech/api/";

    private static final String QR_CODE_PARAM = "qrCodes/";
    private static final String ATTENDEE_PARAM = "/attendee/";
    private static final String DEVICE_ID_PARAM = "/utilities/device-linking?deviceid=";
    private static final String CHECKIN_PARAM = "/checkin/";
    /**
     * Tags the scanner launch so onActivityResult can pick out its result.
     */
    private static final int QR_SCAN_REQUEST_CODE = 876;
    private int action;
    private SharedPreferences prefs;
    private String userQRCode = null;
    private String userAttendeeCode = null;
    private String userJWTToken = null;
    private String userJWTExpirationString = null;
    /**
     * Parsed form of the stored expiry; stays null when the stored string fails to parse, which
     * makes isJWTValid report false.
     */
    private Date userJWTExpiration = null;
    private String mid = null;
    /**
     * Ids of additional attendees whose QR codes are paged after the main one; null when none have
     * been saved.
     */
    ArrayList<String> minorIds = null;
    private String fishEventIdPath;
    private String fishEventsIdPath;
    private String fishBrandId;
    private String fishBrandIdPath;
    /**
     * True once the main QR image file exists in internal storage; only the main id's file is
     * checked, not the minor ids' files.
     */
    private boolean hasQrCodeForId = false;
    /**
     * Kept so onDestroy can stop pending network work before its callbacks touch the finished
     * activity.
     */
    private Subscription scanSub;
    private Subscription qrSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All saved state is restored before super.onCreate runs, so it is in place for anything
        // the base class does during creation.
        prefs = getSharedPreferences(PATRON_PREFERENCES_FILE, MODE_PRIVATE);
        userQRCode = prefs.getString(PATRON_QR_PREF, null);
        userAttendeeCode = prefs.getString(PATRON_ATTENDEE_PREF, null);
        userJWTToken = prefs.getString(PATRON_JWT_PREF, null);
        userJWTExpirationString = prefs.getString(PATRON_JWT_EXP_PREF, null);
        try {
            userJWTExpiration = DateFormatter.parseIso8601(userJWTExpirationString);
        } catch (ParseException e) {
            DLog.v(e.toString());
        }
        String minorIdsString = prefs.getString(PATRON_MINOR_ID_PREF, null);
        if (minorIdsString != null) {
            // The list was saved with TextUtils.join, so "a,b" is read back as [a, b].
            minorIds = new ArrayList<>(Arrays.asList(minorIdsString.split(",")));
        } else {
            minorIds = null;
        }

        action = getIntent().getIntExtra(EXTRA_FISH_ACTION, FISH_ACTION_QR);
        mid = getIntent().getStringExtra(EXTRA_FISH_MID);
        fishBrandId = getResources().getString(R.string.patron_brand_id);
        fishBrandIdPath = getResources().getString(R.string.patron_brand_id_path);
        fishEventIdPath = getResources().getString(R.string.patron_event_id_path);
        fishEventsIdPath = getResources().getString(R.string.patron_events_id_path);
        // Looks through the app's private file names for the main QR image, for example
        // fish_qr_123.png, so a saved image can be shown without downloading it again.
        if (userQRCode != null) {
            String[] files = fileList();
            for (String file : files) {
                if (file.equals(getQRFileName(userQRCode))) {
                    hasQrCodeForId = true;
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops any pending result, so the popups and page loads in the callbacks do
        // not run after destruction.
        if (scanSub != null && !scanSub.isUnsubscribed()) {
            scanSub.unsubscribe();
        }
        if (qrSub != null && !qrSub.isUnsubscribed()) {
            qrSub.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanner answers a read code with CommonStatusCodes.SUCCESS, which is 0 like RESULT_CANCELED.
            if (resultCode != RESULT_CANCELED || data == null || !data.hasExtra("Barcode")) {
                Popup.actionPopup(this,
                        getResources().getString(R.string.patron_scan_error_title),
                        getResources().getString(R.string.patron_lookup_error_message),
                        new Runnable() {
                            @Override
                            public void run() {
                                FishWebActivity.this.finish();
                            }
                        },
                        getResources().getString(R.string.ok));
            } else {
                // The scanned text is expected to be a URL; a check-in code carries a mid query
                // parameter, and any other URL is simply opened in the web view.
                String qrResult = data.getStringExtra("Barcode");
                URL resultURL = null;
                try {
                    resultURL = new URL(qrResult);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                if (resultURL != null) {
                    postShowSpinner();
                    String mid = NetworkUtilities.getQueryParameterValue(resultURL, "mid");
                    if (!TextUtils.isEmpty(mid)) {
                        scanSub = postToScanApi(mid);
                    } else {
                        webView.loadUrl(resultURL.toString());
                    }
                } else {
                    // Text that is not a URL ends the screen after the error popup.
                    Popup.actionPopup(this,
                            getResources().getString(R.string.patron_scan_error_title),
                            getResources().getString(R.string.patron_lookup_error_message),
                            new Runnable() {
                                @Override
                                public void run() {
                                    FishWebActivity.this.finish();
                                }
                            },
                            getResources().getString(R.string.ok));
                }
            }
        }
    }

    /**
     * Posts an empty-bodied check-in for the given mid with the stored token as a bearer header,
     * on an IO thread, and handles the outcome on the main thread; the Subscription is returned so
     * callers can keep it for onDestroy.
     */
    private Subscription postToScanApi(final String mid) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                RequestBody body = RequestBody.create("", null);
                Request request = new Request.Builder()
                        .url(getFanScanUrl(mid))
                        .post(body)
                        .addHeader("Authorization", "Bearer " + userJWTToken)
                        .build();
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Response response = client.newCall(request).execute();
                // A non-2xx status is turned into an exception so the error callback below shows
                // the failure popup; the response is closed first because its body is never read
                // on this path.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody responseBody = response.body();
                // The body text is passed to the success callback, which ignores its content.
                return responseBody.string();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String response) {
                                hideSpinner();
                                // On success the patron can scan another code or switch to badges;
                                // the second choice sets action and calls load(), which checks the
                                // token again before opening the page.
                                Popup.actionPopup(FishWebActivity.this,
                                        getResources().getString(R.string.patron_scan_success_title),
                                        getResources().getString(R.string.patrong_scan_success_message),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                FishWebActivity.this.openBarcodeScanActivity();
                                            }
                                        },
                                        getResources().getString(R.string.patron_scan_success_option_1),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                action = FISH_ACTION_BADGES;
                                                load();
                                            }
                                        },
                                        getResources().getString(R.string.patron_scan_success_option_2));
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any failure, whether a network exception or a non-2xx status,
                                // hides the spinner and shows a popup whose action finishes the
                                // screen.
                                hideSpinner();
                                Popup.actionPopup(FishWebActivity.this,
                                        getResources().getString(R.string.patron_scan_error_title),
                                        getResources().getString(R.string.patron_scan_error_message),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                FishWebActivity.this.finish();
                                            }
                                        },
                                        getResources().getString(R.string.ok));
                            }
                        }
                );
    }


    /**
     * Builds the device linking URL for the given device id
     */
    private String getRegisterUrl(String deviceId) {

        // The device id is URL-encoded as a query value, so characters such as ':' in a messaging
        // token survive.
        return REGISTRATION_BASE_URL + fishBrandIdPath + fishEventIdPath + DEVICE_ID_PARAM + URLEncoder.encode(deviceId);
    }

    private String getQRCodeUrl(String id) {
        // A null id means the patron's own code.
        if (id == null) {
            return ACTION_BASE_URL + QR_CODE_PARAM + userQRCode;
        }
        return ACTION_BASE_URL + QR_CODE_PARAM + id;
    }

    private String getLandingPageUrl() {
        // Unlike the other builders this one uses the brand id itself rather than its path form,
        // followed by the events path and the patron's QR id.
        return ACTION_BASE_URL + fishBrandId + fishEventsIdPath + ATTENDEE_PARAM + userQRCode;
    }

    private String getFanScanUrl(String mid) {
        // Layout: scan root, brand path, event path, /checkin/, the mid, a slash, then the
        // patron's QR id.
        return SCAN_BASE_URL + fishBrandIdPath + fishEventIdPath + CHECKIN_PARAM + mid + "/" + userQRCode;
    }

    private static String getQRFileName(String id) {
        // Shared by the downloader, the file check in onCreate and the pager, so all three agree
        // on names: id 123 gives fish_qr_123.png.
        return "fish_qr_" + id + ".png";
    }

    @Override
    protected YinzWebViewClient getWebViewClient() {
        return new YinzWebViewClient(this, webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the fish: scheme are handled here instead of loaded; they carry the
                // patron's fishid and up to five minor ids, which are saved and downloaded.
                if (url.startsWith("fish:")) {
                    YCUrl ycUrl = new YCUrl(url);
                    userQRCode = ycUrl.getQueryParameter("fishid");
                    minorIds = new ArrayList<>();
                    // Reads minor1 through minor5 and stops at the first gap, so minor1=a,
                    // minor2=b with no minor3 yields [a, b] even if minor4 is set.
                    for (int i = 1; i < 6; i++) {
                        String minor = ycUrl.getQueryParameter("minor" + i);
                        if (!TextUtils.isEmpty(minor)) {
                            minorIds.add(minor);
                        } else {
                            break;
                        }
                    }
                    // Saves the new ids together with the attendee id and token already held in
                    // memory.
                    prefs.edit()
                            .putString(PATRON_QR_PREF, userQRCode)
                            .putString(PATRON_ATTENDEE_PREF, userAttendeeCode)
                            .putString(PATRON_JWT_PREF, userJWTToken)
                            .putString(PATRON_MINOR_ID_PREF, TextUtils.join(",", minorIds))
                            .apply();
                    downloadFishQRFiles();
                    // True tells the web view the link was handled, so it does not try to load it.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    /**
     * Picasso's get() blocks, and this is called only inside the IO-scheduled callable below; an
     * IOException becomes a RuntimeException, which reaches that Observable's error callback.
     */
    private void downloadQrBitmap(String id) {
        Bitmap bitmap;
        try {
            bitmap = Picasso.get().load(getQRCodeUrl(id)).get();
            FileOutputStream outputStream = openFileOutput(getQRFileName(id), Context.MODE_PRIVATE);
            // PNG is lossless, so the quality argument of 100 has no effect; the file lands in
            // internal storage under the name the pager reads.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Downloads the main QR image, then each minor one in order; a failure on any of them skips
     * the rest, shows an error popup and leaves hasQrCodeForId unchanged.
     */
    private void downloadFishQRFiles() {
        showSpinner();
        qrSub = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                downloadQrBitmap(userQRCode);
                if (minorIds != null && minorIds.size() > 0) {
                    for (String minor : minorIds) {
                        downloadQrBitmap(minor);
                    }
                }
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean result) {
                                // Marking the images present and calling load() lets
                                // openPatronPage show the pager now that the files exist, provided
                                // the token is still valid.
                                hasQrCodeForId = true;
                                load();
                                hideSpinner();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideSpinner();
                                Popup.popup(FishWebActivity.this,
                                        FishWebActivity.this.getResources().getString(R.string.registration_error),
                                        FishWebActivity.this.getResources().getString(R.string.fan_scan_error_message));
                            }
                        }
                );
    }

    @Override
    protected void load() {
        if (!isJWTValid()) {
            // Exposed to page script as tzMobileMessageBroker; it is added before loadUrl because
            // an interface only becomes visible to pages loaded after it is added.
            webView.addJavascriptInterface(new PTWebViewInterface(), "tzMobileMessageBroker");
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                webView.loadUrl(getRegisterUrl(token));
            });
        } else {
            openPatronPage();
        }
    }

    /**
     * Checks to see if stored JWT token is valid and not expired
     * @return
     */
    private boolean isJWTValid() {
        // A token expiring exactly now counts as expired because the difference must be strictly
        // positive; a missing token or expiry also fails.
        if (TextUtils.isEmpty(userJWTToken) || userJWTExpiration == null || userJWTExpiration.getTime() - Calendar.getInstance().getTimeInMillis() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Opens the barcode scanner activity; the result is handled in onActivityResult
     */
    private void openBarcodeScanActivity() {
        Intent scanIntent = new Intent(FishWebActivity.this, BarcodeScannerActivity.class);
        // Flags read by BarcodeScannerActivity; the read code comes back in a Barcode extra.
        scanIntent.putExtra("Yinz Menu Activity is low level feature", true);
        scanIntent.putExtra("Auto Select", true);
        scanIntent.putExtra("AutoFocus", true);
        startActivityForResult(scanIntent, QR_SCAN_REQUEST_CODE);
    }

    /**
     * Launch to the correct page based on extra passed into the intent
     */
    private void openPatronPage() {
        // Reached from load() once the token is valid, or from the bridge right after linking.
        switch (action) {
            case FISH_ACTION_QR:
                // A saved image is shown at once as a full-screen pager added over the content;
                // otherwise the download runs and its success path comes back through load().
                if (hasQrCodeForId) {
                    addContentView(getQRCodeView(), new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                    hideSpinner();
                } else {
                    downloadFishQRFiles();
                }
                break;
            case FISH_ACTION_SCAN:
                // A mid from the launching link posts the check-in directly; otherwise the patron
                // scans a code, handled in onActivityResult.
                if (!TextUtils.isEmpty(mid)) {
                    scanSub = postToScanApi(mid);
                } else {
                    openBarcodeScanActivity();
                }
                break;
            case FISH_ACTION_BADGES:
                String landingPageUrl = getLandingPageUrl();
                webView.loadUrl(landingPageUrl);
                break;
            case EXTRA_FISH_CHECKIN:
                // Check-in has no scanner fallback: without a mid the screen shows an error and
                // finishes.
                if (!TextUtils.isEmpty(mid)) {
                    scanSub = postToScanApi(mid);
                } else {
                    Popup.actionPopup(FishWebActivity.this,
                            getResources().getString(R.string.patron_scan_error_title),
                            getResources().getString(R.string.patron_lookup_error_message),
                            new Runnable() {
                                @Override
                                public void run() {
                                    FishWebActivity.this.finish();
                                }
                            },
                            getResources().getString(R.string.ok));
                }
                break;
            default:
                // do nothing
        }
    }

    /**
     * Return the QR code for the user ID as a view to add in the content view
     */
    private View getQRCodeView() {
        // The pager gets the main id and the minor ids, so with two minors it shows three pages.
        View view = getLayoutInflater().inflate(R.layout.fish_qr_pager_layout, null);
        ViewPager vp = view.findViewById(R.id.fish_qr_pager);
        vp.setAdapter(new QRPagerAdapter(this, userQRCode, minorIds));
        return view;
    }

    private static class QRPagerAdapter extends PagerAdapter {
        private String fishId;
        private List<String> minorIds;
        private Context context;

        public QRPagerAdapter(Context context, String fishId, List<String> minorIds) {
            this.context = context;
            this.fishId = fishId;
            this.minorIds = minorIds;
        }

        @Override
        public int getCount() {
            // One page for the patron plus one per minor id; a null list gives a single page.
            return 1 + (minorIds != null ? minorIds.size() : 0);
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.fish_qr_code_view, collection, false);
            // Position 0 is the patron's own code and position n maps to minorIds[n - 1], so
            // position 2 with [a, b] shows fish_qr_b.png.
            String id = position == 0 ? fishId : minorIds.get(position - 1);
            // Images come only from files written by downloadQrBitmap; nothing is fetched over the
            // network here.
            File file = new File(context.getFilesDir() + "/" + getQRFileName(id));
            Picasso.get().load(file).fit().into((ImageView) layout.findViewById(R.id.fish_qr_image));
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches them.
            return view == object;
        }
    }

    public class PTWebViewInterface {
        PTWebViewInterface() {
        }

        @JavascriptInterface
        public void postMessage(String jsonResponse) {
            DLog.v("Patron message received");
            PatronLinkResponse response = new Gson().fromJson(jsonResponse, PatronLinkResponse.class);
            PatronUserData data = response.getData();

            // The three handled types share one path; any other type is ignored and the screen
            // stays on the page.
            switch (response.getResponseType()) {
                case unknown:
                case attendeeAuthenticated:
                case deviceLinkingComplete:
                    userQRCode = data.getQrCode();
                    userAttendeeCode = data.getAttendeeId();
                    // Token and expiry are replaced only when the message carries them, so an
                    // earlier token survives a message without one.
                    if (data.getAuthToken() != null) {
                        userJWTToken = data.getAuthToken();
                    }

                    try {
                        if (data.getAuthTokenExpiresOn() != null) {
                            userJWTExpiration = DateFormatter.parseIso8601(data.getAuthTokenExpiresOn());
                        }
                    } catch (ParseException e) {
                        DLog.v(e.toString());
                    }
                    // State is persisted only when all four values are non-empty; otherwise the
                    // new values live in memory for this screen only.
                    if (!TextUtils.isEmpty(userQRCode) && !TextUtils.isEmpty(userAttendeeCode) && !TextUtils.isEmpty(userJWTToken) && !TextUtils.isEmpty(data.getAuthTokenExpiresOn())) {
                        prefs.edit()
                                .putString(PATRON_QR_PREF, userQRCode)
                                .putString(PATRON_ATTENDEE_PREF, userAttendeeCode)
                                .putString(PATRON_JWT_PREF, userJWTToken)
                                .putString(PATRON_JWT_EXP_PREF, data.getAuthTokenExpiresOn())
                                .apply();
                    }
                    // Page routing touches views and must run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openPatronPage();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
