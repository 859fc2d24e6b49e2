/*
 * Shows the details of a ticket transfer and lets the user recall it while it is still pending.
 * The screen object collects the view model's state, injects TransferAnalytics and passes plain
 * callbacks to the stateless UI composable, so previews can call UI directly with hand-built
 * states. A recall click sends a Recall event to the model and then logs analytics for the current
 * order. UI shows the pending label and recall panel only when pendingState is not NotPending, and
 * runs transferRecallEffect on each recallState change with a shared banner state.
 */
package com.belrelia.sdk.tickets.ui.order.transfer.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.belrelia.sdk.tickets.analytics.TransferAnalytics
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import org.koin.compose.koinInject
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.TicketsPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewWrapper
import com.belrelia.sdk.tickets.ui.order.transfer.shared.TransferDetails
import com.belrelia.sdk.tickets.ui.order.transfer.shared.TransferReviewOrderInfo
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

object TransferDetailsScreen : AxsScreen<TransferDetailsViewModel> {

    @Composable
    override fun Show(model: TransferDetailsViewModel) {
        val navController = localNavController.current
        // Reading state.value inside the callbacks gives the value current at click time, not the
        // one captured when this composition ran.
        val state = model.state.collectAsState()

        val analytics = koinInject<TransferAnalytics>()

        UI(
            state = state.value,
            onRecall = {
                model.setEvent(TransferDetailsContract.Event.Recall)
                analytics.recallButtonClicked(state.value.order)
            },
            onBack = { navController.navigateUp(true) },
        )

        // Keyed on Unit, so showEffect starts once when Show enters composition and is cancelled
        // when it leaves, rather than restarting on every recomposition.
        LaunchedEffect(Unit) { showEffect(model, navController) }
    }
}

/**
 * The callbacks default to no-ops so previews can render the screen without a model or navigation.
 */
@Composable
internal fun UI(
    state: TransferDetailsContract.State,
    onRecall: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Remembered across recompositions and passed both to ToolbarScreenLayout and to
    // transferRecallEffect, so both work on the same instance.
    val bannerState = rememberBannerState()

    ToolbarScreenLayout(
        bottomContent = {
            val pendingLabel = when (state.pendingState) {
                // The when covers all three pending states; NotPending yields null and no label is
                // drawn, while PendingClaim, for example, picks the pending-claim string.
                TransferDetailsContract.PendingState.NotPending -> null

                TransferDetailsContract.PendingState.PendingTransfer -> R.string.axs_tickets_transfer_details_pending

                TransferDetailsContract.PendingState.PendingClaim -> R.string.axs_tickets_transfer_details_pending_claim
            }

            pendingLabel?.let {
                // stringResource is composable, so it is resolved here inside the composable
                // content lambda rather than in the when above.
                val text = stringResource(pendingLabel)
                // A full-width purple strip with centred white text; the test tag identifies the
                // label in the semantics tree.
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AxsColors.purple900)
                        .padding(
                            vertical = 8.dp,
                        )
                        .testTag("TransferPendingLabel"),
                    color = AxsColors.white,
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                )
            }

            TransferDetails(
                tickets = state.tickets,
                recipient = state.recipient,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(
                        1f,
                    ),
                content = { transferDetailsContent(state) },
            )

            if (state.pendingState != TransferDetailsContract.PendingState.NotPending) {
                // Read once into a local so the effect key and the isLoading check below use the
                // same value.
                val recallState = state.recallState

                // Each change of recallState cancels the previous run and starts
                // transferRecallEffect with the new value, so going from InProgress to Failed runs
                // it again with Failed. If pendingState turns NotPending, this block leaves
                // composition and the effect is cancelled.
                LaunchedEffect(recallState) {
                    transferRecallEffect(
                        recallState = recallState,
                        bannerState = bannerState,
                    )
                }

                // The button shows loading only for InProgress; Available, NotAvailable and Failed
                // all leave it clickable.
                AxsBottomActionPanel(
                    buttonText = stringResource(R.string.axs_tickets_transfer_details_recall),
                    isLoading = recallState == TransferDetailsContract.RecallState.InProgress,
                    onButtonClick = onRecall,
                )
            }
        },
        onBackClick = onBack,
        isScrollable = false,
        bannerState = bannerState,
        backgroundColor = MaterialTheme.colorScheme.background,
        topContent = {
            TransferReviewOrderInfo(
                order = state.order,
                ticketsCount = state.tickets.size,
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        end = 16.dp,
                    ),
            )
        },
    )
}

/**
 * Each preview builds State directly; every field it leaves out, here pendingState, takes State's
 * default. This preview alone also passes the order's tickets.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewLightPending(@PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper) {
    AxsThemePreview {
        UI(
            state = TransferDetailsContract.State(
                order = previewWrapper.order,
                tickets = previewWrapper.order.tickets,
                recipient = previewWrapper.transferRecipient,
                recallState = TransferDetailsContract.RecallState.Available,
            ),
        )
    }
}

/**
 * Passing NotPending hides both the pending label and the recall panel, so recallState has no
 * visible effect here.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewLightTransferred(@PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper) {
    AxsThemePreview {
        UI(
            state = TransferDetailsContract.State(
                order = previewWrapper.order,
                recipient = previewWrapper.transferRecipient,
                pendingState = TransferDetailsContract.PendingState.NotPending,
                recallState = TransferDetailsContract.RecallState.NotAvailable,
            ),
        )
    }
}

/**
 * The Failed state reaches transferRecallEffect only if the default pendingState is not
 * NotPending, since the effect lives inside the pending branch.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewLightRecallError(@PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper) {
    AxsThemePreview {
        UI(
            state = TransferDetailsContract.State(
                order = previewWrapper.order,
                recipient = previewWrapper.transferRecipient,
                recallState = TransferDetailsContract.RecallState.Failed(Throwable("Recall Error")),
            ),
        )
    }
}

/**
 * Same as the light pending preview but in the dark theme and without tickets, so tickets fall
 * back to State's default.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewDarkPending(@PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper) {
    AxsThemePreview(darkTheme = true) {
        UI(
            state = TransferDetailsContract.State(
                order = previewWrapper.order,
                recipient = previewWrapper.transferRecipient,
                recallState = TransferDetailsContract.RecallState.Available,
            ),
        )
    }
}

/**
 * Dark-theme counterpart of PreviewLightTransferred.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewDarkTransferred(@PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper) {
    AxsThemePreview(darkTheme = true) {
        UI(
            state = TransferDetailsContract.State(
                order = previewWrapper.order,
                recipient = previewWrapper.transferRecipient,
                pendingState = TransferDetailsContract.PendingState.NotPending,
                recallState = TransferDetailsContract.RecallState.NotAvailable,
            ),
        )
    }
}

/**
 * Dark-theme counterpart of PreviewLightRecallError.
 */
@Preview(showBackground = false)
@Composable
private fun PreviewDarkRecallError(@PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper) {
    AxsThemePreview(darkTheme = true) {
        UI(
            state = TransferDetailsContract.State(
                order = previewWrapper.order,
                recipient = previewWrapper.transferRecipient,
                recallState = TransferDetailsContract.RecallState.Failed(Throwable("Recall Error")),
            ),
        )
    }
}
