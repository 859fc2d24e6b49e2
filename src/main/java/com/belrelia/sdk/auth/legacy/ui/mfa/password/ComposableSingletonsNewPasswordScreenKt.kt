/*
 * Builds composable lambdas that draw the new password screen's UI from hand-made State values,
 * each setting up one input situation and leaving the callbacks at their defaults. The input is
 * wrapped in a MutableStateFlow, whose current value UI receives once it starts collecting. Any
 * State field that is not set keeps its default.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.password

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlin.collections.listOf

// Preview content of the new password screen in its different input states.
object `ComposableSingletons$NewPasswordScreenKt` {
    /**
     * The password is "123", and the suggestions flow emits one list that holds only Uppercase;
     * flowOf completes after that single emission.
     */
    internal val unmetRequirementsPreview: @Composable() () -> Unit = @Composable {
            UI(
                state = NewPasswordContract.State(
                    input = MutableStateFlow(
                        value = NewPasswordContract.InputState(
                            password = "123",
                        ),
                    ),
                    suggestions = flowOf(
                        listOf(
                            PasswordRequirement.Uppercase,
                        ),
                    ),
                ),
                showError = false,
            )
        }

    /**
     * The password is empty, and every other State field keeps its default.
     */
    internal val emptyPasswordPreview: @Composable() () -> Unit = @Composable {
            UI(
                state = NewPasswordContract.State(
                    input = MutableStateFlow(
                        value = NewPasswordContract.InputState(
                            password = "",
                        ),
                    ),
                ),
                showError = false,
            )
        }

    /**
     * realPasswordError is set to the same "123" as the password, so the input carries both a
     * value and an error text.
     */
    internal val passwordErrorPreview: @Composable() () -> Unit = @Composable {
            UI(
                state = NewPasswordContract.State(
                    input = MutableStateFlow(
                        value = NewPasswordContract.InputState(
                            realPasswordError = "123",
                            password = "123",
                        ),
                    ),
                ),
                showError = false,
            )
    }

    /**
     * Default State with nothing entered; showError is false in every preview here, so the
     * error dialog is never shown.
     */
    internal val lightPreview: @Composable() () -> Unit = @Composable {
            UI(
                state = NewPasswordContract.State(),
                showError = false,
            )
        }

    /**
     * This uses the same default State as lightPreview, and nothing inside this lambda picks a
     * theme.
     */
    internal val darkPreview: @Composable() () -> Unit = @Composable {
            UI(
                state = NewPasswordContract.State(),
                showError = false,
            )
        }
}
