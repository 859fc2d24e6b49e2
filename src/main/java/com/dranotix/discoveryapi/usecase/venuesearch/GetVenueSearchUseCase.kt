/*
 * Turns venue search parameters into a query map, sends it to the venue service, and wraps the
 * outcome in a Resource. A successful response's embedded venues are mapped for the requested
 * market into DiscoveryVenue models, and any other response becomes an error.
 */
package com.dranotix.discoveryapi.usecase.venuesearch

import com.dranotix.discoveryapi.entity.GetDiscoveryVenueSearchParams
import com.dranotix.discoveryapi.mapper.VenueMapper
import com.dranotix.discoveryapi.mapper.VenueSearchQueryMapper
import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.discoveryapi.repository.DiscoveryVenueService
import com.dranotix.discoveryapi.usecase.Resource
import com.dranotix.discoveryapi.usecase.SuspendUseCase
import kotlinx.coroutines.CoroutineDispatcher

class GetVenueSearchUseCase(
    private val eventRepository: DiscoveryVenueService,
    private val venueMapper: VenueMapper,
    private val venueSearchQueryMapper: VenueSearchQueryMapper,
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<GetDiscoveryVenueSearchParams, List<DiscoveryVenue>>(coroutineDispatcher) {
    override suspend fun execute(
        parameter: GetDiscoveryVenueSearchParams
    ): Resource<List<DiscoveryVenue>> {
        // The mapper takes only the nested search parameters. The market is not part of the query
        // and is used only when mapping results.
        val queryMap: Map<String, String> =
            venueSearchQueryMapper.fromVenueSearchModel(parameter.discoveryVenueSearchParams)
        val response = eventRepository.getVenueSearchDetails(queryMap)
        // Only a successful status gets here. A missing body does not make it an error.
        return if (response.isSuccessful) {
            // The body, its embedded wrapper or the venue list may be null, and the mapper is then
            // given null.
            Resource.Success(
                venueMapper.mapFromDiscoveryVenueDetailsDataList(
                    parameter.market, response.body()?.venuesEmbedded?.venues
                )
            )
        } else {
            // Failures carry no data. The message is the error body's text, or "null" when
            // there is no error body.
            Resource.Error(Throwable("${response.errorBody()?.string()}"), null)
        }
    }
}
