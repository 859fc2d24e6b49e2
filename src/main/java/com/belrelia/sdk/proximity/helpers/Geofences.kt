package com.belrelia.sdk.proximity.helpers

import android.location.Location
import com.belrelia.sdk.proximity.api.ProximityRepository
import com.google.android.gms.location.Geofence

/**
 * The geofences of the regions around [location]: a circle per geofence region, watched for
 * entering and leaving until it is removed. Null when no regions could be had, fetched or cached.
 */
internal suspend fun fetchGeofences(proximity: ProximityRepository, location: Location): List<Geofence>? =
    proximity.getRegions(latitude = location.latitude, longitude = location.longitude)
        .execute()
        .data
        ?.mapNotNull { region ->
            region.geofence?.let {
                Geofence.Builder()
                    .setRequestId(region.id)
                    .setCircularRegion(it.latitude, it.longitude, it.radius.toFloat())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build()
            }
        }
