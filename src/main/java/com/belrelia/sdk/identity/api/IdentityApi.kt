/*
 * Builds the three identity requests sent to the host chosen by the "UnifiedIdentity" resolver.
 * Each method serializes a payload with the shared JSON parser, builds a versioned URL and wraps
 * both in a POST through the common request settings manager. The two location requests get the
 * required parameters before they are built. The device update instead adds a bearer Authorization
 * header to the already-built request. No mutable state is kept between calls.
 */
package com.belrelia.sdk.identity.api

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.identity.models.AXSIdentity
import com.belrelia.sdk.identity.models.AXSRegion
import com.belrelia.sdk.identity.models.AXSRegionAction
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.shared.models.AXSLocation
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

@Factory
class IdentityApi(
    @Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    @Named("UnifiedIdentity") private val hostResolver: HostResolver,
    private val parser: JsonParser,
) {
    fun postIdentityLocation(
        identity: AXSIdentity,
        action: AXSRegionAction,
        region: AXSRegion,
        currentTime: Long,
        userId: String?,
    ): AXSRequest<Unit, AXSApiError> {
        // Region and coordinate timestamps are currentTime divided by 1000 with integer
        // truncation, so 1712345678901 becomes 1712345678, while meta.createdOn keeps the unscaled
        // value.
        val payload =
            PostIdentityLocationPayload(
                app =
                    PostIdentityLocationPayload.App(
                        appId = identity.axsAppId,
                        clientId = config.shortClientId,
                    ),
                meta =
                    PostIdentityLocationPayload.Meta(
                        createdOn = currentTime,
                    ),
                region =
                    PostIdentityLocationPayload.Region(
                        typeId = region.type.value,
                        id = region.id,
                        action = action.value,
                        timestamp = currentTime / 1000,
                        coordinates =
                            region.geofence?.coordinates?.let {
                                // Every geofence point gets the same scaled timestamp. If the
                                // geofence or its coordinate list is null, the field becomes an
                                // empty list rather than null.
                                it.map { lng ->
                                    PostIdentityLocationPayload.Region.Coordinate(
                                        latitude = lng.latitude,
                                        longitude = lng.longitude,
                                        timestamp = currentTime / 1000,
                                    )
                                }
                            } ?: emptyList(),
                    ),
                location = region.geofence?.let { PostIdentityLocationPayload.Location(it.latitude, it.longitude) },
                user = userId?.let { PostIdentityLocationPayload.User(userId = userId) },
            )

        // Required parameters are added on the builder before build, unlike updateIdentity, which
        // skips them.
        return requestCommonSettingsManager
            .create {
                post(
                    hostResolver.buildUrl("identity/location", API_VERSION),
                    body = payload.run(parser::toJson),
                )
            }.addRequiredParameters()
            .build()
    }

    fun updateIdentity(
        identity: AXSIdentity,
        bearer: String,
    ): AXSRequest<Unit, AXSApiError> =
        requestCommonSettingsManager
            .create {
                // protocolVersion is always the literal "1". The remaining device fields are
                // copied straight from the identity.
                post(
                    hostResolver.buildUrl("Devices", API_VERSION),
                    body =
                        PostIdentityPayload(
                            appId = identity.axsAppId,
                            protocolVersion = "1",
                            deviceName = identity.deviceName,
                            deviceOS = identity.operatingSystem,
                            deviceType = identity.type,
                            appVersion = identity.appVersion,
                            carrier = identity.carrier,
                            clientId = config.shortClientId,
                        ).run(parser::toJson),
                )
            }.build()
            .addBearerAuthorization(bearer)

    /**
     * Uses the same "identity/location" endpoint as postIdentityLocation, but the body is the
     * serialized AXSLocation itself rather than a PostIdentityLocationPayload.
     */
    fun updateLocationForIdentity(location: AXSLocation): AXSRequest<Unit, AXSApiError> =
        requestCommonSettingsManager
            .create {
                post(
                    hostResolver.buildUrl("identity/location", API_VERSION),
                    body = location.run(parser::toJson),
                )
            }.addRequiredParameters()
            .build()

    // region private
    private fun <D, E> AXSRequest<D, E>.addBearerAuthorization(bearer: String) =
        apply {
            // The header value is the format applied to the token, so "abc" yields "Bearer abc".
            // It is written onto the built request's headers, which is why updateIdentity calls
            // this after build.
            headers.put(
                HEADER_AUTHORIZATION,
                String.format(BEARER_AUTHORIZATION_FORMAT, bearer),
            )
        }
    // endregion

    companion object {
        /**
         * Every URL built in this class uses this version segment.
         */
        private const val API_VERSION = "v1"
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val BEARER_AUTHORIZATION_FORMAT = "Bearer %s"
    }
}
