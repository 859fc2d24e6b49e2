package com.belravel.common.android.network;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs one OkHttp request off the main thread and hands the response (or the failure) to a
 * callback on the main thread.
 */
public class RxAsyncNetworkTask {
    private static int nextRequestId = 0;

    /** Told the response or the failure. */
    public interface Callback {
        void onResponse(Response response);

        void onFailure(IOException e);
    }

    /** Told the request id with the response or the error; returns whether to keep listening. */
    public abstract static class RxCallback {
        public static final int NETWORK_STOP_CALLBACK = 0;
        public static final int NETWORK_CONTINUE_CALLBACK = 1;

        public abstract int onResults(int requestID, Response response, Throwable throwable);
    }

    private final Request request;
    private final int requestId;

    public RxAsyncNetworkTask(Request request) {
        this.request = request;
        synchronized (RxAsyncNetworkTask.class) {
            this.requestId = nextRequestId++;
        }
    }

    private Observable<Response> call() {
        return Observable.fromCallable(() -> OkConnectionFactory.getCachedClient().newCall(request).execute())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void execute(Callback callback) {
        call().subscribe(response -> {
            try {
                callback.onResponse(response);
            } finally {
                response.close();
            }
        }, error -> callback.onFailure(error instanceof IOException ? (IOException) error : new IOException(error)));
    }

    public void execute(RxCallback callback) {
        call().subscribe(response -> {
            try {
                callback.onResults(requestId, response, null);
            } finally {
                response.close();
            }
        }, error -> callback.onResults(requestId, null, error));
    }
}
