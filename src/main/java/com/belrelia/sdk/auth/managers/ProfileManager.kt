/*
 * Keeps the signed-in user's profile in step with the backend and exposes it as a state flow.
 * Reads come from the repository's profile data, while updates go to ProfileStore either as a full
 * replacement or as a patch of the current value. Network calls run inside AXSPendingResult and
 * use an explicit token or the stored profile's token, writing back only on success. It also
 * decides whether push opt-in is asked, automatic or skipped, and turns raw attribute lists into
 * flash users and account flags. Sign-out clears the profile and cookies.
 */
package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.api.AuthRepository
import com.belrelia.sdk.auth.api.ProfileRepository
import com.belrelia.sdk.auth.api.auth.AXSProfileUpdateInfo
import com.belrelia.sdk.auth.api.auth.AXSSaveUserInfo
import com.belrelia.sdk.auth.api.auth.AXSUserAttribute
import com.belrelia.sdk.auth.api.auth.UserPreferenceResponse
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSSocialType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.providers.NotificationPermissionStateProvider
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.auth.providers.cookies.CookieProvider
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSRegionData

import kotlin.Result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Single

/**
 * Koin provides one shared instance, so every caller sees the same profile state; as a
 * SignOutTracker it is told when the user signs out.
 */
@Single
class ProfileManager internal constructor(
    private val repository: AuthRepository,
    private val profileRepository: ProfileRepository,
    private val cookieProvider: CookieProvider,
    private val notificationPermissionStateProvider: NotificationPermissionStateProvider,
    private val marketingNotificationsManager: MarketingNotificationsManager,
    private val profileStore: ProfileStore
) : BaseManager(), SignOutTracker {
    /**
     * Null whenever no profile is stored, for example after onSignedOut.
     */
    val profileFlow: StateFlow<AXSUserProfile?> = repository.profile.data

    /**
     * A missing social flag counts as not signed in with social.
     */
    val signedInWithSocial: Flow<Boolean> =
        repository.signedInWithSocial.data.map { it ?: false }

    /**
     * A snapshot that can change between reads, so methods that need a consistent user capture it
     * once in a lambda parameter.
     */
    val profile: AXSUserProfile?
        get() = profileFlow.value

    /**
     * Yields "0" when there is no profile, no related customers, or the first customer has no
     * contextId; only the first customer is consulted.
     */
    fun getContextId(): String = profile?.relatedCustomersInfo?.firstOrNull()?.contextId ?: "0"

    /**
     * The `profile` property already compiles to a JVM getter named getProfile, so this method is
     * renamed for Java to avoid the clash.
     */
    @JvmName("currentProfile")
    fun getProfile(): AXSUserProfile? = profile

    /**
     * Null only when no profile is stored; for example "Taro" and "Yamada" give "Yamada Taro" in
     * the JP region and "Taro Yamada" elsewhere.
     */
    fun getFullUserName(): String? = profile?.let { user ->
        listOf(user.firstName, user.lastName).let { names ->
            // Japanese names are shown family name first
            if (AXSRegionData.current == AXSRegionData.JP) names.reversed() else names
        }.joinToString(" ")
    }

    /**
     * With a token, the profile is fetched using it; without one, the stored profile's token is
     * used, failing with Unauthorized if none exists. Only a successful result is stored, and the
     * result is returned either way.
     */
    fun reloadUserProfile(token: AXSAccessToken? = null) = AXSPendingResult {
        val profileResult: Result<AXSUserProfile> =
            if (token != null) loadUserProfile(token).execute() else loadUserPreferences()
        profileResult.onSuccess { storeUserProfile(it) }
    }

    internal fun saveUserProfile(
        updateInfo: AXSProfileUpdateInfo,
        token: AXSAccessToken? = null,
        otpCookie: String? = null
    ) = AXSPendingResult {
        // The explicit token wins over the stored one; if neither exists, no request is sent and
        // the call fails with Unauthorized. The same token is put into the parsed profile, so
        // later calls keep using it.
        val result = (token ?: profile?.token)?.let { accessToken ->
            val result = repository.saveUserProfile(updateInfo, accessToken, otpCookie).execute().toResult()
                .map { response ->
                    parseProfileResponse(response, accessToken)
                }
            result
        } ?: Result.failure(Unauthorized)
        result.onSuccess(::storeUserProfile)
    }

    /**
     * Only the fields present in info change; a null firstName, lastName or postalCode keeps the
     * stored value. A new postal code updates the existing location, or creates a location holding
     * just that code when there was none.
     */
    fun saveUserInfo(
        info: AXSSaveUserInfo,
        otpCookie: String? = null
    ) = AXSPendingResult {
        repository.saveUserInfo(info, otpCookie).execute().toResult().onSuccess {
            profileStore.patchUserProfile { user ->
                user.copy(
                    firstName = info.firstName ?: user.firstName,
                    lastName = info.lastName ?: user.lastName,
                    location = info.postalCode?.let { postalCode ->
                        user.location?.copy(postalCode = postalCode)
                            ?: AXSUserProfile.Location(postalCode = postalCode)
                    } ?: user.location
                )
            }
        }
    }


    /**
     * The stored phone becomes the number the server returns, not the argument passed in.
     */
    fun savePhoneNumber(number: AXSAccountPhoneNumber, otpCookie: String) = AXSPendingResult {
        repository.savePhoneNumber(number, otpCookie).execute().toResult().onSuccess {
            profileStore.patchUserProfile { user ->
                user.copy(phone = it)
            }
        }
    }


    /**
     * Records whether the login was social before storing, so signedInWithSocial matches the
     * profile just stored.
     */
    fun storeUserProfile(profile: AXSUserProfile, loginType: AXSLoginType) {
        repository.signedInWithSocial.setData(loginType is AXSLoginType.Social)
        storeUserProfile(profile)
    }

    fun storeUserProfile(profile: AXSUserProfile) = profileStore.storeUserProfile(profile)

    /**
     * All three social fields are overwritten: a type missing from the map sets its field to null,
     * so callers must pass every connection they want to keep.
     */
    fun applySocialConnections(socials: Map<AXSSocialType, AXSUserProfile.Social>) =
        profileStore.patchUserProfile { user ->
            user.copy(
                facebookInfo = socials[AXSSocialType.Facebook],
                blizzardInfo = socials[AXSSocialType.Blizzard],
                appleInfo = socials[AXSSocialType.Apple]
            )
        }

    /**
     * oldUser is removed by equality and newUser added; if oldUser is absent, newUser is simply
     * added.
     */
    fun updateFlashUser(oldUser: AXSFlashUser, newUser: AXSFlashUser) =
        profileStore.patchUserProfile { user ->
            user.copy(linkedFlashUsers = user.linkedFlashUsers - oldUser + newUser)
        }

    /**
     * The profile is read after the customers arrive, so nothing is stored if the user signed out
     * in the meantime.
     */
    fun reloadCustomersInfo() = AXSPendingResult {
        getCustomersInfo().execute().onSuccess { customers ->
            profile?.let { profile ->
                storeUserProfile(profile.copy(relatedCustomersInfo = customers))
            }
        }
    }

    /**
     * A prompt is considered only if marketing notifications are supported and at least one push
     * preference of known type is justCreated. Then sign-up or missing permission gives Manual and
     * granted permission gives Auto; every other case, including null preferences, gives
     * NotRequired.
     */
    fun getCommunicationsOptInState(profile: AXSUserProfile, fromSignup: Boolean = false): CommunicationOptInState =
        when {
            marketingNotificationsManager.marketingNotificationsSupported && profile.communicationPreferences?.filter { it.type != AXSNotificationType.Unknown }
                ?.filter { it.communicationType == AXSUserProfile.CommunicationInfo.CommunicationType.Push }
                ?.any { it.justCreated } == true -> {
                // After sign-up the user is always asked; otherwise opt in automatically once push permission is granted
                if (fromSignup || !notificationPermissionStateProvider.notificationPermissionGranted.value) CommunicationOptInState.Manual
                else CommunicationOptInState.Auto
            }

            else -> CommunicationOptInState.NotRequired
        }

    /**
     * Only the Register login type counts as a sign-up.
     */
    fun getCommunicationsOptInState(loginType: AXSLoginType): CommunicationOptInState =
        getCommunicationsOptInState(loginType == AXSLoginType.Register)

    /**
     * NotRequired when no profile is stored.
     */
    fun getCommunicationsOptInState(fromSignup: Boolean = false): CommunicationOptInState =
        profile?.let { getCommunicationsOptInState(it, fromSignup) } ?: CommunicationOptInState.NotRequired

    /**
     * Without a stored profile, this returns a failed result at once and sends no request.
     */
    fun autoOptInForNotifications(): AXSPendingResult<List<AXSUserProfile.CommunicationInfo>> =
        profile?.let { autoOptInForNotifications(it) }
            ?: AXSPendingResult.failure(AXSAuthorizationApiError.unauthorized)

    /**
     * Sends every justCreated preference of known type, of any channel, not only push; when none
     * match, it succeeds with an empty list and makes no request.
     */
    fun autoOptInForNotifications(profile: AXSUserProfile) = AXSPendingResult {
        profile.communicationPreferences?.filter { it.type != AXSNotificationType.Unknown }
            ?.filter { it.justCreated }
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                changeNotificationsOptIn(it.map { communication ->
                    communication.copy(
                        justCreated = true
                    )
                })
            }
            ?.execute()
            ?: Result.success(emptyList())
    }

    /**
     * The profile is captured once, and the call fails with unauthorized if none is stored.
     */
    fun changeNotificationsOptIn(
        optIns: List<AXSUserProfile.CommunicationInfo>,
        includeImplicitCommunications: Boolean = false
    ) = AXSPendingResult {
        profile?.let { user ->
            // Optionally adds the e-mail channel to the requested opt-ins
            val optIns = optIns + if (includeImplicitCommunications) user.communicationPreferences
                ?.firstOrNull { it.type == AXSNotificationType.Email && it.communicationType == AXSUserProfile.CommunicationInfo.CommunicationType.Email }
                ?.copy(justCreated = true)?.let(::listOf)
                .orEmpty() else emptyList()
            // Stored preferences whose id appears in the response are replaced, and the updated
            // ones are appended at the end. For example, stored ids [1, 2, 3] and a response with
            // id 2 give [1, 3, 2']. A profile with null preferences keeps null.
            repository.changeNotificationsOptIn(user, optIns).execute().toResult()
                .onSuccess { updatedPreferences ->
                    val updateDeviceIds = updatedPreferences.map { it.id }
                    storeUserProfile(
                        user.copy(
                            communicationPreferences = user.communicationPreferences?.filter { it.id !in updateDeviceIds }
                                ?.plus(updatedPreferences)
                        )
                    )
                }
        } ?: Result.failure(AXSAuthorizationApiError.unauthorized)
    }

    /**
     * Fails with a plain Throwable, without a request, when there is no profile or no phone.
     */
    fun sendChangePhoneNumberEmail() = AXSPendingResult {
        profile?.phone?.let { phone ->
            repository.sendChangePhoneNumberEmail(phone.number, phone.countryCode).toResult()
        } ?: Result.failure(Throwable())
    }

    /**
     * The repository's status is passed through as a result without touching the stored profile.
     */
    fun checkChangePhoneNumberStatus() = AXSPendingResult {
        repository.checkChangePhoneNumberStatus().toResult()
    }

    /**
     * Clears the stored profile through the repository and removes the cookies.
     */
    override fun onSignedOut() {
        repository.saveProfile(null)
        cookieProvider.clearCookies()
    }

    /**
     * Only loads; callers such as reloadUserProfile decide whether to store the result.
     */
    fun loadUserProfile(token: AXSAccessToken) = AXSPendingResult {
        profileRepository.loadUserProfile(token)
    }

    /**
     * Reuses the stored profile's token, so it fails with Unauthorized before any profile exists.
     */
    private suspend fun loadUserPreferences(): Result<AXSUserProfile> =
        profile?.token?.let { profileRepository.loadUserProfile(it) } ?: Result.failure(Unauthorized)

    /**
     * The explicit token wins; without any token, the call fails with Unauthorized and no request
     * is made.
     */
    fun getCustomersInfo(token: AXSAccessToken? = null) = AXSPendingResult {
        (token ?: profile?.token)?.let { accessToken ->
            repository.getCustomersData(accessToken).execute().toResult()
        } ?: Result.failure(Unauthorized)
    }

    /**
     * Most fields are copied from the response; flash users and account flags come from its
     * attributes, and the given token is attached.
     */
    internal fun parseProfileResponse(
        response: UserPreferenceResponse,
        token: AXSAccessToken
    ): AXSUserProfile = parseUserAttributes(response.attributes).let { attributes ->
        AXSUserProfile(
            id = response.id,
            firstName = response.firstName,
            lastName = response.lastName,
            email = response.email,
            phone = response.phone,
            linkedFlashUsers = attributes.flashUsers,
            isMarketingConsent = response.isMarketingConsent,
            acceptedTermsUrl = response.acceptedTermsUrl,
            acceptedPrivacyPolicyUrl = response.acceptedPrivacyPolicyUrl,
            isNative = response.isNative,
            facebookInfo = response.facebookInfo,
            blizzardInfo = response.blizzardInfo,
            appleInfo = response.appleInfo,
            location = response.location,
            token = token,
            communicationPreferences = response.communications,
            covidNoticeAcceptedEvents = attributes.covidNoticeAcceptedEvents,
            isTempAccount = attributes.isTempAccount,
            bypassOtpTransfer = attributes.bypassOtpTransfer,
            isKYCRequired = attributes.isKYCRequired,
        )
    }

    companion object {
        /**
         * A shared error value returned for every call that lacks a token or profile.
         */
        private val Unauthorized = AXSAuthorizationApiError.unauthorized

        /**
         * Attributes are grouped by id, and a group yields a flash user only if its memberId and a
         * MobileId attribute value both parse as Long; for example, memberId "abc" drops the
         * group. Only the first TempAccount attribute counts, and it is true for "true" in any
         * case or "1". KYC is required only for "REQUIRED", ignoring case, and OTP transfer is
         * bypassed only for the integer 1.
         */
        internal fun parseUserAttributes(attributes: List<AXSUserAttribute>) =
            ParsedUserAttributes(
                // One flash user per attribute key, as long as it has a numeric member id and mobile id
                flashUsers = attributes.groupBy { it.id }.mapNotNull { uidWithData ->
                    uidWithData.key.memberId.toLongOrNull()?.let { userId ->
                        uidWithData.value.firstOrNull { it.category == ParsedUserAttributes.Category.MobileId.code }?.value?.toLongOrNull()
                            ?.let { mobileId ->
                                val region = uidWithData.key.region ?: AXSRegionData.UNKNOWN.regionId
                                // A missing region falls back to the UNKNOWN region id.
                                // hyperWalletCreated is searched across all attributes matching
                                // that region, not just this group.
                                AXSFlashUser(
                                    memberId = userId,
                                    mobileId = mobileId,
                                    region = AXSRegionData.fromRegionId(region),
                                    regionId = region,
                                    email = uidWithData.key.email,
                                    hyperWalletCreated = attributes.firstOrNull { attribute -> attribute.category == ParsedUserAttributes.Category.HyperwalletAccountCreated.code && attribute.region == region }?.value
                                )
                            }
                    }
                },
                covidNoticeAcceptedEvents = attributes.filter { it.category == ParsedUserAttributes.Category.CovidAgreement.code }
                    .mapNotNull { attribute ->
                        attribute.value.toLongOrNull()?.let {
                            // CovidAgreement attributes whose value is not a numeric timestamp are
                            // dropped.
                            AXSUserProfile.CovidNoticeAcceptedInfo(
                                key = attribute.key,
                                timestamp = it,
                                regionId = attribute.region
                            )
                        }
                    },
                isTempAccount = attributes.firstOrNull { it.category == ParsedUserAttributes.Category.TempAccount.code }?.value?.let { value ->
                    value.toBoolean() || (value.toIntOrNull() == 1)
                } ?: false,
                isKYCRequired = attributes.firstOrNull { it.category == ParsedUserAttributes.Category.KYCRequired.code }?.value?.equals(
                    "REQUIRED", ignoreCase = true
                ) ?: false,
                bypassOtpTransfer = attributes.firstOrNull { it.category == ParsedUserAttributes.Category.BypassOtpTransfer.code }?.value?.toIntOrNull()
                    ?.equals(1) ?: false
            )
    }
}
