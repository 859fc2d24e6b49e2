/*
 * Renders the payout methods screen. Show connects the view model to the stateless UI, collects
 * the model's one-shot effects, keeps a local list of banners and drives a form 1099 alert.
 * Effects travel from model.effect through Effect, which turns each one into a toast, an appended
 * banner or a navigation call. Banner watches that list and shows only its newest entry. UI
 * collects the State flows, using fallback values until each flow emits, and hands the results to
 * the content layout. Smaller composables draw the region selector, region picker, balance row and
 * description text. Previews feed UI constant flows for several regions, a loading state and an
 * empty account list.
 */
package com.belrelia.sdk.payments.ui.payout

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.payments.ui.shared.Form1099Alert
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.currentKoinScope
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.auth.FlashUserPreviewProvider
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsContract.AccountBalance
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsContract.Banner
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsContract.Effect
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsContract.Event
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsContract.FlashAccountData
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsContract.State
import com.belrelia.sdk.payments.ui.shared.OptionSelector
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText
import com.belrelia.sdk.ui.widgets.country.AxsCountryFlag
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsLoadableColumn
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.ui.widgets.custom.getBannerColor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Screen entry bound to PayoutMethodsViewModel. All of its content is built inside the Authorized
 * block, which receives the same model.
 */
internal object PayoutMethodsScreen : AxsScreen<PayoutMethodsViewModel> {
    @Composable
    override fun Show(model: PayoutMethodsViewModel) {
        Authorized(model) {
            val state = model.state
            val pop = LocalNavigator.current
            val bannerState = rememberBannerState()
            // The notification queue is taken from the current Koin scope and remembered per
            // scope. get() therefore runs once for each scope rather than on every recomposition,
            // and a new scope resolves a fresh instance.
            val queue: AxsNotificationQueue = currentKoinScope().let {
                remember(it) { it.get() }
            }
            val context = LocalContext.current
            // The same directions instance serves two places: the back action inside UI and the
            // transfer navigation in the Effect callback below.
            val directions = PayoutMethodsNavDirections()
            UI(
                state,
                remember(model) { model::setEvent },
                bannerState,
                pop,
                directions
            )

            // Reload the 1099 form status every time the screen resumes
            LocalLifecycleOwner.current.lifecycle.collect(Lifecycle.Event.ON_RESUME) {
                model.setEvent(PayoutMethodsContract.Event.ReloadForm1099)
            }

            // A non-null value shows the form 1099 alert below. It is set when the form 1099
            // banner's link is tapped and cleared by the alert's dismiss.
            var form1099Link by remember { mutableStateOf<String?>(null) }
            // Banner list owned by this composition. Effect appends with plus, closing removes
            // with minus, and Banner shows only the last entry. List.minus(element) drops only the
            // first equal entry, so a banner appended twice must be closed twice to leave the
            // list. Example: [A, B] plus C gives [A, B, C] and C is shown; closing C gives [A, B],
            // and B shows again.
            var bannerQueue by remember { mutableStateOf(listOf<PayoutMethodsContract.Banner>()) }

            // Banner only reads the list. Its closeBanner and openForm1099 callbacks write back
            // into the remembered state; that recomposes this block and restarts Banner's keyed
            // effect with the new list.
            Banner(
                bannerQueue,
                bannerState = bannerState,
                closeBanner = { banner ->
                    bannerQueue = bannerQueue.minus(banner)
                },
                openForm1099 = { link ->
                    form1099Link = link
                }
            )

            // Banner effects push onto the same list that Banner reads. GoToTransferBalance
            // navigates with directions.transferMoney for the user carried by the effect.
            // Notifications are sent to the Koin-provided queue from inside Effect's coroutine,
            // which is why sendNotification can suspend.
            Effect(
                model.effect,
                openBanner = { banner ->
                    bannerQueue = bannerQueue.plus(banner)
                },
                closeBanner = { banner ->
                    bannerQueue = bannerQueue.minus(banner)
                },
                goToTransferBalance = { user ->
                    pop(directions.transferMoney(user))
                },
                sendNotification = { notification ->
                    queue.send(notification)
                }
            )

            // The alert stays composed while a link is stored. AnimatedVisibility animates its
            // entry and exit whenever the link switches between null and a value.
            AnimatedVisibility(visible = form1099Link != null) {
                // openForm parses the link stored at click time. openUrl opens whatever URL the
                // alert passes in, independent of the stored link.
                Form1099Alert(
                    openForm = {
                        context.launchInBrowser(form1099Link?.let { Uri.parse(it) })
                    },
                    dismiss = {
                        form1099Link = null
                    },
                    openUrl = { url ->
                        context.launchInBrowser(Uri.parse(url))
                    }
                )
            }
        }
    }
}

