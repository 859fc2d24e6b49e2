/*
 * Holds swappable composable lambdas: a close icon and six previews that call UI, pairing
 * isLoading with showAuthEntry. Being internal vars, any of them can be reassigned within the
 * module.
 */
package com.belrelia.sdk.auth.ui.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress(
	"ktlint:standard:property-naming",
	"ktlint:standard:max-line-length",
	"LocalVariableName",
	"PrivatePropertyName",
)
object LogInScreenSingletons {

	/**
	 * A null contentDescription gives the icon no accessibility label.
	 */
	internal var closeIcon: @Composable () -> Unit = {
		Icon(
			imageVector = Icons.Default.Close,
			contentDescription = null,
		)
	}

	internal var sdkLoadingPreview: @Composable () -> Unit = {
		UI(
			isLoading = true,
			showAuthEntry = false,
		)
	}

	/**
	 * The only preview that passes a version argument.
	 */
	internal var sdkUnauthorizedPreview: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = false,
			version = "6.16",
		)
	}

	/**
	 * Passes the same arguments as the light variant, minus version.
	 */
	internal var sdkUnauthorizedDarkPreview: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = false,
		)
	}

	/**
	 * The app previews set showAuthEntry to true; the sdk ones set it to false.
	 */
	internal var appLoadingPreview: @Composable () -> Unit = {
		UI(
			isLoading = true,
			showAuthEntry = true,
		)
	}

	internal var appUnauthorizedPreview: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = true,
		)
	}

	internal var appUnauthorizedDarkPreview: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = true,
		)
	}
}
