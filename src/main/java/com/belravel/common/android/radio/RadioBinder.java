package com.belravel.common.android.radio;

import android.os.Binder;

/** What a client bound to the RadioService gets: the service itself. */
public class RadioBinder extends Binder {
    private final RadioService service;

    public RadioBinder(RadioService service) {
        this.service = service;
    }

    public RadioService getService() {
        return service;
    }
}