/**
 * Fixed text used only by the previews below.
 */
private const val PREVIEW_EMAIL = "preview_email@mail.example"
private const val PREVIEW_US_DISPLAY_NAME = "United States"
private const val PREVIEW_UK_DISPLAY_NAME = "United Kingdom"

/**
 * Turns each effect into a callback. LaunchedEffect keyed on Unit starts a single collecting
 * coroutine when this is first composed. It is not restarted when flow or the callbacks change, so
 * it keeps the values captured at that first composition until it leaves composition. The context
 * read here is used to resolve toast strings as each effect arrives.
 */
@Composable
internal fun Effect(
    flow: Flow<Effect>,
    openBanner: (Banner) -> Unit,
    closeBanner: (Banner) -> Unit,
    goToTransferBalance: (AXSFlashUser) -> Unit,
    sendNotification: suspend (AxsAppNotification) -> Unit,
) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        flow.collect { effect ->
            when (effect) {
                is Effect.PayoutMethodAdded, Effect.PayoutMethodEdited, Effect.PayoutMethodDeleted -> sendNotification(
                    AxsAppNotification.Toast(
                        text = context.getString(
                            when (effect) {
                                Effect.PayoutMethodAdded -> R.string.axs_payout_methods_message_added
                                Effect.PayoutMethodEdited -> R.string.axs_payout_methods_message_edited
                                else -> R.string.axs_payout_methods_message_removed
                            },
                        ),
                    ),
                )
                is Effect.ShowBanner -> openBanner(effect.banner)
                is Effect.GoToTransferBalance -> goToTransferBalance(effect.user)
            }
        }
    }
}

/**
 * Shows the newest banner in the list. LaunchedEffect is keyed on the list, so each new list value
 * cancels the previous run and starts a new one. Only the error banner's dismiss calls
 * closeBanner; the form 1099 and balance banners are not removed by anything in this function.
 */
@Composable
internal fun Banner(
    banners: List<Banner>,
    bannerState: AxsBannerState,
    closeBanner: (Banner) -> Unit,
    openForm1099: (url: String) -> Unit,
) {
    // The header style is read during composition and captured by the effect below, which passes
    // it on to balanceTransferredBanner.
    val bannerHeaderStyle = AxsBannerDefaults.textHeaderStyle
    val context = LocalContext.current
    LaunchedEffect(banners) {
        // lastOrNull gives null for an empty list, which hides the banner. Otherwise only the most
        // recently added entry is shown. Example: [Form1099Required, Error] shows the error;
        // dismissing it leaves [Form1099Required], so the form 1099 banner is shown next.
        when (val banner = banners.lastOrNull()) {
            null -> {
                bannerState.hide()
            }
            is Banner.Error -> {
                // The text is the exception's message. onDismiss removes this exact banner
                // instance from the caller's list.
                bannerState.show(
                    AxsBannerData.Closeable(BannerColorType.Error, banner.e.message, onDismiss = {
                        closeBanner(banner)
                    }),
                )
            }
            is Banner.Form1099Required -> {
                // Tapping the link inside the banner passes that banner's url upward, where the
                // screen stores it to open the form 1099 alert.
                bannerState.show(
                    form1099Banner { openForm1099(banner.url) },
                )
            }
            is Banner.BalanceTransferred -> {
                // Success banner of the auto-dismissing kind. The header style read in composition
                // is handed in here.
                bannerState.show(
                    balanceTransferredBanner(context, bannerHeaderStyle, banner.payout),
                )
            }
        }
    }
}

