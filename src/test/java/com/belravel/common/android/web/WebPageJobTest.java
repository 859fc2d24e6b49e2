package com.belravel.common.android.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.web.resolvers.WebFeatureResolver;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Show a web page: a WEBSITE link opens WebActivity on the page; WEBSITE_CAMERA asks for the camera first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageJobTest {
    private HttpServer server;
    private String pageUrl;

    @Before
    public void startPageServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request under /page.html gets the same HTML; the tests look for its title and body
        // text.
        server.createContext("/page.html", exchange -> {
            byte[] body = "<html><head><title>Game Night</title></head><body>Tip-off at 7</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            // The length sent is the byte count of the UTF-8 body. Closing the body stream in
            // try-with-resources completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        pageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
        // This runs before each test, so the manager holds a client and an interface before any
        // WebActivity or WebFragment is built.
        YinzWebUtilsManager.initYinzWebUtilsManager(new YinzBaseWebViewClient(null, null), new YinzBaseWebInterface(null, null));
    }

    @After
    public void stopPageServer() {
        server.stop(0);
    }

    private Intent resolve(String feature) {
        // Uri.encode escapes the page URL so its own ':' and '/' stay inside the url parameter.
        // The title is written already encoded, with %20 for the space.
        YCUrl link = new YCUrl("yc://feature/" + feature + "?url=" + Uri.encode(pageUrl) + "&title=Game%20Night");
        return new WebFeatureResolver().resolve(link, RuntimeEnvironment.getApplication());
    }

    @Test
    public void websiteLinkLoadsThePageInWebActivity() {
        Intent intent = resolve("WEBSITE");
        // WEBSITE resolves to an explicit intent for WebActivity.
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        // setup() drives the activity through create, start and resume, so the WebView exists and
        // has been asked to load.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_activity_web);
        assertNotNull(webView);
        // The shadow only records the URL handed to the WebView; nothing is fetched. That is why
        // the page is fetched separately below.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertEquals(pageUrl, loaded);
        // The title bar shows the decoded title parameter, "Game%20Night" read as "Game Night".
        assertEquals("Game Night", activity.getTitlebar().getTitle().toString());

        // the page the screen loads is the one the stand-in serves
        Connection page = ConnectionFactory.getConnectionNoParameters(loaded);
        assertTrue(page.successfulResponse());
        assertTrue(new String(page.data, StandardCharsets.UTF_8).contains("Tip-off at 7"));
    }

    @Test
    public void aSecondWebActivityLeavesTheFirstOnesClientOnItsOwnPage() {
        // The second activity is built after the first. The assertions then show that the first
        // WebView's client still refers to the first activity and its WebView, not to the later
        // screen.
        WebActivity first = Robolectric.buildActivity(WebActivity.class, resolve("WEBSITE")).setup().get();
        Robolectric.buildActivity(WebActivity.class, resolve("WEBSITE")).setup();
        YinzBaseWebViewClient client = (YinzBaseWebViewClient) shadowOf((WebView) first.findViewById(R.id.web_activity_web)).getWebViewClient();
        assertSame(first, client.activity);
        assertSame(first.findViewById(R.id.web_activity_web), client.webView);
    }

    @Test
    public void aSecondWebFragmentLeavesTheFirstOnesClientOnItsOwnPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFeatureResolver resolver = new WebFeatureResolver();
        YCUrl link = new YCUrl("yc://feature/WEBSITE?url=" + Uri.encode(pageUrl));
        // Two fragments come from the same link. Both are added in one transaction, and commitNow
        // creates their views before the client is read.
        WebFragment first = (WebFragment) resolver.resolveFragment(link, host);
        WebFragment second = (WebFragment) resolver.resolveFragment(link, host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).add(android.R.id.content, second).commitNow();
        // The fragment's webView field is read directly and compared with the client's own
        // reference.
        YinzBaseWebViewClient client = (YinzBaseWebViewClient) shadowOf(first.webView).getWebViewClient();
        assertSame(first.webView, client.webView);
    }

    @Test
    public void pageAlertLinkShowsItsMessageAndRunsItsCallback() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, resolve("WEBSITE")).setup().get();
        WebView webView = activity.findViewById(R.id.web_activity_web);
        // An action link carries title, message and js_callback as query parameters; %20 in the
        // message decodes to a space.
        Uri alert = Uri.parse("yc://action/JS_ALERT?title=Doors&message=Gates%20open&js_callback=doorsSeen()");
        // Only getUrl carries data; the other methods return fixed values. A true result means the
        // client took the link instead of letting the WebView navigate.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return alert; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        }));
        // The dialog is shown through the main looper, so it is idled before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Gates open", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The js_callback value is run by loading it with a javascript: prefix, which the shadow
        // records as the last loaded URL.
        assertEquals("javascript:doorsSeen()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cameraPageAsksForTheCameraBeforeLoading() {
        Intent intent = resolve("WEBSITE_CAMERA");
        // WEBSITE_CAMERA resolves to PermissionWebActivity rather than WebActivity.
        assertEquals(PermissionWebActivity.class.getName(), intent.getComponent().getClassName());

        PermissionWebActivity activity = Robolectric.buildActivity(PermissionWebActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        WebView webView = activity.findViewById(R.id.web_activity_web);
        // After setup the camera request is pending and the WebView has loaded nothing yet.
        assertEquals(null, shadowOf(webView).getLastLoadedUrl());

        // granted: the page loads
        activity.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The result is delivered with the request's own code; after the grant, the WebView has
        // loaded the page URL.
        assertEquals(pageUrl, shadowOf(webView).getLastLoadedUrl());
    }
}
