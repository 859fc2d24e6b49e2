/*
 * Turns the configured login flow into an explicit Intent for the matching login screen, carrying
 * that flow's configuration and the integrator's options as extras. getLoginFlow picks a builder
 * by flow. Each builder packs its values into a map and hands it to bundleFromMap on a new Intent
 * addressed from the calling activity. Nothing is started here, and no state is kept between
 * calls.
 */
package com.dranotix.authenticationsdk.internal.login.domain

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import com.dranotix.authenticationsdk.LoginFlow
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.internal.configuration.mappers.bundleFromMap
import com.dranotix.authenticationsdk.internal.federated.presentation.FederatedLoginScreen
import com.dranotix.authenticationsdk.internal.modernaccounts.presentation.ModernAccountsLoginScreen
import com.dranotix.authenticationsdk.internal.sportxr.presentation.SportXRLoginScreen

internal class ActivityLoginFlowProvider {

    fun getLoginFlow(
        configuration: TMApigeeConfig,
        tmAuthentication: TMAuthentication,
        fromActivity: Activity
    ): Intent {
        // The when is an expression, so adding a LoginFlow constant will not compile until it gets
        // a branch here.
        return when (configuration.base.loginFlow) {
            LoginFlow.Federated -> {
                getFederatedData(configuration, tmAuthentication, fromActivity)
            }
            // MicroFlex uses the same screen and parameters as ModernAccounts.
            LoginFlow.MicroFlex,
            LoginFlow.ModernAccounts -> {
                getModernAccountsData(configuration, tmAuthentication, fromActivity)
            }
            LoginFlow.SportXR -> {
                getSportXRData(configuration, tmAuthentication, fromActivity)
            }
        }
    }

    private fun getModernAccountsData(
        configuration: TMApigeeConfig,
        tmAuthentication: TMAuthentication,
        fromActivity: Activity
    ): Intent {

        // Integrator parameters replace the configured ones if host, archtics or mfx parameters
        // are set.
        val modernAccountsData =
            if (tmAuthentication.hostMALoginParameters.isEmpty() &&
                tmAuthentication.archticsMALoginParameters.isEmpty() &&
                tmAuthentication.mfxMALoginParameters.isEmpty()
            ) {
                // The configuration is used as is only when all three integrator collections are
                // empty. If any one is set, for example only host parameters, the override runs
                // with the other two passed in empty.
                configuration.modernAccounts
            } else {
                // The safe call keeps a missing modernAccounts configuration as null instead of
                // building from integrator parameters.
                configuration.modernAccounts?.fromIntegratorParameters(
                    tmAuthentication.hostMALoginParameters,
                    tmAuthentication.archticsMALoginParameters,
                    tmAuthentication.mfxMALoginParameters
                )
            }

        // Configuration objects are cast to Parcelable before going into the map; the other
        // entries are the integrator's flags and client name. Unlike the other two flows, no API
        // key is added.
        val paramsList = mutableMapOf(
            "MODERN_ACCOUNTS_PARAMS_EXTRA_KEY" to modernAccountsData as Parcelable,
            "BASE_PARAMS_EXTRA_KEY" to configuration.base as Parcelable,
            "MODERN_ACCOUNTS_QUICK_LOGIN" to tmAuthentication.modernAccountsQuickLogin,
            "MODERN_ACCOUNTS_AUTO_QUICK_LOGIN" to tmAuthentication.modernAccountsAutoQuickLogin,
            "OPEN_ID_LOGIN" to tmAuthentication.openIdLogin,
            "LOGIN_CLIENT_NAME" to tmAuthentication.clientName,
            "FORCE_NEW_SESSION" to tmAuthentication.forceNewSession
        )

        val intent = Intent(fromActivity, ModernAccountsLoginScreen::class.java)
        intent.bundleFromMap(paramsList)

        return intent
    }

    private fun getFederatedData(
        configuration: TMApigeeConfig,
        tmAuthentication: TMAuthentication,
        fromActivity: Activity
    ): Intent {
        // Federated login gets the API key but no force-new-session flag.
        val paramsList = mapOf(
            "EXTRA_API_KEY" to tmAuthentication.apiKey,
            "FEDERATED_PARAMS_EXTRA_KEY" to configuration.federated as Parcelable,
            "LOGIN_CLIENT_NAME" to tmAuthentication.clientName
        )

        val intent = Intent(fromActivity, FederatedLoginScreen::class.java)
        intent.bundleFromMap(paramsList)

        return intent
    }

    private fun getSportXRData(
        configuration: TMApigeeConfig,
        tmAuthentication: TMAuthentication,
        fromActivity: Activity
    ): Intent {
        // SportXR gets both the API key and the force-new-session flag.
        val paramsList = mapOf(
            "EXTRA_API_KEY" to tmAuthentication.apiKey,
            "SPORTXR_PARAMS_EXTRA_KEY" to configuration.sportXR as Parcelable,
            "LOGIN_CLIENT_NAME" to tmAuthentication.clientName,
            "FORCE_NEW_SESSION" to tmAuthentication.forceNewSession
        )

        val intent = Intent(fromActivity, SportXRLoginScreen::class.java)
        intent.bundleFromMap(paramsList)

        return intent
    }
}
