/*
 * Retrofit sends a GET with each map entry as a query parameter and returns the raw Response for
 * callers to check.
 */
package com.dranotix.discoveryapi.repository

import com.dranotix.discoveryapi.models.DiscoveryVenueSearchResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The discovery API's venue search. */
interface DiscoveryVenueService {

    @GET("discovery/v2/venues")
    suspend fun getVenueSearchDetails(@QueryMap queryMap: Map<String, String>): Response<DiscoveryVenueSearchResponse>
}
