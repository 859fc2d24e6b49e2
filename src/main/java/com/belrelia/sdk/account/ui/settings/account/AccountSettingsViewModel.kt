/*
 * Backs the account settings screen by merging the stored profile stream with local edits (zip
 * code, phone), loading flags and an OTP cookie into the state flows the UI observes. Events and
 * queue messages only change the pending `changedProfile`. `save` sends the pending edits through
 * one `AXSMultiCall` and clears them only on success. A failure that needs OTP opens the OTP
 * screen. The later `OtpPassed` message then calls `save` again with the returned cookie, and the
 * edits are still pending because nothing cleared them.
 */
package com.belrelia.sdk.account.ui.settings.account

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberContract
import com.belrelia.sdk.auth.api.AxsOtpRequiredException
import com.belrelia.sdk.auth.api.auth.AXSProfileUpdateInfo
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.ProfileUpdateManager
import com.belrelia.sdk.auth.managers.otp.OtpVerificationManager
import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.managers.AXSMultiCall
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.shared.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.WebLoginManager
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import com.belrelia.sdk.ui.utils.input.InputValidators
import com.belrelia.sdk.utils.CountriesSource

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Provided

@KoinViewModel
internal class AccountSettingsViewModel(
    private val webLoginManager: WebLoginManager,
    private val profileManager: ProfileManager,
    private val profileUpdateManager: ProfileUpdateManager,
    private val otpVerificationManager: OtpVerificationManager,
    private val countriesSource: CountriesSource,
    private val asyncLoader: AsyncLoader,
    messageQueue: MessageQueue,
    @Provided private val config: AXSSdk.Config,
) : BaseFlowViewModel<AccountSettingsContract.State, AccountSettingsContract.Event, AccountSettingsContract.Effect>() {

    /**
     * Pending edits not yet saved. A null field means the user has not touched it, so the stored
     * value is shown and nothing is sent for it.
     */
    private data class ProfileUpdateInfo(
        val zipCode: String? = null,
        val phone: AXSAccountPhoneNumber? = null,
    )

    /**
     * Null profiles are dropped, so `save`'s `first()` suspends until a profile has been emitted.
     */
    private val storedProfile = profileManager.profileFlow.filterNotNull()
    private val changedProfile = MutableStateFlow(ProfileUpdateInfo())
    private val phoneNumberLoading = MutableStateFlow(false)
    /**
     * Phone number from the OTP device info. It is set only by `loadPhoneNumber` and by a
     * successful phone save.
     */
    private val loadedPhoneNumber = MutableStateFlow<AXSAccountPhoneNumber?>(null)
    private val isSaving = MutableStateFlow(false)
    private val isMagicLinkSending = MutableStateFlow(false)
    /**
     * Comes from `PhoneNumberConfirmed`. When it is non-blank the phone field is enabled, and
     * `save` falls back to it when no cookie is passed. It is cleared after a successful save.
     */
    private val otpCookie = MutableStateFlow<String?>(null)

    private val inputValidation = InputValidationFlow<AccountSettingsContract.ValidationError>(true) {
        register(changedProfile.map { it.zipCode }) {
            validateBy(AccountSettingsContract.ValidationError.InvalidZipCodeFormat) {
                // US ZIP codes are five digits; other regions accept alphanumeric groups separated by whitespace or dashes
                val validator = when (AXSRegionData.current) {
                    AXSRegionData.US -> InputValidators.length(ZIPCODE_US_LENGTH)
                        .and(InputValidators.isInt())
                    else -> InputValidators.regex(ZIPCODE_COMMON_PATTERN)
                }
                // A null or empty zip always passes. With the US region, "12345" passes and "1234"
                // or "1234a" fails. Other regions go through `ZIPCODE_COMMON_PATTERN`.
                InputValidators.isNullOr { InputValidators.empty().or(validator) }
            }
        }
    }

    override fun createInitialState(): AccountSettingsContract.State {
        // Becomes true as soon as a field is edited, even if the edit equals the stored value. In
        // that case `save` sends nothing.
        val hasChanges = changedProfile.map { it.zipCode != null || it.phone != null }
        val profileInfo = combine(storedProfile, changedProfile, loadedPhoneNumber, phoneNumberLoading) { profile, changedProfile, phoneNumber, phoneNumberLoading ->
            AccountSettingsContract.ProfileInfo(
                firstName = profile.firstName,
                lastName = profile.lastName,
                email = profile.email,
                zipcode = changedProfile.zipCode ?: profile.location?.postalCode.orEmpty(),
                phoneNumber = when {
                    // The first matching case wins: loading, then the pending edit, then the
                    // loaded device number, then the stored profile's phone.
                    phoneNumberLoading -> AccountSettingsContract.PhoneNumber.Loading
                    changedProfile.phone != null -> AccountSettingsContract.PhoneNumber.Loaded(changedProfile.phone)
                    phoneNumber != null -> AccountSettingsContract.PhoneNumber.Loaded(phoneNumber)
                    profile.phone != null -> AccountSettingsContract.PhoneNumber.Loaded(profile.phone!!)
                    else -> AccountSettingsContract.PhoneNumber.Missing
                }
            )
        }
        val hasOtpCookie = otpCookie.map { !it.isNullOrBlank() }
        val isLoading = isSaving.combine(isMagicLinkSending) { isSaving, isMagicLinkSending -> isSaving || isMagicLinkSending }
        // `canSaveChanges` depends only on validation, not on `profileChanged`.
        return AccountSettingsContract.State(
            profile = profileInfo,
            isLoading = isLoading,
            profileChanged = hasChanges,
            phoneNumberEnabled = hasOtpCookie,
            socialAccountsSupported = config.socialLoginOption.contains(AXSSocialLoginOption.FACEBOOK),
            canSaveChanges = inputValidation.validationErrors.map { it.isEmpty() },
            validationErrors = inputValidation.validationErrors,
        )
    }

    init {
        // `OtpPassed` re-runs `save` with the cookie from the OTP screen.
        listenAll(messageQueue) { message ->
            when (message) {
                ChangePhoneNumberContract.Message.PhoneNumberChanged -> {
                    loadPhoneNumber()
                    setEffect { AccountSettingsContract.Effect.PhoneNumberChanged }
                }
                is ChangePhoneNumberContract.Message.PhoneNumberConfirmed -> {
                    // Starts a blank number with the default country code. `hasUnsavedPhoneNumber`
                    // stays false until the user types digits.
                    setInputData { copy(phone = AXSAccountPhoneNumber("", countriesSource.getDefaultCountry().phoneCode, "")) }
                    otpCookie.value = message.otpCookie
                }
                is OtpContract.Message.OtpPassed -> save(message.cookie)
                ChangePasswordContract.Message.PasswordChanged -> {
                    setEffect { AccountSettingsContract.Effect.PasswordChanged }
                }
            }
        }
        viewModelScope.launch {
            // At startup the device phone number is fetched only for web-login sessions.
            if (webLoginManager.signedInViaWebLogin())
                loadPhoneNumber()
        }
    }

    override suspend fun handleEventAsync(event: AccountSettingsContract.Event) {
        super.handleEventAsync(event)
        when (event) {
            is AccountSettingsContract.Event.SetCountryCode -> setInputData {
                val phone = this.phone?.copy(countryCode = event.countryCode)
                    ?: AXSAccountPhoneNumber("", event.countryCode, "")
                copy(phone = phone)
            }
            is AccountSettingsContract.Event.SetPhoneNumber -> if (PHONE_NUMBER_PATTERN.matches(event.number)) setInputData {
                val phone = this.phone?.copy(number = event.number)
                    ?: AXSAccountPhoneNumber("", countriesSource.getDefaultCountry().phoneCode, event.number)
                copy(phone = phone)
            }
            is AccountSettingsContract.Event.SetZipCode -> setInputData { copy(zipCode = event.zipcode) }
            AccountSettingsContract.Event.Save -> save()
            AccountSettingsContract.Event.SignOut -> webLoginManager.endSession(AXSSignOutMethod.Manual).execute()
        }
    }

    private fun loadPhoneNumber() {
        // `phoneNumberLoading` is passed as the loader's flag. Only success is handled, so a
        // failed fetch keeps the previous `loadedPhoneNumber`.
        asyncLoader.load(viewModelScope, data = { otpVerificationManager.getDeviceInfo().execute() }, flow = phoneNumberLoading) {
            it.onSuccess { loadedPhoneNumber.value = it }
        }
    }

    private fun setInputData(block: ProfileUpdateInfo.() -> ProfileUpdateInfo) {
        changedProfile.value = changedProfile.value.block()
    }

    private suspend fun save(cookie: String? = null) {
        val profileChanges = changedProfile.value
        val storedProfile = storedProfile.first()
        // Both decisions come from this one snapshot of edits and stored profile. Edits made while
        // the calls run are not part of this save.
        val hasUnsavedPhoneNumber = profileChanges.hasUnsavedPhoneNumber(storedProfile)
        val hasUnsavedInfo = profileChanges.hasUnsavedInfo(storedProfile)
        // A cookie passed from the OTP screen takes precedence over the one stored from phone
        // confirmation.
        val cookie = cookie ?: otpCookie.value

        // Keeps the stored location but replaces its postal code. It is built on every save and
        // sent only when `hasUnsavedInfo` is true.
        val updateInfo = AXSProfileUpdateInfo(
            location = storedProfile.location?.copy(postalCode = profileChanges.zipCode)
                ?: AXSUserProfile.Location(postalCode = profileChanges.zipCode),
        )
        // Each enqueued call yields `Result.success(Unit)` when its change is absent, and `map {
        // }` discards any payload so both calls share the type `Unit`.
        asyncLoader.load(viewModelScope, data = {
            AXSMultiCall<Unit>().apply {
                enqueue {
                    // `hasUnsavedPhoneNumber` already requires `phone` to be non-null.
                    profileManager.takeIf { hasUnsavedPhoneNumber }
                        ?.savePhoneNumber(profileChanges.phone!!, cookie.orEmpty())
                        ?.execute()
                        ?.map { }
                        ?: Result.success(Unit)
                }
                enqueue {
                    profileUpdateManager.takeIf { hasUnsavedInfo }
                        ?.updateProfile(updateInfo, cookie.orEmpty())
                        ?.execute()
                        ?.map { }
                        ?: Result.success(Unit)
                }
            }.execute()
        }, flow = isSaving) { result ->
            result.onSuccess {
                // Resetting the edits turns `profileChanged` false and lets the UI fall back to
                // the stored values.
                changedProfile.value = ProfileUpdateInfo()
                // `loadedPhoneNumber` outranks the stored phone in the display. It is updated only
                // when it was already set, so that an old device number does not hide the new one.
                if (hasUnsavedPhoneNumber && loadedPhoneNumber.value != null) loadedPhoneNumber.value = profileChanges.phone
                otpCookie.value = null
                // If both fields changed, only `PhoneNumberChanged` is emitted.
                when {
                    hasUnsavedPhoneNumber -> setEffect { AccountSettingsContract.Effect.PhoneNumberChanged }
                    hasUnsavedInfo -> setEffect { AccountSettingsContract.Effect.ProfileInfoChanged }
                }
            }
            // Edits stay pending on failure, so the save after OTP sends the same changes.
            result.onFailure {
                when (it) {
                    is AxsOtpRequiredException -> setEffect { AccountSettingsContract.Effect.GoToOtp(it.type) }
                    else -> setEffect { AccountSettingsContract.Effect.ShowError(it) }
                }
            }
        }
    }

    /**
     * A pending phone whose number is blank, such as the one set on confirmation, counts as
     * unsaved only once digits are entered.
     */
    private fun ProfileUpdateInfo.hasUnsavedPhoneNumber(storedProfile: AXSUserProfile) =
        phone != null && phone != storedProfile.phone && phone.number.isNotBlank()

    /**
     * If the stored zip is "12345", the edit "12345" gives false. An edit of "" against a stored
     * null postal code gives true, and that save sends an empty postal code.
     */
    private fun ProfileUpdateInfo.hasUnsavedInfo(storedProfile: AXSUserProfile) =
        zipCode != null && zipCode != storedProfile.location?.postalCode

    companion object {
        private val PHONE_NUMBER_PATTERN = Regex("\\d*")
        private const val ZIPCODE_US_LENGTH = 5
        /**
         * One or more groups of letters, digits, apostrophes or dots, joined by single whitespace
         * characters or dashes. "A1B 2C3" matches and "12--34" does not.
         */
        private const val ZIPCODE_COMMON_PATTERN = "[\\da-zA-Z'.]+(?:[\\s-][\\da-zA-Z'.]+)*"
    }
}
