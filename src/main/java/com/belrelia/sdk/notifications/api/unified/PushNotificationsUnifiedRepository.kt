package com.belrelia.sdk.notifications.api.unified

import com.belrelia.sdk.login.managers.LoginManager
import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.notifications.api.PushNotificationsRepository
import org.koin.core.annotation.Factory

/**
 * Registers the push token with the identity service, authorized by the app's login token. Without
 * a login token nothing is sent and the call fails.
 */
@Factory(binds = [PushNotificationsRepository::class])
internal class PushNotificationsUnifiedRepository(
    private val api: NotificationsUnifiedApi,
    private val loginManager: LoginManager,
) : PushNotificationsRepository {
    override fun setPushNotificationsToken(token: String): AXSCall<Unit, AXSApiError> = AXSCall {
        loginManager.getLoginToken().fold(
            onSuccess = { bearer -> api.registerForPushNotifications(token, bearer) },
            onFailure = { AXSRequest(null, AXSApiError(), -1) },
        )
    }
}
