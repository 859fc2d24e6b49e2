package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * An application that wants to follow a screen's life: the screen hands it its creation, back
 * presses, configuration changes and activity results.
 */
public interface YinzLifecycleCallbacks {
    void onCreate(Activity activity, Bundle savedInstanceState);

    /** Returns true when the application handled the back press, so the screen does nothing more. */
    boolean onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