/**
 * Builds a custom banner with the error colour as a solid background and white content. Its text
 * is drawn by UrlText from parts supplied by Form1099BannerTexts, which receives the tap callback.
 * The parts are built inside partsProvider, so they are produced when UrlText calls it, not when
 * the banner data is created.
 */
private fun form1099Banner(openForm1099: () -> Unit): AxsBannerData.Custom =
    AxsBannerData.Custom(
        background = SolidColor(getBannerColor(BannerColorType.Error)),
        contentColor = AxsColors.white,
        text = { modifier ->
            UrlText(
                modifier = modifier,
                textStyle = AxsBannerDefaults.textStyle,
                linksStyle = AxsBannerDefaults.linkStyle,
                partsProvider = {
                    Form1099BannerTexts(openForm1099).texts()
                },
            )
        },
    )

/**
 * Builds the success text in two pieces: a styled header line, then a message with the payout kind
 * formatted into it. A plain bank account and a Hyperwallet bank account both give the bank
 * wording. A Hyperwallet card gives the card wording, and Hyperwallet Paypal gives the paypal
 * wording. Example: a HyperwalletAccount wrapping a Paypal account yields the message filled with
 * the paypal type string.
 */
private fun balanceTransferredBanner(
    context: Context,
    bannerHeaderStyle: SpanStyle,
    payout: AXSPayoutMethod,
): AxsBannerData.AutoDismissable =
    AxsBannerData.AutoDismissable(
        colorType = BannerColorType.Success,
        text =
            buildAnnotatedString {
                // Only the header sits inside withStyle. The message appended below it is outside
                // that block, so the header style does not apply to it.
                withStyle(bannerHeaderStyle) {
                    append(
                        context.getString(
                            R.string.axs_payout_methods_banner_transferred_success,
                        ),
                    )
                }
                // The inner getString resolves the type word first, and its result becomes the
                // format argument of the outer message string.
                append(
                    context.getString(
                        R.string.axs_payout_methods_banner_transferred_message,
                        context.getString(
                            when (payout) {
                                is AXSPayoutMethod.BankAccount ->
                                    R.string.axs_payout_methods_banner_transferred_type_bank
                                is AXSPayoutMethod.HyperwalletAccount ->
                                    when (payout.account) {
                                        is AXSHyperwalletAccount.BankAccount ->
                                            R.string.axs_payout_methods_banner_transferred_type_bank
                                        is AXSHyperwalletAccount.BankCard ->
                                            R.string.axs_payout_methods_banner_transferred_type_card
                                        is AXSHyperwalletAccount.Paypal ->
                                            R.string.axs_payout_methods_banner_transferred_type_paypal
                                    }
                            },
                        ),
                    ),
                )
            },
    )

/**
 * Stateless screen body that collects each State flow and passes the values, inside the toolbar
 * layout, to PayoutMethodsContent. Its default parameters let previews call it with only a State.
 */
