/*
 * Runs blocking OkHttp calls and always returns a Connection instead of throwing: an empty URL, a
 * timeout, an unknown host, a socket failure or any other IO or runtime error becomes an error
 * code on it. Each shorter overload fills defaults and delegates to the ten-argument
 * getConnection, which adds query parameters, merges headers, derives a client with the requested
 * cache and timeouts from OkConnectionFactory's cached client, executes the call, and copies
 * status, headers and body onto the Connection. Because execute blocks, these calls belong off the
 * main thread.
 */
package com.belravel.common.android.network;

import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.util.DLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Makes blocking HTTP requests through the OkConnectionFactory clients and returns their result
 * as a Connection. The default parameters (app version, mode, ...) and headers are added to the
 * requests that ask for them.
 */
public class ConnectionFactory {
    private static final String TAG = "ConnectionFactory";

    public enum RequestMethod {
        GET, POST, PUT, DELETE, HEAD, PATCH
    }

    /**
     * Shared mutable maps read on each request that asks for them, so a change applies to every
     * later request, including those built by CoroutineNetworkingManager.
     */
    public static final HashMap<String, String> DEFAULT_PARAMETERS = new HashMap<>();
    public static final HashMap<String, String> DEFAULT_HEADERS = new HashMap<>();

    public static final int DEFAULT_CONNECT_TIMEOUT = 15000;
    public static final int DEFAULT_READ_TIMEOUT = 20000;

    /** A GET of the URL as it is, without the default parameters or cache. */
    public static Connection getConnectionNoParameters(String url) {
        // Every flag is false, so nothing is added to the URL or headers and the HTTP cache is
        // bypassed.
        return getConnection(url, RequestMethod.GET, null, null, null, false, false, false);
    }

