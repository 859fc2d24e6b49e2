/*
 * Produces configured AXSRequest objects for push registration and for the notifications inbox.
 * Each method builds a request inside requestCommonSettingsManager.create, calls build, and then
 * adds authorization. Push registration targets the identity host and uses a bearer token passed
 * in by the caller. Inbox calls target the unified notifications host and get their authorization
 * from apiAuthenticator. The Notifications-named parser serializes every body and parses every
 * response and error. Deleting a notification and marking it read share one PUT request that
 * differs only in the state number it sends.
 */
package com.belrelia.sdk.notifications.api.unified

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.identity.managers.DeviceManager
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.notifications.api.legacy.ChangeNotificationStatusPayload
import com.belrelia.sdk.notifications.api.legacy.RegisterForPushNotificationsPayload
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

@Factory
internal class NotificationsUnifiedApi(
    @Provided private val config: AXSSdk.Config,
    private val requestCommonSettingsManager: RequestCommonSettingsManager,
    private val deviceManager: DeviceManager,
    private val identityManager: IdentityManager,
    private val apiAuthenticator: ApiAuthenticator,
    @Named("UnifiedNotifications") private val hostResolver: HostResolver,
    @Named("UnifiedIdentity") private val identityHostResolver: HostResolver,
    @Named("Notifications") private val parser: JsonParser,
) {
    /**
     * The caller must supply the bearer token because this path never goes through
     * apiAuthenticator, and unlike the inbox calls it skips addRequiredParameters.
     */
    fun registerForPushNotifications(token: String, bearer: String): AXSRequest<Unit, AXSApiError> {
        // platformType is taken from the current identity's axsAppId, replacing the "2" default,
        // and platformEnvironment comes from the short client id. A null package name is sent as
        // an empty string.
        val payload = RegisterForPushNotificationsPayload(
            applicationName = deviceManager.packageName.orEmpty(),
            pushToken = token,
            platformEnvironment = config.shortClientId.toString(),
            platformType = identityManager.getCurrentIdentity().axsAppId,
        )
        // The response body is ignored and mapped to Unit. The bearer header is set on the request
        // only after build has produced it.
        return requestCommonSettingsManager.create {
            AXSRequest<Unit, AXSApiError>(
                url = identityHostResolver.buildUrl("Devices/registration", API_VERSION),
                method = AXSRequest.Method.POST,
                body = parser.toJson(payload),
                responseParser = { Unit },
                errorParser = AXSRequest.defaultErrorReader,
            )
        }
            .build()
            .addBearerAuthorization(bearer)
    }

    /**
     * page and rows are sent unchecked as decimal strings; for example, page 2 with rows 20
     * produces startPage=2 and pageSize=20.
     */
    suspend fun getNotifications(page: Int, rows: Int): AXSRequest<AXSNotificationsResponse, AXSAuthorizationApiError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest<AXSNotificationsResponse, AXSAuthorizationApiError>(
                url = hostResolver.buildUrl("notifications/inbox", API_VERSION),
                method = AXSRequest.Method.GET,
                parameters = hashMapOf(
                    "startPage" to page.toString(),
                    "pageSize" to rows.toString(),
                ),
                responseParser = { parser.parseJson(it, AXSNotificationsResponse::class) },
                errorParser = { body, status -> parser.parseError(body, status, AXSAuthorizationApiError::class) },
            )
        }
            .addRequiredParameters(false)
            .build()
        // Authorization is applied to the already built request, and that same object is returned.
        apiAuthenticator.addHeaderAuthorization(request)
        return request
    }

    // State 2 marks the notification as deleted
    suspend fun deleteNotification(notificationId: String) = changeNotificationState(notificationId, 2)
    // State 1 marks the notification as read
    suspend fun markNotificationAsRead(notificationId: String) = changeNotificationState(notificationId, 1)

    /**
     * The notification id is placed into the path as given, so the id abc produces
     * notifications/inbox/abc. The body is a single state field, for example state 1.
     */
    private suspend fun changeNotificationState(notificationId: String, targetState: Int): AXSRequest<Unit, AXSAuthorizationApiError> {
        val request = requestCommonSettingsManager.create {
            AXSRequest<Unit, AXSAuthorizationApiError>(
                url = hostResolver.buildUrl("notifications/inbox/$notificationId", API_VERSION),
                method = AXSRequest.Method.PUT,
                body = parser.toJson(ChangeNotificationStatusPayload(targetState)),
                responseParser = {},
                errorParser = { body, status -> parser.parseError(body, status, AXSAuthorizationApiError::class) },
            )
        }
            .addRequiredParameters(false)
            .build()
        apiAuthenticator.addHeaderAuthorization(request)
        return request
    }

    /**
     * apply returns the same request after the header is set, which lets this call end the builder
     * chain.
     */
    private fun <D, E> AXSRequest<D, E>.addBearerAuthorization(bearer: String): AXSRequest<D, E> = apply {
        // Assigning by key replaces any Authorization value already present; for example, the
        // bearer xyz produces Bearer xyz.
        headers[HEADER_AUTHORIZATION] = BEARER_AUTHORIZATION_FORMAT.format(bearer)
    }

    companion object {
        /**
         * Every buildUrl call in this class uses this version.
         */
        private const val API_VERSION = "v1"

        private const val BEARER_AUTHORIZATION_FORMAT = "Bearer %s"
        private const val HEADER_AUTHORIZATION = "Authorization"
    }
}
