package com.belravel.common.android.fragment;

import android.content.Context;

/**
 * The DataLoader of the support-library screens and the game stats card data.
 */
public abstract class DataSupportLoader extends DataLoader {
    public DataSupportLoader(int loaderId, Context context) {
        super(loaderId, context);
    }
}
