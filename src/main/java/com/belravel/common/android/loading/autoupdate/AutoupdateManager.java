package com.belravel.common.android.loading.autoupdate;

/**
 * Holds how often auto-updating screens refresh their content, in milliseconds; 0 turns
 * auto refresh off. The settings toggle (card G59) sets it and stores it in the app settings.
 */
public class AutoupdateManager {

    /** The period used until the user stores one: 30 s. */
    public static final long DEFAULT_PERIOD = 30000L;

    /** The live refresh period. */
    public static long AUTOUPDATE_PERIOD = DEFAULT_PERIOD;
}
