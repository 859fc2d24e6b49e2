package com.belrelia.sdk.tickets.ui.order.refund

import android.content.Context

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/**
 * The refund request of an order: idle, sending, done, or failed with its error.
 */
object RefundContract {
    sealed class State : UIState {
        data object Idle : State()

        data object Loading : State()

        data object Finish : State()

        /** A failed request; the banner shows the refund error text. */
        sealed class Error(val error: Throwable) : State() {
            fun toMessage(context: Context): String = context.getString(R.string.axs_refund_modal_error)
        }

        class Failed(error: Throwable) : Error(error)
    }

    sealed class Event : UIEvent {
        data object Refund : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()

        data object Close : Effect()
    }

    sealed class Message : UIMessage {
        data object RefundRequestSuccess : Message()
    }
}
