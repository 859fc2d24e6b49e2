package com.belravel.common.android.activity.landscape;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * A screen that may turn to landscape with the device (other screens keep the orientation the
 * theme gives them).
 */
public abstract class LandscapeEligibleActivity extends YinzMenuActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLandscapeEligible()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    protected boolean isLandscapeEligible() {
        return true;
    }
}