    public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers,
                                           Map<String, String> parameters, boolean useCache, boolean addDefaultHeaders) {
        return getConnection(url, method, body, headers, parameters, useCache, addDefaultHeaders, false);
    }

    public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers,
                                           Map<String, String> parameters, boolean useCache, boolean addDefaultHeaders,
                                           boolean addDefaultParameters) {
        return getConnection(url, method, body, headers, parameters, useCache, addDefaultHeaders, addDefaultParameters,
                DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * @param parameters           query parameters added to the URL
     * @param useCache             read through the app's cached client instead of the uncached one
     * @param addDefaultHeaders    send DEFAULT_HEADERS (given headers win on the same name)
     * @param addDefaultParameters add DEFAULT_PARAMETERS to the query
     */
    public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers,
                                           Map<String, String> parameters, boolean useCache, boolean addDefaultHeaders,
                                           boolean addDefaultParameters, int connectTimeout, int readTimeout) {
        Connection connection = new Connection();
        // Checked first, so a null or empty URL returns CODE_UNKNOWN without touching the network.
        if (TextUtils.isEmpty(url)) {
            connection.setErrorCode(Connection.CODE_UNKNOWN);
            return connection;
        }
        // Given parameters go in first, so a default with the same name is skipped: with mode=a
        // given and a default mode=b, the URL carries mode=a.
        if (parameters != null) url = addQueryParameters(url, parameters);
        if (addDefaultParameters) url = addQueryParameters(url, DEFAULT_PARAMETERS);
        if (method == null) method = RequestMethod.GET;

        Map<String, String> allHeaders = new HashMap<>();
        // Defaults go in before the given headers, so a given header replaces a default with the
        // same name.
        if (addDefaultHeaders) allHeaders.putAll(validHeaderMap(DEFAULT_HEADERS));
        if (headers != null) allHeaders.putAll(validHeaderMap(headers));

        // Both branches start from the cached client, so they keep its connection pool and
        // interceptors; useCache false removes only the HTTP cache. The timeouts go on a further
        // builder, leaving the shared client as it was.
        OkHttpClient client = (useCache ? OkConnectionFactory.getCachedClient() : OkConnectionFactory.getCachedClient().newBuilder().cache(null).build())
                .newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();

        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : allHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // The lookup is by exact key, so only a header named "Content-Type" types the body;
        // otherwise JSON in UTF-8 is assumed.
        String contentType = allHeaders.get("Content-Type");
        MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/json; charset=utf-8");
        RequestBody requestBody = body == null ? null : RequestBody.create(body, mediaType);
        switch (method) {
            case POST:
                // OkHttp requires a body for POST, PUT and PATCH, so an empty body is sent when
                // none is given.
                builder.post(requestBody != null ? requestBody : RequestBody.create(new byte[0], mediaType));
                break;
            case PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(new byte[0], mediaType));
                break;
            case PATCH:
                builder.patch(requestBody != null ? requestBody : RequestBody.create(new byte[0], mediaType));
                break;
            case DELETE:
                if (requestBody != null) builder.delete(requestBody);
                else builder.delete();
                break;
            case HEAD:
                builder.head();
                break;
            case GET:
            default:
                builder.get();
                break;
        }

        DLog.v(TAG, method + " " + url);
        // try-with-resources closes the response, so the body is read fully into memory inside the
        // block.
        try (Response response = client.newCall(builder.build()).execute()) {
            // Any HTTP status, 4xx and 5xx included, ends here with dataValid true; the code tells
            // callers whether it succeeded.
            connection.code = response.code();
            connection.contentType = response.header("Content-Type");
            connection.dateHeaderTime = headerTime(response, "Date");
            connection.expireHeaderTime = headerTime(response, "Expires");
            ResponseBody responseBody = response.body();
            connection.data = responseBody != null ? responseBody.bytes() : new byte[0];
            connection.response = new String(connection.data, java.nio.charset.StandardCharsets.UTF_8);
            connection.dataValid = true;
        } catch (InterruptedIOException e) {
            connection.setErrorCode(Connection.CODE_TIMEOUT, e);
        } catch (UnknownHostException e) {
            connection.setErrorCode(Connection.CODE_UNKNOWN_HOST, e);
        } catch (SocketException e) {
            connection.setErrorCode(Connection.CODE_SOCKET, e);
        } catch (IOException | RuntimeException e) {
            DLog.e(TAG, "Error connecting to " + url, e);
            connection.setErrorCode(Connection.CODE_UNKNOWN_ERROR, e);
        }
        return connection;
    }

    /**
     * Epoch milliseconds of the header's date, or 0 when the header is absent or is not a valid
     * HTTP date.
     */
    private static long headerTime(Response response, String name) {
        java.util.Date date = response.headers().getDate(name);
        return date == null ? 0 : date.getTime();
    }

    /** Appends the parameters to the URL's query; a parameter the URL already has is kept. */
    public static String addQueryParameters(String url, Map<String, String> parameters) {
        if (url == null || parameters == null || parameters.isEmpty()) return url;
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        // Names present in the URL before appending; an opaque URI has none, so no parameter is
        // skipped for it.
        java.util.Set<String> present = uri.isHierarchical() ? uri.getQueryParameterNames() : java.util.Collections.emptySet();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null || present.contains(entry.getKey())) continue;
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** The default headers with the given ones (which win on the same name), as request headers. */
    public static Headers validHeadersFrom(Map<String, String> headers) {
        // Same merge order as getConnection: defaults first, then the given map overrides them.
        Map<String, String> all = validHeaderMap(DEFAULT_HEADERS);
        all.putAll(validHeaderMap(headers));
        return Headers.of(all);
    }

    /** The headers whose name and value are both non-empty. */
    private static Map<String, String> validHeaderMap(Map<String, String> headers) {
        HashMap<String, String> valid = new HashMap<>();
        if (headers == null) return valid;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Dropping empty names and values here keeps empty header names away from OkHttp,
            // which rejects them.
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                valid.put(entry.getKey(), entry.getValue());
            }
        }
        return valid;
    }
}
