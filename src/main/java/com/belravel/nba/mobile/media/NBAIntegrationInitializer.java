package com.belravel.nba.mobile.media;

import android.app.Activity;

/**
 * The base of an app's integration initializer, run from the first screen the app opens (the home
 * screen or a push's dialog): the app's subclass registers its integration resolvers in init after
 * calling super. The integrations themselves start with the Application.
 */
public class NBAIntegrationInitializer {

    public void init(Activity activity) {
    }
}
