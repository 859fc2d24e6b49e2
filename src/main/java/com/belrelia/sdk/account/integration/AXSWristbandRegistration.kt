package com.belrelia.sdk.account.integration

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Activity Result Contract for launching wristband registration flow.
 *
 * This contract allows external apps to open wristband registration via the AXS SDK.
 *
 * Input: Unit (no input required).
 * Result: Boolean indicating whether wristband registration was completed successfully.
 *
 * Usage example:
 * ```
 * val wristbandLauncher = registerForActivityResult(AXSWristbandRegistration()) { completed ->
 *     if (completed) {
 *         Log.d("Wristband", "Registration completed successfully!")
 *     } else {
 *         Log.d("Wristband", "Registration was cancelled or failed")
 *     }
 * }
 * wristbandLauncher.launch(Unit)
 * ```
 */
class AXSWristbandRegistration : ActivityResultContract<Unit, Boolean>() {

    /**
     * The Unit input is ignored; the intent always targets wristband registration.
     */
    override fun createIntent(context: Context, input: Unit): Intent =
        AXSFanAccountActivity.getWristbandRegistrationIntent(context)

    /**
     * This returns true only when the result is OK, an intent is present and the completed extra
     * is true. Cancelling, a missing extra or a null intent all give false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK && intent != null &&
                intent.getBooleanExtra(AXSFanAccountActivity.COMPLETED, false)
    }
}