@Composable
internal fun UI(
    state: State,
    onEvent: (Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    navigator: Navigator = Navigator {},
    directions: PayoutMethodsNavDirections = PayoutMethodsNavDirections(),
) {
    val bottomSheetProvider = LocalBottomSheet.current
    // Each collectAsState value is only the starting value used until that flow emits: no
    // accounts, no selected region, not loading, and no payout methods.
    val flashAccounts by state.flashAccounts.collectAsState(emptyList())
    val region by state.selectedRegion.collectAsState(null)
    val userDataLoading by state.userDataLoading.collectAsState(false)
    val payoutMethods by state.payoutMethods.collectAsState(emptyList())
    // AutoTransfer as the starting value means isAutoTransfer is true until the balance flow
    // emits. A value such as ManualTransfer(50f, "USD") makes it false.
    val accountBalance by state.accountBalance.collectAsState(AccountBalance.AutoTransfer)
    val isAutoTransfer = accountBalance == AccountBalance.AutoTransfer
    ToolbarScreenLayout(
        title = stringResource(R.string.axs_payout_methods_title),
        bannerState = bannerState,
        backgroundColor = MaterialTheme.colorScheme.background,
        onBack =
            remember(navigator, directions) {
                {
                    // Back closes the screen with allowActivityFinish set to true. The lambda is
                    // remembered on navigator and directions, so a new one is built only when
                    // either of them changes.
                    navigator(directions.close(allowActivityFinish = true))
                }
            },
    ) {
        // The full state is passed alongside the already collected values. isAutoTransfer is
        // derived here from accountBalance, not inside the content.
        PayoutMethodsContent(
            bottomSheetProvider = bottomSheetProvider,
            flashAccounts = flashAccounts,
            onEvent = onEvent,
            region = region,
            navigator = navigator,
            directions = directions,
            isAutoTransfer = isAutoTransfer,
            currentState = state,
            userDataLoading = userDataLoading,
            payoutMethods = payoutMethods,
            accountBalance = accountBalance,
        )
    }
}

/**
 * Fixed explanation text shown for auto transfer, in the small label style.
 */
@Composable
internal fun AutoTransferNote(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.axs_payout_methods_explanation_auto),
        style = MaterialTheme.typography.labelSmall,
        modifier = modifier,
    )
}

/**
 * Builds three text parts in order: plain, header, plain. Only the third part depends on
 * autoTransfer; true picks the auto wording and false the manual wording. stringResource is
 * composable, so these strings are resolved when UrlText runs partsProvider during composition.
 */
@Composable
internal fun PayoutDescription(
    autoTransfer: Boolean,
    modifier: Modifier = Modifier,
) {
    UrlText(
        modifier = modifier,
        style = MaterialTheme.typography.labelSmall.copy(lineHeight = 20.sp),
        partsProvider = {
            buildList {
                add(
                    TextPart.Plain(
                        text = stringResource(R.string.axs_payout_methods_description_1),
                    ),
                )
                add(
                    TextPart.Header(
                        text = stringResource(R.string.axs_payout_methods_description_2),
                    ),
                )
                add(
                    TextPart.Plain(
                        text =
                            stringResource(
                                if (autoTransfer) {
                                    R.string.axs_payout_methods_description_3_auto
                                } else {
                                    R.string.axs_payout_methods_description_3_manual
                                },
                            ),
                    ),
                )
            }
        },
    )
}

/**
 * Selector row for the chosen account. OptionSelector receives the nullable data. Its binder draws
 * the flag and name through SelectedFlashUserRegion, then draws the email below, indented 40dp,
 * only when the account has one. FlashUserRegion uses the same 40dp indent, so the selector and
 * the picker rows line up.
 */
