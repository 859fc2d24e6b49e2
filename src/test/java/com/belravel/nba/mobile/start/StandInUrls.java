package com.belravel.nba.mobile.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.util.TypedValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Points the app's server URL settings (string resources naming this machine's port 8080) at the
 * stand-in server that StandIn started (port 8081, the loyalty API's, at its loyalty server): every
 * string read from the resources goes through TypedValue.coerceToString, and one that starts with
 * the settings' address gets the stand-in's.
 */
@Implements(TypedValue.class)
public class StandInUrls {
    private static final String[] SETTINGS_ADDRESSES = {"http://127.0.0.1:8080", "http://localhost:8080"};
    private static final String LOYALTY_ADDRESS = "http://127.0.0.1:8081";

    @RealObject
    private TypedValue realValue;

    @Implementation
    protected CharSequence coerceToString() {
        CharSequence value = reflector(TypedValueReflector.class, realValue).coerceToString();
        String base = System.getProperty(StandIn.BASE_URL_PROPERTY);
        if (value == null || base == null) return value;
        String text = value.toString();
        if (text.startsWith(LOYALTY_ADDRESS)) return System.getProperty(StandIn.LOYALTY_URL_PROPERTY) + text.substring(LOYALTY_ADDRESS.length());
        for (String address : SETTINGS_ADDRESSES) {
            if (text.startsWith(address)) return base + text.substring(address.length());
        }
        return value;
    }

    @ForType(TypedValue.class)
    interface TypedValueReflector {
        @Direct
        CharSequence coerceToString();
    }
}
