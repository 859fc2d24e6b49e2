/*
 * Each loadData call cancels the earlier load and shows the spinner. It then maps every URL the
 * observable emits to a fetch and parse on the io scheduler through RxLoadingFragment.load, with
 * only the default parameters and no headers. Results and errors both come back on the main
 * thread, where the spinner is hidden first; a failure is only logged and the screen is left as it
 * was.
 */
package com.belravel.common.android.loading;

import android.os.Bundle;
import android.util.Log;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A screen that loads its data from the URL getFullUrlObservable gives, parses the XML answer into
 * T (a Node, or a class built from one) and hands it to onDataAvailable on the main thread.
 */
public abstract class RxLoadingActivity<T> extends YinzMenuActivity {
    private Subscription loadSubscription;

    protected abstract Class getClazz();

    protected abstract Observable<String> getFullUrlObservable();

    protected abstract void onDataAvailable(T data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @SuppressWarnings("unchecked")
    public void loadData() {
        // Dropping the previous subscription keeps a slow earlier answer from arriving after a
        // newer one.
        if (loadSubscription != null) loadSubscription.unsubscribe();
        showSpinner();
        // getClazz returns a raw Class, so nothing checks that it matches T.
        Class<T> clazz = (Class<T>) getClazz();
        loadSubscription = getFullUrlObservable()
                .map(url -> {
                    try {
                        return RxLoadingFragment.load(url, new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS), null, clazz);
                    } catch (Exception e) {
                        // Wrapping the checked exception lets it travel down the stream as an Rx
                        // error to the error handler below.
                        throw new RuntimeException(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    hideSpinner();
                    onDataAvailable(data);
                }, error -> {
                    hideSpinner();
                    Log.e("RxLoadingActivity", "Failed to load data", error);
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the callbacks, so onDataAvailable and the spinner calls do not run
        // on a destroyed screen.
        if (loadSubscription != null) loadSubscription.unsubscribe();
        super.onDestroy();
    }
}
