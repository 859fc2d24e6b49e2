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
object ComposableSingletonsLogInScreenKt {

	/**
	 * A null contentDescription makes accessibility services skip the icon.
	 */
	internal var `lambda-1`: @Composable () -> Unit = {
		Icon(
			imageVector = Icons.Default.Close,
			contentDescription = null,
		)
	}

	/**
	 * Each lambda passes a different isLoading/isError combination to UI.
	 */
	internal var `lambda-2`: @Composable () -> Unit = {
		UI(
			isLoading = true,
			showAuthEntry = false,
		)
	}

	/**
	 * Only this lambda supplies requirePasswordVersion.
	 */
	internal var `lambda-3`: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = false,
			version = "6.16",
		)
	}

	internal var `lambda-4`: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = false,
		)
	}

	internal var `lambda-5`: @Composable () -> Unit = {
		UI(
			isLoading = true,
			showAuthEntry = true,
		)
	}

	internal var `lambda-6`: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = true,
		)
	}

	internal var `lambda-7`: @Composable () -> Unit = {
		UI(
			isLoading = false,
			showAuthEntry = true,
		)
	}
}
