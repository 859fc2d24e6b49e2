package com.belrelia.sdk.account.integration

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Activity Result Contract for launching a custom Fan Account endpoint.
 *
 * This contract allows external apps to open a specific fan account page via the AXS SDK.
 *
 * Input: The endpoint to open.
 * Result: Unit (void result).
 *
 * Usage example:
 * ```
 * val endpointLauncher = registerForActivityResult(AXSFanAccountEndpoint()) { }
 * endpointLauncher.launch(endpoint)
 * ```
 */
class AXSFanAccountEndpoint : ActivityResultContract<String, Unit>() {

    /**
     * Creates an Intent to launch the Fan Account Activity configured for the
     * specified custom endpoint.
     *
     * @param context Your application or activity context.
     * @param input The endpoint to open.
     * @return An Intent configured for the specific endpoint.
     */
    override fun createIntent(context: Context, input: String): Intent =
        AXSFanAccountActivity.getEndpointIntent(context, input)

    /**
     * Parses the result from the contract.
     *
     * This contract does not return any data.
     *
     * @param resultCode The result code from the Activity.
     * @param intent The returned Intent, if any.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {}
}
