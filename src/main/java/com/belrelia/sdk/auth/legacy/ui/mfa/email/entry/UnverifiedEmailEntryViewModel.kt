/*
 * Drives the entry screen by requesting navigation to email verification at construction, then
 * watching the message queue for the outcome. A verified email makes it request back navigation
 * and report Verified through the queue, while a cancellation only requests back navigation.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.email.entry

import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.auth.legacy.ui.mfa.email.UnverifiedEmailContract
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
class UnverifiedEmailEntryViewModel(
    messageQueue: MessageQueue,
) : BaseViewModel<UIState, UIEvent, UnverifiedEmailEntryContract.Effect>() {

    init {
        // Requested at construction, so no user input is needed to open verification.
        setEffect { UnverifiedEmailEntryContract.Effect.GoToVerification }

        listenAll(messageQueue) { message: UIMessage ->
            when {
                // Messages are matched by equality, and any message other than these two is
                // ignored.
                message == UnverifiedEmailContract.Message.EmailVerified -> {
                    setEffect { UnverifiedEmailEntryContract.Effect.GoBack }
                    messageQueue.enqueue(UnverifiedEmailEntryContract.Message.Verified)
                    messageQueue.send(UnverifiedEmailEntryContract.Message.Verified)
                }
                message == AuthResultContract.Message.Cancelled ->
                    setEffect { UnverifiedEmailEntryContract.Effect.GoBack }
            }
        }
    }

    /**
     * The screen draws nothing from state, so an empty UIState is enough.
     */
    override fun createInitialState(): UIState = object : UIState {}

    override fun handleEvent(event: UIEvent) {}
}
