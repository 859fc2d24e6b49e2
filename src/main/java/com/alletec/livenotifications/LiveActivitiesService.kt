package com.alletec.livenotifications

import android.content.Context
import android.content.SharedPreferences

val Context.liveActivitiesPrefs: SharedPreferences
    get() {
    // Each call opens the same app-private preferences file.
    return getSharedPreferences(
        "LIVE_ACTIVITIES",
        Context.MODE_PRIVATE)
    }
