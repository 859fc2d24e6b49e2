package com.belravel.nba.mobile.video.ima;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The video player a media card's full-screen toggle opens: the same player, in landscape, taking
 * the item up where the inline player left it (the saved position ImaVideoPlayerActivity resumes
 * from).
 */
public class FullScreenImaVideoPlayerActivity extends ImaVideoPlayerActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
}
