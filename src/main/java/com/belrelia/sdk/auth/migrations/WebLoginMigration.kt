/*
 * Keeps the cached flag for whether the user was migrated to web login in step with the current
 * web-login setting. isApplicable waits for the feature flags to finish loading and gives up if
 * they failed. It reports work only when the enabled value differs from the cached one. invoke
 * stores the new value, and if a value had been cached before, it signs the user out and clears
 * the saved biometric login session.
 */
package com.belrelia.sdk.auth.migrations

import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.WebLoginFeatureManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.features.FeatureFlagManager
import com.belrelia.sdk.features.FeatureFlagManager.State
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Factory

@Factory
internal class WebLoginMigration(
    private val cache: CacheManager,
    private val authManager: AuthManager,
    private val biometricLoginManager: BiometricLoginManager,
    private val featureFlagManager: FeatureFlagManager,
    private val webLoginFeatureManager: WebLoginFeatureManager
) : Migration {

    override val className = javaClass.name

    override suspend fun isApplicable(currentVersion: Version, previousVersion: Version): Boolean {
        // This suspends until the first state that is not Loading, so a state that stays Loading
        // holds the migration check open.
        val webStatus = featureFlagManager.state
            .filter { it != State.Loading }
            .first()

        if (webStatus == State.Failed) return false

        // With web login enabled and nothing cached yet, true.equals(null) is false, so the
        // negation makes the migration applicable.
        return !webLoginFeatureManager.isWebLoginEnabled().equals(cache.migratedToWebLogin.data.value)
    }

    override suspend operator fun invoke() {
        val migrationFlagVal: Boolean? = cache.migratedToWebLogin.data.value

        // depending on status of web login migration feature flag value
        val flagVal: Boolean = webLoginFeatureManager.isWebLoginEnabled()

        // The cache is written only when the value changes.
        if (migrationFlagVal != flagVal) cache.migratedToWebLogin.setData(flagVal)

        // if migration has previously happened
        // signout and reset all previous credentials
        // reset after migration
        if (migrationFlagVal != null) {
            authManager.signOut(AXSSignOutMethod.MFA)

            biometricLoginManager.clearSavedLoginSession()
        }
    }
}
