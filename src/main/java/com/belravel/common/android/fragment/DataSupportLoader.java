package com.belravel.common.android.fragment;

import android.content.Context;

/**
 * The DataLoader that data objects outside a screen (the game stats cards) load their feeds with:
 * it takes the application as its context, so it lives as long as the data that holds it.
 */
public abstract class DataSupportLoader extends DataLoader {

    public DataSupportLoader(int loaderId, Context context) {
        super(loaderId, context);
    }
}