@Composable
internal fun CountrySelector(
    data: FlashAccountData?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OptionSelector(
        data,
        onClick,
        modifier,
        binder = { flashAccountData ->
            SelectedFlashUserRegion(flashAccountData)
            flashAccountData.email?.let { email ->
                Text(
                    text = email,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(start = 40.dp, top = 4.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        },
    )
}

/**
 * Emits the flag and the display name without a container of its own, so they are placed by
 * whatever layout the caller runs them in. The flag's country code comes from the account's
 * region.
 */
@Composable
internal fun SelectedFlashUserRegion(data: FlashAccountData) {
    AxsCountryFlag(countryCode = data.account.region.countryCode)
    Text(
        text = data.displayName,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(start = 16.dp),
        style = MaterialTheme.typography.headlineMedium,
    )
}

/**
 * Picker row with the same flag and name as SelectedFlashUserRegion, but wrapped in its own Row.
 * The optional email sits underneath, and the column has 16dp padding on every side. Text here
 * uses onBackground, while the selector uses onSurface.
 */
@Composable
private fun FlashUserRegion(
    data: FlashAccountData,
    modifier: Modifier = Modifier,
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    Column(
        modifier =
            modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 16.dp,
                ),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AxsCountryFlag(countryCode = data.account.region.countryCode)
            Text(
                text = data.displayName,
                color = textColor,
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.headlineMedium,
            )
        }
        data.email?.let { email ->
            Text(
                text = email,
                color = textColor,
                modifier = Modifier.padding(start = 40.dp, top = 4.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Lists every account under a title that is marked as a semantics heading for screen readers. Each
 * row fills the width and is clickable as a whole, passing its own entry to onSelect. An empty
 * list shows only the title, and the default onSelect ignores taps.
 */
@Composable
internal fun AvailableRegionsPicker(
    list: List<FlashAccountData>,
    onSelect: (flashUserData: FlashAccountData) -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(id = R.string.axs_payout_methods_regions_picker_title),
            style = MaterialTheme.typography.headlineMedium,
            modifier =
                Modifier
                    .padding(
                        all = 16.dp,
                    ).semantics { heading() },
        )
        list.forEach { data ->
            FlashUserRegion(
                data = data,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            onSelect(data)
                        },
            )
        }
    }
}

/**
 * Loading placeholder for the transfer row. AxsLoadableColumn receives two size pairs,
 * start-aligned and spaced 16dp apart.
 */
@Composable
internal fun TransferMoneyLoadingStub(modifier: Modifier = Modifier) {
    AxsLoadableColumn(
        spacing = 16.dp,
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        items = {
            listOf(
                40.dp to 8.dp,
                80.dp to 8.dp,
            )
        },
    )
}

/**
 * Balance row. The amount is formatted with the region's currency format, followed by the currency
 * code in a smaller style, with the sales balance label below. The transfer button sits on the
 * right. isEnabled and isLoading go straight to the button, and onClick runs only as the button's
 * handler.
 */
@Composable
internal fun TransferMoney(
    amount: Float,
    isEnabled: Boolean,
    isLoading: Boolean,
    data: AXSRegionData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after fillMaxWidth through then. It adds to the full-width
    // row rather than replacing it.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .then(other = modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // mergeDescendants makes the amount, currency code and label a single accessibility node
        // that is read together. The empty block adds no semantics properties of its own.
        Column(
            modifier =
                Modifier.semantics(mergeDescendants = true) {
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.Bottom,
            ) {
                // The formatter comes from the AXSRegionData passed in, and its result is
                // converted with toString before display.
                Text(
                    text = data.getCurrencyFormat().format(amount).toString(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.displaySmall,
                )
                Text(
                    text = data.currencyCode,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(start = 4.dp, bottom = 2.dp),
                )
            }
            Text(
                text = stringResource(R.string.axs_payout_methods_sales_balance),
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(top = 2.dp),
            )
        }
        // weight(1f) gives the button all the width left over after the balance column. The 24dp
        // start padding keeps it apart from the amount.
        AxsLoadingButton(
            text = stringResource(R.string.axs_payout_methods_transfer),
            modifier = Modifier.weight(1f).padding(start = 24.dp),
            isLoading = isLoading,
            enabled = isEnabled,
            onClick = onClick,
        )
    }
}

/**
 * Each region preview takes the provider's user, replaces its region with copy, and feeds UI
 * constant flows built with flowOf. Any State field not given keeps State's own default. This one
 * uses a manual balance of 50 in USD, so isAutoTransfer is false.
 */
@Composable
private fun PreviewUSLight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.US,
                ),
                PREVIEW_US_DISPLAY_NAME,
                PREVIEW_EMAIL,
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "USD")),
                ),
        )
    }
}

/**
 * Same data as the preview above, with true passed to AxsThemePreview.
 */
@Composable
private fun PreviewUSDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.US,
                ),
                PREVIEW_US_DISPLAY_NAME,
                PREVIEW_EMAIL,
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "USD")),
                ),
        )
    }
}

/**
 * Previews named United Kingdom use AutoTransfer and build the account without an email argument.
 */
@Composable
private fun PreviewUKLight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.UK,
                ),
                PREVIEW_UK_DISPLAY_NAME,
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

@Composable
private fun PreviewUKDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.UK,
                ),
                PREVIEW_UK_DISPLAY_NAME,
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

/**
 * Display name given inline as Canada, with a manual balance of 50 in CAD.
 */
@Composable
private fun PreviewCALight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.CA,
                ),
                "Canada",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "CAD")),
                ),
        )
    }
}

