package com.dranotix.authenticationsdk.internal.configuration.mappers

import android.content.Intent
import android.os.Parcelable

/** Puts each entry of the map in the Intent's extras under its key; null values are left out. */
internal fun Intent.bundleFromMap(params: Map<String, Any?>) {
    params.forEach { (key, value) ->
        when (value) {
            is String -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
        }
    }
}
