package com.belrelia.sdk.auth.ui.mfa.otp.verification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.utils.tryOrNull
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

object VerificationCodeScreen : AxsScreen<VerificationCodeViewModel> {

    @Composable
    override fun Show(model: VerificationCodeViewModel) {
        val navController = localNavController.current
        val context = LocalContext.current
        // Takes the first run of six digits in the consented SMS as the code, e.g. "Code 123456
        // expires" gives "123456". No message or no match leaves the code untouched.
        val smsReceiverLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = { result ->
                result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let { message ->
                    """\d{6}""".toRegex().find(message)?.value?.let { retrievedCode ->
                        model.setEvent(VerificationCodeContract.Event.SetCode(retrievedCode))
                    }
                }
            })
        // Remembered so the same instance is registered here and later unregistered on dispose.
        val smsReceiver = remember {
            SmsReceiver(smsReceiverLauncher)
        }

        DisposableEffect(LocalLifecycleOwner) {
            // A null sender asks for consent on a matching SMS from any sender.
            SmsRetriever.getClient(context).startSmsUserConsent(null)
            // From API 33 (TIRAMISU) the export flag must be given. The receiver is exported
            // because the broadcast comes from Play services, limited by SEND_PERMISSION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) // 33
                context.registerReceiver(
                    smsReceiver,
                    IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION,
                    null,
                    Context.RECEIVER_EXPORTED,
                )
            else
                context.registerReceiver(
                    smsReceiver,
                    IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                    SmsRetriever.SEND_PERMISSION,
                    null,
                )
            // Unregistering here keeps the receiver from outliving this composition.
            onDispose {
                context.unregisterReceiver(smsReceiver)
            }
        }

        // Keyed on Unit, so effects are collected once for as long as the screen is composed.
        LaunchedEffect(Unit) {
            model.effects.collect(VerificationCodeEffectCollector(navController))
        }

        val uiState = model.state
        UI(uiState, model::setEvent)
    }

    private class SmsReceiver constructor(private val smsReceiverLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus =
                    extras?.get(SmsRetriever.EXTRA_STATUS) as Status
                // Any non-success status, such as a timeout, launches nothing.
                if (smsRetrieverStatus.statusCode == CommonStatusCodes.SUCCESS) {
                    val consentIntent =
                        extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    // A missing consent intent launches nothing, and a failing launch is kept from
                    // escaping onReceive.
                    tryOrNull {
                        consentIntent?.let {
                            smsReceiverLauncher.launch(it)
                        }
                    }
                }
            }
        }
    }
}
