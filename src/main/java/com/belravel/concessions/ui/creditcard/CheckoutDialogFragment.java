/*
 * Shows a bottom-sheet dialog that loads the saved payment methods for one processor key and
 * passes the user's choice to a RetrieveCompletion callback. newInstance puts the key, analytics
 * page and order into the arguments. setupDialog reads them back, wires every adapter listener,
 * then starts the first list load. Adding a card opens an activity chosen by key under request
 * code RC. onActivityResult then either reloads the list or, for the AUTHORIZEDOTNET and BAMBORA
 * keys, first creates the method on the server and reloads after that. The three request
 * disposables are shared between these paths and released in onDestroy, and the time from onResume
 * to onPause is reported to analytics.
 */
package com.belravel.concessions.ui.creditcard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.DataManager;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethod;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.PaymentObject;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.AuthorizeNETClientInfoResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.data.model.response.SplitPaymentObject;
import com.belravel.concessions.core.payment.PaymentProcessor;
import com.belravel.concessions.payment.GooglePayPaymentProcessor;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;
import com.belravel.paymentform.PaymentFormSDK;
import com.belravel.paymentform.data.model.PaymentInformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.authorize.acceptsdk.AcceptSDKApiClient;
import net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication;
import net.authorize.acceptsdk.datamodel.transaction.CardData;
import net.authorize.acceptsdk.datamodel.transaction.TransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.TransactionType;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;
import net.authorize.acceptsdk.datamodel.transaction.response.EncryptTransactionResponse;
import net.authorize.acceptsdk.datamodel.transaction.response.ErrorTransactionResponse;

/**
 * Custom Fragment for showing a Checkout dialog. User can choose one of the Payment Methods to use for payment.
 */

public class CheckoutDialogFragment extends BottomSheetDialogFragment {

    /**
     * Single request code used for every add-card and manual-entry activity launched here;
     * onActivityResult handles only this code and passes any other code to the superclass.
     */
    private static final int RC = 6623;
    /**
     * Argument key for the processor name, which is compared against PaymentMethods enum names to
     * choose add-card flows and result handling.
     */
    private static final String KEY = "key";
    private static final String KEY_PAGE = "key_page";
    private static final String KEY_ORDER = "order";

    private RecyclerView mRecyclerView;
    private ProgressSpinnerView mProgressSpinnerView;
    private PaymentMethodsAdapter mPaymentMethodsAdapter;
    /**
     * Holds the subscription of the most recent payment-method list load.
     */
    private Disposable mDisposable;
    /**
     * Holds the subscription that fetches the Authorize.Net client credentials needed before a
     * card can be tokenized.
     */
    private Disposable mAuthorizeNETClientInfoDisposable;
    /**
     * Shared by the Authorize.Net and Bambora creation paths, so it always refers to whichever
     * create request was started last.
     */
    private Disposable mCreatePaymentMethodDisposable;
    private Page mPage;
    /**
     * Timestamp set in onResume and subtracted in onPause to measure how long the sheet was
     * visible.
     */
    private long mResumeTime;
    private Order order;
    /**
     * Set through setCompletion; when it is null, selections still close the sheet in some paths
     * but no payment is reported.
     */
    private PaymentProcessor.RetrieveCompletion completion;
    /**
     * Stays null until the first successful load, and is sent to the analytics page as it stands
     * at pause time.
     */
    private PaymentMethodsResponse paymentMethodsResponse;

