package com.belravel.common.android.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one feed for a screen off the main thread: the URL is getLoadingUrl, or else the base URL
 * (of the league given) with the loading path string and the loading id. The parsed answer goes
 * to the wrapper's loadCallback on the loading thread, then populateCallback runs on the main
 * thread. When the server cannot be reached and canned data is enabled, the canned raw resource
 * is used instead.
 */
public abstract class DataLoader {
    private static final String TAG = "DataLoader";

    /** What the loader hands its results to. */
    public interface LoadFunctionWrapper {
        void loadCallback(Node rootNode);

        void loadJSONCallback(String json);

        void populateCallback();
    }

    protected final int loaderId;
    protected final Context context;
    private boolean reportLocation;
    private String leagueParam;
    private Node lastResult;

    public DataLoader(int loaderId, Context context) {
        this.loaderId = loaderId;
        this.context = context;
    }

    /** The string resource holding the loading path, or 0 for none. */
    protected int getLoadingPath() {
        return 0;
    }

    protected String getLoadingUrl() {
        return null;
    }

    protected String getLoadingId() {
        return "";
    }

    /** The raw resource with canned data for this feed, or 0. */
    protected int getCannedLoadingId() {
        return 0;
    }

    protected boolean cannedEnabled() {
        return false;
    }

    /** Whether a load is needed even when a result is already there. */
    protected boolean loadRequired() {
        return lastResult == null;
    }

    public DataLoader reportLocationParameters(boolean report) {
        reportLocation = report;
        return this;
    }

    public DataLoader setLeagueParam(String league) {
        leagueParam = league;
        return this;
    }

    protected String buildUrl() {
        String url = getLoadingUrl();
        if (!TextUtils.isEmpty(url)) return url;
        String path = getLoadingPath() != 0 ? context.getString(getLoadingPath()) : "";
        String id = getLoadingId();
        return BaseConfig.getBaseUrl(leagueParam) + path + (TextUtils.isEmpty(id) ? "" : "/" + id);
    }

    /** Loads on a worker thread; force loads even when not required. */
    public void dispatchLoad(final LoadFunctionWrapper wrapper, final boolean force) {
        if (!force && !loadRequired() && lastResult != null) {
            wrapper.loadCallback(lastResult);
            new Handler(Looper.getMainLooper()).post(wrapper::populateCallback);
            return;
        }
        new Thread(() -> {
            Node result = load();
            lastResult = result;
            wrapper.loadCallback(result);
            new Handler(Looper.getMainLooper()).post(wrapper::populateCallback);
        }, TAG + loaderId).start();
    }

    private Node load() {
        Map<String, String> params = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        if (reportLocation && (BaseConfig.BEST_LAT != 0 || BaseConfig.BEST_LONG != 0)) {
            params.put("lat", String.valueOf(BaseConfig.BEST_LAT));
            params.put("lng", String.valueOf(BaseConfig.BEST_LONG));
        }
        if (!TextUtils.isEmpty(leagueParam)) params.put("league", leagueParam);
        Connection connection = ConnectionFactory.getConnection(buildUrl(), ConnectionFactory.RequestMethod.GET, null,
                null, params, true, true, false);
        if (connection.successfulResponse()) {
            return NodeFactory.nodeFromBytes(connection.data);
        }
        DLog.w(TAG, "Loading failed: " + Connection.errorString(connection.code));
        if (cannedEnabled() && getCannedLoadingId() != 0) {
            return NodeFactory.nodeFromRawXmlResource(context, getCannedLoadingId());
        }
        return null;
    }
}
