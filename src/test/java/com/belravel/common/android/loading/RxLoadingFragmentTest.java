/*
 * Checks RxLoadingFragment's fetch path end to end. A local server at /Config/Radio records the
 * query string and a custom header, then answers with a one-stream XML feed. A subclass supplies
 * the URL, extra parameters and extra headers as observables. Adding it to a real activity starts
 * the load. The RadioData handed to onDataAvailable is compared with what was served, and the
 * recorded request with the parameters and headers supplied. A default parameter is put into
 * ConnectionFactory before the fragment is added, so it joins the request.
 */
package com.belravel.common.android.loading;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.radio.RadioData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The loading base: fetch the feed with the default and extra parameters and headers, parse it, hand it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxLoadingFragmentTest {

    /**
     * Public and static with an implicit no-argument constructor, as fragments require.
     */
    public static class StreamsFragment extends RxLoadingFragment<RadioData> {
        /**
         * Set by the test before the fragment is added; getLoadingUrlObservable emits it as the
         * single URL.
         */
        String url;
        /**
         * Holds the parsed result for the test's polling; it stays null until onDataAvailable
         * runs.
         */
        final AtomicReference<RadioData> loaded = new AtomicReference<>();

        /**
         * Tells the base class which type to parse the response body into.
         */
        @Override protected Class<RadioData> getClazz() { return RadioData.class; }
        @Override protected void onDataAvailable(RadioData data) { loaded.set(data); }
        @Override protected Observable<String> getLoadingUrlObservable() { return Observable.just(url); }
        /**
         * Adds preview=false to the request, which the server side then finds in the query.
         */
        @Override protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
            Map<String, String> params = new HashMap<>();
            params.put("preview", "false");
            return Observable.just(params);
        }
        /**
         * Adds the X-Test-Ticket header, which the server records and the test compares with
         * "t-1".
         */
        @Override protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Test-Ticket", "t-1");
            return Observable.just(headers);
        }
    }

    @Test
    public void feedIsFetchedParsedAndHandedOn() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        AtomicReference<String> ticket = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Config/Radio", exchange -> {
            // Records the decoded query string so both default and extra parameters can be checked
            // in it.
            query.set(exchange.getRequestURI().getQuery());
            ticket.set(exchange.getRequestHeaders().getFirst("X-Test-Ticket"));
            byte[] body = "<Radio><Stream Id=\"a\"><Label>Flagship</Label><Url>http://x/a</Url></Stream></Radio>".getBytes(StandardCharsets.UTF_8);
            // The exact body length is declared before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // Puts app_version into the shared default parameters before the load starts, so it
            // appears as app_version=2.7.5 in the query.
            ConnectionFactory.DEFAULT_PARAMETERS.put("app_version", "2.7.5");
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            StreamsFragment fragment = new StreamsFragment();
            fragment.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/Config/Radio";
            // commitNow attaches the fragment synchronously, so its lifecycle starts the load
            // before the wait begins.
            host.getSupportFragmentManager().beginTransaction().add(fragment, "feed").commitNow();
            // Each round of waitFor idles the main looper, so a result posted there can arrive.
            waitFor("the feed", () -> fragment.loaded.get() != null);
            RadioData data = fragment.loaded.get();
            assertNotNull(data);
            // One Stream element gives one entry, whose label comes from its Label element.
            assertEquals(1, data.size());
            assertEquals("Flagship", data.get(0).label);
            assertTrue(query.get().contains("app_version=2.7.5"));
            assertTrue(query.get().contains("preview=false"));
            assertEquals("t-1", ticket.get());
        } finally {
            server.stop(0);
        }
    }
}