    /**
     * Packs the processor key, analytics page and order into the arguments bundle, so they come
     * back from getArguments() when the fragment is recreated.
     */
    public static CheckoutDialogFragment newInstance(String key, Page page, Order order) {
        CheckoutDialogFragment fragment = new CheckoutDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY, key);
        args.putSerializable(KEY_PAGE, page);
        args.putSerializable(KEY_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // expand the sheet fully when shown and skip the collapsed state
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // design_bottom_sheet is the Material container that holds the sheet content, and
                // its behavior controls the expanded and collapsed states.
                BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet));
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return bottomSheetDialog;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent because the dialog becomes its parent through setContentView.
        View contentView = View.inflate(getContext(), R.layout.com_belravel_concessions_ui_dialog_checkout, null);

        dialog.setContentView(contentView);

        if (getArguments() != null) {
            mPage = (Page) getArguments().getSerializable(KEY_PAGE);
        }

        // The order is used by the add-card intents, the split-payment total and the list and
        // client-info requests.
        order = (Order) getArguments().getSerializable(KEY_ORDER);

        mProgressSpinnerView = (ProgressSpinnerView) contentView.findViewById(R.id.concessions_progress_bar);

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // In checkout mode, stored methods can only be chosen: editing and removing are turned
        // off.
        mPaymentMethodsAdapter = new PaymentMethodsAdapter();
        mPaymentMethodsAdapter.setEditable(false);
        mPaymentMethodsAdapter.setRemovable(false);
        mPaymentMethodsAdapter.setCheckoutClickListener(new OnItemClickListener<Pair<String, PaymentMethod>>() {
            @Override
            public void onItemClick(Pair<String, PaymentMethod> item) {
                // A plain selection is acted on only when a completion is set; the sheet is
                // dismissed first, and then the key and method are delivered as one PaymentObject.
                if (completion != null) {
                    dismiss();
                    String key = item.first;
                    PaymentMethod paymentMethod = item.second;
                    completion.retrievedPayment(new PaymentObject(key, paymentMethod));
                }
            }
        });
        mPaymentMethodsAdapter.setOnAddCreditCardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The processor key picks the add-card flow. For AUTHORIZEDOTNET, this fragment
                // opens the payment form itself; the other listed keys start a processor-specific
                // activity that gets the order. A key with no branch here logs the action and does
                // nothing else.
                if (getArguments() != null) {
                    String key = getArguments().getString(KEY);

                    // Logged before the branch, so the add action is recorded even for keys that
                    // open no screen.
                    AnalyticsManager.performAction(new Actions.AddPaymentMethodAction(key), mPage);

                    if (PaymentMethods.AUTHORIZEDOTNET.name().equals(key)) {
                        onAddCreditCardClick(getActivity());
                    } else if (PaymentMethods.BRAINTREE.name().equals(key)) {
                        startActivityForResult(AddBraintreeCreditCardActivity.buildIntent(getActivity(), order), RC);
                    } else if (PaymentMethods.FREEDOMPAY.name().equals(key)) {
                        startActivityForResult(AddFreedomPayCreditCardActivity.buildIntent(getActivity(), order), RC);
                    } else if (PaymentMethods.BAMBORA.name().equals(key)) {
                        startActivityForResult(AddBamboraCreditCardActivity.buildIntent(getActivity(), order), RC);
                    } else if (PaymentMethods.APPETIZE.name().equals(key)) {
                        startActivityForResult(AddAppetizeCreditCardActivity.buildIntent(getActivity(), order), RC);
                    } else if (PaymentMethods.SHIFT4.name().equals(key)) {
                        startActivityForResult(AddSHIFT4CreditCardActivity.buildIntent(getActivity(), order), RC);
                    } else if (PaymentMethods.BYPASS.name().equals(key)) {
                        startActivityForResult(AddBypassCreditCardActivity.buildIntent(getActivity(), order), RC);
                    } else if (PaymentMethods.UCOM.name().equals(key)) {
                        startActivityForResult(AddUComCreditCardActivity.buildIntent(getActivity(), order), RC);
                    }
                }
            }
        });
        mPaymentMethodsAdapter.setBypassStoredValueAddListener(new OnItemClickListener<PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType>() {
            @Override
            public void onItemClick(PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType item) {
                // Opens manual entry of a Bypass stored-value card for the entry type the adapter
                // passes in; the result returns under RC.
                startActivityForResult(AddBypassStoredValueCardActitity.buildIntent(getContext(), item), RC);
            }
        });
        mPaymentMethodsAdapter.setSplitPaymentCompletionListener(new OnItemClickListener<Set<Pair<String, PaymentMethod>>>() {
            @Override
            public void onItemClick(Set<Pair<String, PaymentMethod>> item) {
                // Dismissed before the completion check, so with no completion set the sheet
                // closes and nothing is reported.
                dismiss();

                // The cap compares against the total plus any tip. For example, a total of 20.00
                // with a tip of 3.00 gives 23.00.
                BigDecimal transactionTotal = order.getTotal();
                if (order.getCurrentTipAmount() != null) {
                    transactionTotal = transactionTotal.add(order.getCurrentTipAmount());
                }

                // convert the Pair items into SplitPaymentObject.ItemPaymentObject items
                List<SplitPaymentObject.ItemPaymentObject> itemPaymentObjects = new ArrayList<>();
                // Walks the chosen set in its own iteration order. With a transactionTotal of
                // 23.00, a balance of 30.00 is capped to 23.00 and a balance of 10.00 stays 10.00.
                // A null balance is passed on as null without capping.
                for (Pair<String, PaymentMethod> splitItem : item) {
                    String key = splitItem.first;
                    PaymentMethod paymentMethod = splitItem.second;
                    BigDecimal paymentMethodBalance = paymentMethod.getBalance();
                    if (paymentMethodBalance != null) {
                        // cap the balance for each item at the total
                        if (paymentMethodBalance.compareTo(transactionTotal) > 0) {
                            paymentMethodBalance = transactionTotal;
                        }
                    }
                    itemPaymentObjects.add(new SplitPaymentObject.ItemPaymentObject(new PaymentObject(key, paymentMethod), paymentMethodBalance));
                }
                if (completion != null) {
                    // All chosen methods are wrapped in one SplitPaymentObject and delivered under
                    // the SPLIT key.
                    completion.retrievedPayment(new PaymentObject(PaymentMethods.SPLIT.name(), new SplitPaymentObject(itemPaymentObjects)));
                }
            }
        });
        mPaymentMethodsAdapter.setSkidataBarcodeAddListener(new OnItemClickListener<PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType>() {
            @Override
            public void onItemClick(PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType item) {
                // Opens manual entry of a Skidata barcode for the given entry type; the result
                // comes back under RC.
                startActivityForResult(AddSkidataBarcodeCardActivity.buildIntent(getContext(), item), RC);
            }
        });
        mPaymentMethodsAdapter.setuComPrepaidAddListener(new OnItemClickListener<PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType>() {
            @Override
            public void onItemClick(PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType item) {
                // Opens manual entry of a UCom prepaid card; unlike the other manual-entry
                // screens, it also receives the order.
                startActivityForResult(AddUComPrepaidCardActivity.buildIntent(getContext(), item, order), RC);
            }
        });
        mPaymentMethodsAdapter.setGooglePayClickListener(new PaymentMethodsAdapter.GooglePayCallback() {
            @Override
            public void launchGooglePay(PaymentDataRequest request, PaymentsClient paymentsClient, Set<Pair<String, PaymentMethod>> paymentMethods) {
                // Control moves to the Google Pay processor singleton with the prepared request
                // and client, and the completion is not called in this path.
                dismiss();

                GooglePayPaymentProcessor.getInstance().launchGooglePayDialog(getActivity(), request, paymentsClient, paymentMethods);
            }
        });
        mPaymentMethodsAdapter.setTappitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tappit payment needs no stored method: the sheet closes and a prebuilt Tappit
                // PaymentObject is delivered if a completion is set.
                dismiss();

                if (completion != null) {
                    completion.retrievedPayment(PaymentObject.useTappitPayment());
                }
            }
        });
        mRecyclerView.setAdapter(mPaymentMethodsAdapter);

        // The list is loaded only after every listener is attached, so rows bound after the load
        // already have their callbacks.
        getPaymentMethods();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports the visible time since the last resume, tagged with the processor key, or with
        // null when there are no arguments.
        if (getArguments() != null) {
            String key = getArguments().getString(KEY);
            long pageTime = System.currentTimeMillis() - mResumeTime;
            AnalyticsManager.viewPage(new Pages.SelectPaymentMethodPage(paymentMethodsResponse, key), pageTime);
        } else {
            long pageTime = System.currentTimeMillis() - mResumeTime;
            AnalyticsManager.viewPage(new Pages.SelectPaymentMethodPage(paymentMethodsResponse, null), pageTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each of the three subscriptions is disposed if still active, so no callback reaches the
        // views or the activity after the fragment is gone.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mCreatePaymentMethodDisposable != null && !mCreatePaymentMethodDisposable.isDisposed()) {
            mCreatePaymentMethodDisposable.dispose();
        }
        if (mAuthorizeNETClientInfoDisposable != null && !mAuthorizeNETClientInfoDisposable.isDisposed()) {
            mAuthorizeNETClientInfoDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results launched with RC are handled here; the handling is chosen by the processor
        // key, not by which activity returned.
        if (requestCode == RC) {
            if (getArguments() != null) {
                String key = getArguments().getString(KEY);

                if (PaymentMethods.AUTHORIZEDOTNET.name().equals(key)) {
                    // The payment form returns the card under this extra key. If the intent or the
                    // card is missing, nothing happens and the list stays as it was.
                    if (data != null) {
                        PaymentInformation creditCard = (PaymentInformation) data.getSerializableExtra("com.belravel.paymentform.key.payment.information");
                        if (creditCard != null) {
                            createPaymentMethod(creditCard, order);
                        }
                    }
                } else if (PaymentMethods.FREEDOMPAY.name().equals(key)) {
                    // For keys handled by their own add-card activity, the list is simply reloaded
                    // so a newly stored method shows up.
                    getPaymentMethods();
                } else if (PaymentMethods.BAMBORA.name().equals(key)) {
                    // Result code 101 carries the Bambora profile, token, cardholder name and
                    // postal code, which are then registered on the server. Result code 103 shows
                    // an error dialog, and any other code is ignored.
                    if (resultCode == 101) {
                        String profileId = data.getStringExtra("extra_bambora_profile_id");
                        String token = data.getStringExtra("extra_bambora_token");
                        String cardholderName = data.getStringExtra("extra_bambora_name");
                        String code = data.getStringExtra("extra_bambora_code");
                        createBamboraPaymentMethod(profileId, token, cardholderName, code);
                    } else if (resultCode == 103) {
                        UIUtils.showErrorDialog(getActivity(), "Error", "Could not add payment method. Please try another card.", mPage);
                    }
                } else if (PaymentMethods.APPETIZE.name().equals(key)) {
                    getPaymentMethods();
                } else if (PaymentMethods.BRAINTREE.name().equals(key)) {
                    getPaymentMethods();
                } else if (PaymentMethods.SHIFT4.name().equals(key)) {
                    getPaymentMethods();
                } else if (PaymentMethods.BYPASS.name().equals(key)) {
                    getPaymentMethods();
                } else if (PaymentMethods.SKIDATA.name().equals(key)) {
                    getPaymentMethods();
                } else if (PaymentMethods.UCOM.name().equals(key)) {
                    getPaymentMethods();
                } else if (PaymentMethods.FORTRESS.name().equals(key)) {
                    getPaymentMethods();
                } else if (PaymentMethods.LAVA.name().equals(key)) {
                    getPaymentMethods();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Must be called before the user picks a method, or those selections are not reported.
     */
    public void setCompletion(PaymentProcessor.RetrieveCompletion completion) {
        this.completion = completion;
    }

    /**
     * Loads Payment Methods list
     */
    private void getPaymentMethods() {
        // The spinner starts here. When it stops depends on the outcome: on success the adapter's
        // data-ready callback stops it and shows the list, and on error only the spinner stops
        // after the base observer handles the failure.
        mProgressSpinnerView.start();
        DataManager dataManager = ConcessionsCoreManager.getInstance().getDataManager();
        // Without arguments, an empty key is sent; without an order, the order UUID is null.
        String key = getArguments() != null ? getArguments().getString(KEY) : "";
        mDisposable = dataManager.getPaymentMethods(key, order != null ? order.getUUID() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<PaymentMethodsResponse>(getActivity()) {
                    @Override
                    public void onSuccess(PaymentMethodsResponse data) {
                        // The response is kept for the analytics page sent in onPause.
                        paymentMethodsResponse = data;
                        mPaymentMethodsAdapter.setData(paymentMethodsResponse, order, false, new OnItemClickListener<Void>() {
                            @Override
                            public void onItemClick(Void item) {
                                mProgressSpinnerView.stop();
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Creates a new Payment Method for a user
     *
     * @param creditCard Credit Card information with details
     */
    private void createPaymentMethod(final PaymentInformation creditCard, Order order) {
        // The list is hidden during the chain: fetch client credentials, tokenize the card with
        // the Accept SDK, create the payment method on the server, then reload the list.
        mRecyclerView.setVisibility(View.GONE);
        mProgressSpinnerView.start();

        mAuthorizeNETClientInfoDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getAuthorizeNETClientInfo(order != null ? order.getUUID() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<AuthorizeNETClientInfoResponse>(getActivity()) {
                    @Override
                    public void onSuccess(final AuthorizeNETClientInfoResponse response) {

                        // The month is left-padded to two digits: 7 becomes "07" and 12 stays
                        // "12". The year is passed as its plain integer text.
                        String expirationMonth = creditCard.getExpirationMonth() < 10 ? "0" + creditCard.getExpirationMonth() : String.valueOf(creditCard.getExpirationMonth());
                        // The server's environment string must match an
                        // AcceptSDKApiClient.Environment constant name exactly, or valueOf throws
                        // IllegalArgumentException.
                        AcceptSDKApiClient.Environment environment = AcceptSDKApiClient.Environment.valueOf(response.getEnvironment());

                        // The SDK client is built with a 5000 ms connection timeout.
                        AcceptSDKApiClient apiClient = new AcceptSDKApiClient.Builder(getActivity(), environment)
                                .connectionTimeout(5000)
                                .build();

                        // An encryption-only transaction that sends the card data with client-key
                        // authentication made from the API login ID and public client key in the
                        // server response.
                        TransactionObject transactionObject = TransactionObject.createTransactionObject(TransactionType.SDK_TRANSACTION_ENCRYPTION)
                                .cardData(new CardData.Builder(creditCard.getCardNumber(), expirationMonth, Integer.toString(creditCard.getExpirationYear())).build())
                                .merchantAuthentication(ClientKeyBasedMerchantAuthentication.createMerchantAuthentication(response.getAPILoginID(), response.getPublicClientKey())).build();

                        apiClient.getTokenWithRequest(transactionObject, new EncryptTransactionCallback() {
                            @Override
                            public void onErrorReceived(ErrorTransactionResponse errorResponse) {
                                // When tokenizing fails, the list is shown again and the first
                                // error message from the SDK is displayed.
                                mProgressSpinnerView.stop();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                UIUtils.showErrorDialog(getActivity(), getString(R.string.com_belravel_concessions_ui_error_title), errorResponse.getFirstErrorMessage().getMessageText(), mPage);
                            }

                            @Override
                            public void onEncryptionFinished(EncryptTransactionResponse encryptionResponse) {
                                // Only the opaque data value from the encryption response goes
                                // into the request as the Authorize.Net token.
                                PaymentMethodRequest paymentMethod = new PaymentMethodRequest();
                                paymentMethod.setAuthorizeNETToken(encryptionResponse.getDataValue());
                                mCreatePaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                                        .createPaymentMethod(getArguments() != null ? getArguments().getString(KEY) : "", paymentMethod)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(getActivity()) {
                                            @Override
                                            public void onSuccess(GenericResponse genericResponse) {
                                                // The list reload is handed to handleGenericResponse
                                                // as its runnable, so a successful creation ends
                                                // with a fresh load that manages the spinner.
                                                UIUtils.handleGenericResponse(getActivity(), genericResponse, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getPaymentMethods();
                                                    }
                                                }, mPage);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                mProgressSpinnerView.stop();
                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Registers a card already tokenized by the Bambora activity, sending the profile ID, token,
     * cardholder name and postal code.
     */
    private void createBamboraPaymentMethod(String profileId, String token, String cardholderName, String code) {
        PaymentMethodRequest request = new PaymentMethodRequest();
        request.setBamboraProfileID(profileId);
        request.setBamboraToken(token);
        request.setBamboraCardholderName(cardholderName);
        request.setBamboraPostalCode(code);

        mProgressSpinnerView.start();
        mCreatePaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .createPaymentMethod(getArguments() != null ? getArguments().getString(KEY) : "", request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(getActivity()) {
                    @Override
                    public void onSuccess(final GenericResponse genericResponse) {
                        // On failure no reload follows, so the spinner is stopped here. On success
                        // the reload restarts the spinner and stops it when the data is shown.
                        if (!genericResponse.isSuccessful()) {
                            mProgressSpinnerView.stop();
                        }
                        UIUtils.handleGenericResponse(getActivity(), genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                // The reload runs only when the response was successful.
                                if (genericResponse.isSuccessful()) {
                                    getPaymentMethods();
                                }
                            }
                        }, mPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                    }
                });
    }

    //region AuthorizeDotNet helpers

    private void onAddCreditCardClick(Context context) {
        // The payment form uses the SDK's action bar colors and asks only for expiration as a
        // required field. Its result returns to onActivityResult under RC and is handled in the
        // AUTHORIZEDOTNET branch.
        PaymentFormSDK.setActionBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        PaymentFormSDK.setActionBarTextColor(ConcessionsSDK.getInstance().getActionBarTextColor());
        List<PaymentFormSDK.PaymentInformationField> requiredFields = new ArrayList<>();
        requiredFields.add(PaymentFormSDK.PaymentInformationField.Expiration);
        Intent addCreditCard = PaymentFormSDK.getIntent(context, requiredFields);
        startActivityForResult(addCreditCard, RC);
    }
    //endregion
}
