package com.belravel.common.android.ads;

import java.util.Map;

/**
 * A screen that sets DFP targeting parameters of its own; they override the feed's on the inline
 * ads of the lists it shows.
 */
public interface DFPCustomParametersProvider {
    Map<String, String> getDFPOverrideParameters();
}
