/*
 * loadData zips the URL with the geo flag, the extra parameters and the headers. It builds the
 * query from the defaults, then the location, then the extras, and runs the fetch and parse on the
 * io scheduler. A new load cancels the previous one, and onDestroy cancels any load still running.
 * Success reaches onDataAvailable only while the fragment is added, and errors go to onLoadFailed;
 * the spinner is hidden in both cases. The static load is shared with RxLoadingActivity.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A fragment that loads its data from the feed server: the URL comes from getLoadingUrlObservable,
 * or else from the base URL with the loading path and id; the default, geo and extra parameters
 * and the extra headers are added, the XML answer is parsed into a Node (or into T, built from
 * that Node) and handed to onDataAvailable on the main thread.
 */
public abstract class RxLoadingFragment<T> extends YinzSupportFragment {
    private static final String TAG = "RxLoadingFragment";
    private Subscription loadSubscription;

    /** The class of the loaded data: Node itself, or a class with a constructor taking a Node. */
    protected abstract Class<T> getClazz();

    protected abstract void onDataAvailable(T data);

    /**
     * A non-null result here replaces the base, path and id pieces of the URL entirely.
     */
    protected Observable<String> getLoadingUrlObservable() {
        return null;
    }

    /**
     * zip pairs the first emission of each source, then the second, and so on, so these sources
     * should each emit once per load.
     */
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just("");
    }

    protected Observable<String> getLoadingIdObservable() {
        return Observable.just("");
    }

    /**
     * When this emits true, lat and lng are added only if a location is known, meaning BEST_LAT or
     * BEST_LONG is nonzero.
     */
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.just(false);
    }

    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return Observable.just(new HashMap<>());
    }

    /**
     * These entries are put after the defaults and the geo values, so a key of the same name
     * replaces them.
     */
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.just(new HashMap<>());
    }

    /** Called when the load fails; the last data stays on screen. */
    protected void onLoadFailed(Throwable error) {
        DLog.e(TAG, "Loading failed", error);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        // A load still running when the fragment goes takes down the spinner it showed.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) hideSpinner();
        if (loadSubscription != null) loadSubscription.unsubscribe();
        super.onDestroy();
    }

    private Observable<String> urlObservable() {
        Observable<String> url = getLoadingUrlObservable();
        if (url != null) return url;
        // The host screen's league override picks the base URL; a host that is not a YinzActivity
        // passes null.
        String league = getActivity() instanceof YinzActivity ? ((YinzActivity) getActivity()).getOverrideLeagueString() : null;
        String base = BaseConfig.getBaseUrl(league);
        // For base B, path "/games" and id "42", the URL is B + "/games/42". An empty or null id
        // adds no slash, and a null path adds nothing.
        return Observable.zip(getLoadingPathObservable(), getLoadingIdObservable(), (path, id) ->
                base + (path == null ? "" : path) + (TextUtils.isEmpty(id) ? "" : "/" + id));
    }

    /** (Re)loads the data. */
    public void loadData() {
        if (loadSubscription != null) loadSubscription.unsubscribe();
        showSpinner();
        Class<T> clazz = getClazz();
        loadSubscription = Observable.zip(urlObservable(), getShouldAddGeoParametersObservable(),
                        getAdditionalParametersMapObservable(), getAdditionalHeadersObservable(),
                        (url, geo, params, headers) -> {
                            Map<String, String> query = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
                            // Boolean.TRUE.equals treats a null flag as false; a location of
                            // exactly 0,0 counts as unknown.
                            if (Boolean.TRUE.equals(geo) && (BaseConfig.BEST_LAT != 0 || BaseConfig.BEST_LONG != 0)) {
                                query.put("lat", String.valueOf(BaseConfig.BEST_LAT));
                                query.put("lng", String.valueOf(BaseConfig.BEST_LONG));
                            }
                            if (params != null) query.putAll(params);
                            try {
                                // Runs on the io thread, because subscribeOn moves the whole zip
                                // there.
                                return load(url, query, headers, clazz);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    hideSpinner();
                    // isAdded stops data from reaching a fragment that was detached before the
                    // answer arrived.
                    if (isAdded()) onDataAvailable(data);
                }, error -> {
                    hideSpinner();
                    onLoadFailed(error);
                });
    }

    /**
     * Package-private and static so that RxLoadingActivity can use it too; both callers run it on
     * the io scheduler, off the main thread.
     */
    static <D> D load(String url, Map<String, String> query, Map<String, String> headers, Class<D> clazz) throws Exception {
        Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null,
                headers, query, true, true, false);
        if (!connection.successfulResponse()) {
            // A non-success answer becomes an IOException, which loadData sends on to
            // onLoadFailed.
            throw new java.io.IOException("Loading " + url + " failed: " + Connection.errorString(connection.code));
        }
        Node node = NodeFactory.nodeFromBytes(connection.data);
        // isAssignableFrom(Node.class) holds for Node and for any of its supertypes, such as
        // Object, so those, like a null clazz, get the raw Node.
        if (clazz == null || clazz.isAssignableFrom(Node.class)) {
            @SuppressWarnings("unchecked") D data = (D) node;
            return data;
        }
        // Any other class needs a public constructor taking a Node; without one, getConstructor
        // throws NoSuchMethodException, and the load ends as a failure.
        return clazz.getConstructor(Node.class).newInstance(node);
    }

    public void showSpinner() {
        // Only a YinzActivity host has a spinner; under any other host nothing is shown.
        if (getActivity() instanceof YinzActivity) ((YinzActivity) getActivity()).showLoadingSpinner();
    }

    public void hideSpinner() {
        if (getActivity() instanceof YinzActivity) ((YinzActivity) getActivity()).hideLoadingSpinner();
    }
}