@Composable
private fun PreviewCADark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.CA,
                ),
                "Canada",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "CAD")),
                ),
        )
    }
}

/**
 * Display name Australia, manual balance of 50 in AUD; the dark variant follows.
 */
@Composable
private fun PreviewAULight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.AU,
                ),
                "Australia",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "AUD")),
                ),
        )
    }
}

@Composable
private fun PreviewAUDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.AU,
                ),
                "Australia",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "AUD")),
                ),
        )
    }
}

/**
 * Display name New Zealand, manual balance of 50 in NZD.
 */
@Composable
private fun PreviewNZLight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.NZ,
                ),
                "New Zealand",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "NZD")),
                ),
        )
    }
}

@Composable
private fun PreviewNZDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.NZ,
                ),
                "New Zealand",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "NZD")),
                ),
        )
    }
}

/**
 * Display name Sweden with AutoTransfer, so isAutoTransfer is true.
 */
@Composable
private fun PreviewSELight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.SE,
                ),
                "Sweden",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

@Composable
private fun PreviewSEDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.SE,
                ),
                "Sweden",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

/**
 * Display name France with AutoTransfer.
 */
@Composable
private fun PreviewFRLight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.FR,
                ),
                "France",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

@Composable
private fun PreviewFRDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.FR,
                ),
                "France",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

/**
 * Display name Germany with AutoTransfer; the dark variant below matches it.
 */
@Composable
private fun PreviewDELight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.DE,
                ),
                "Germany",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

@Composable
private fun PreviewDEDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        val userData =
            FlashAccountData(
                flashUser.copy(
                    region = AXSRegionData.DE,
                ),
                "Germany",
            )
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    accountBalance = flowOf(AccountBalance.AutoTransfer),
                ),
        )
    }
}

/**
 * Empty account list and a null selection; every other State field keeps its default.
 */
@Composable
private fun PreviewNoAccountsLight() {
    AxsThemePreview {
        UI(
            state =
                State(
                    flashAccounts = flowOf(emptyList()),
                    selectedRegion = flowOf(null),
                ),
        )
    }
}

@Composable
private fun PreviewNoAccountsDark() {
    AxsThemePreview(true) {
        UI(
            state =
                State(
                    flashAccounts = flowOf(emptyList()),
                    selectedRegion = flowOf(null),
                ),
        )
    }
}

/**
 * userDataLoading emits true, so UI receives the loading flag. The account keeps the provider's
 * region unchanged, with a fixed display name and the preview email.
 */
@Composable
private fun PreviewLoadingLight(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(flashUser, "France", PREVIEW_EMAIL)
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    userDataLoading = flowOf(true),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "USD")),
                ),
        )
    }
}

/**
 * Same loading setup as above, with a different display name.
 */
@Composable
private fun PreviewLoadingDark(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview {
        val userData =
            FlashAccountData(flashUser, "Canada", PREVIEW_EMAIL)
        UI(
            state =
                State(
                    flashAccounts = flowOf(listOf(userData)),
                    selectedRegion = flowOf(userData),
                    userDataLoading = flowOf(true),
                    accountBalance = flowOf(AccountBalance.ManualTransfer(50f, "USD")),
                ),
        )
    }
}

/**
 * Shows AvailableRegionsPicker on its own in the dark theme with three entries. One entry is
 * switched to JP and two keep the provider's region. Two entries carry emails and one does not, so
 * rows both with and without the email line appear.
 */
@Composable
private fun PreviewDarkCountryPicker(
    @PreviewParameter(FlashUserPreviewProvider::class)
    flashUser: AXSFlashUser,
) {
    AxsThemePreview(true) {
        AvailableRegionsPicker(
            listOf(
                FlashAccountData(flashUser, "United States", "sample_user@mail.example"),
                FlashAccountData(
                    flashUser.copy(
                        region = AXSRegionData.JP,
                    ),
                    "Japan",
                ),
                FlashAccountData(
                    flashUser,
                    "United Kingdom",
                    "preview_user@mail.example",
                ),
            ),
        )
    }
}
