/*
 * Lists the user's stored payment methods for the venue's payment processor and lets the user add,
 * remove, update or rename them. Each resume reloads the cart through the cart view. The
 * finished-loading listener registered here then picks the processor from the venue's first
 * payment type and fetches the stored methods into the adapter. Adapter callbacks call the data
 * manager and then reload the cart again, so the same listener refetches the list. Adding a card
 * launches a processor-specific screen with request code RC, and onActivityResult turns its result
 * into a create request. Each server call keeps its Disposable in a field so that onDestroy can
 * dispose any call still running.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.PaymentMethod;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.response.AuthorizeNETClientInfoResponse;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.payment.PaymentProcessor;
import com.belravel.concessions.payment.PaymentManager;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.checkout.CheckoutActivity;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;
import com.belravel.paymentform.PaymentFormSDK;
import com.belravel.paymentform.data.model.PaymentInformation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.authorize.acceptsdk.AcceptSDKApiClient;
import net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication;
import net.authorize.acceptsdk.datamodel.transaction.CardData;
import net.authorize.acceptsdk.datamodel.transaction.TransactionObject;
import net.authorize.acceptsdk.datamodel.transaction.TransactionType;
import net.authorize.acceptsdk.datamodel.transaction.callbacks.EncryptTransactionCallback;
import net.authorize.acceptsdk.datamodel.transaction.response.EncryptTransactionResponse;
import net.authorize.acceptsdk.datamodel.transaction.response.ErrorTransactionResponse;

public class PaymentManagementActivity extends BaseActivity implements CartView.OnCheckoutClickListener
{
    /**
     * Request code shared by every add-card screen and the payment form started here;
     * onActivityResult only handles results that carry it and passes all others to super.
     */
    private static final int RC = 6603;
    public static final String EXTRA_TRANSACTION_ID = "extra_transaction_id";

    /**
     * Intent extra keys read by onActivityResult when the processor is BAMBORA and the result is
     * RESULT_SUCCESS. They become the profile ID, token, cardholder name and postal code in
     * createBamboraPaymentMethod.
     */
    public static final String EXTRA_BAMBORA_PROFIL_ID = "extra_bambora_profile_id";
    public static final String EXTRA_BAMBORA_TOKEN = "extra_bambora_token";
    public static final String EXTRA_BAMBORA_NAME = "extra_bambora_name";
    public static final String EXTRA_BAMBORA_CODE = "extra_bambora_code";

    /**
     * Custom result codes. Only the Bambora branch of onActivityResult checks them; the
     * Authorize.Net branch ignores resultCode and looks only at the returned data.
     */
    public static final int RESULT_SUCCESS = 101;
    public static final int RESULT_CANCEL = 102;
    public static final int RESULT_FAIL = 103;

    private ProgressSpinnerView mProgressSpinnerView;
    private CartView mCartView;
    private RecyclerView mRecyclerView;
    private PaymentMethodsAdapter mPaymentMethodsAdapter;

    /**
     * One field per kind of request, so that onDestroy can dispose whichever ones are still in
     * flight.
     */
    private Disposable mDisposable, mCreatePaymentMethodDisposable, mRemovePaymentMethodDisposable, mUpdatePaymentMethodDisposable,
            mRenamePaymentMethodDisposable, mAuthorizeNETClientInfoDisposable;

    /**
     * Last successful payment-methods response, used only to build the analytics page in getPage;
     * null until the first fetch succeeds.
     */
    private PaymentMethodsResponse mAnalyticsPaymentMethodsResponse;

    /**
     * Chosen from the venue's first payment type each time the cart loads. While it is null,
     * add-card clicks do nothing, onActivityResult drops RC results, and requests send an empty
     * method name.
     */
    private PaymentProcessor mPaymentProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_payment_management);
        setTitle(getString(R.string.com_belravel_concessions_ui_payment_methods));

        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);

        mCartView = findViewById(R.id.cart_view);
        mCartView.setOnCheckoutClickListener(this);
        // Entry point of the load chain: once the cart view has loaded the cart (onResume and
        // every edit request this), the processor is chosen and the payment methods are fetched.
        mCartView.setOnFinishedLoadingListener(new ConcessionsSingleObserver<CartResponse>(this)
        {
            @Override
            public void onSuccess(CartResponse value)
            {
                // Only the first payment type is used. When the venue or its list is missing or
                // empty, mPaymentProcessor keeps whatever value it had before, which may be null.
                if (value.getVenue() != null && value.getVenue().getPaymentTypes() != null &&
                        !value.getVenue().getPaymentTypes().isEmpty())
                {
                    mPaymentProcessor = PaymentManager.Factory.getPaymentProcessor(value.getVenue().getPaymentTypes().get(0));
                }
                // Runs even without a processor, in which case the fetch is made with an empty
                // method name.
                getPaymentMethods();
            }

            @Override
            public void onError(Throwable throwable)
            {
                super.onError(throwable);

                // The cart failed to load, so no payment-method fetch follows and the spinner
                // started in onResume has to be stopped here.
                mProgressSpinnerView.stop();
            }
        });

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mPaymentMethodsAdapter = new PaymentMethodsAdapter();
        // Removal is destructive, so it first asks for confirmation; the delete request is sent
        // only from the OK button.
        mPaymentMethodsAdapter.setOnItemRemovedListener(new OnItemClickListener<Pair<String, PaymentMethod>>()
        {
            @Override
            public void onItemClick(final Pair<String, PaymentMethod> pair)
            {
                // pair.first is the method name passed as the first argument of the data-manager
                // call; a null name is sent as an empty string.
                final String paymentMethod = pair.first;
                final PaymentMethod paymentMethodValue = pair.second;

                new AlertDialog.Builder(PaymentManagementActivity.this)
                        .setTitle(getString(R.string.com_belravel_concessions_ui_checkout_confirm))
                        .setMessage(getString(R.string.com_belravel_concessions_ui_checkout_confirm_message))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Hides the list and shows the spinner while the delete runs. They
                                // are restored only when getPaymentMethods binds the refreshed
                                // list.
                                mRecyclerView.setVisibility(View.GONE);
                                mProgressSpinnerView.start();

                                mRemovePaymentMethodDisposable = ConcessionsCoreManager.getInstance().
                                        getDataManager().deletePaymentMethod((paymentMethod == null) ? "" : paymentMethod, paymentMethodValue.getIdentifier())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(PaymentManagementActivity.this)
                                        {
                                            @Override
                                            public void onSuccess(GenericResponse result)
                                            {
                                                UIUtils.handleGenericResponse(
                                                        PaymentManagementActivity.this,
                                                        result, new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                // Reloads the cart rather than calling
                                                                // getPaymentMethods directly, so the cart listener
                                                                // re-picks the processor and then refetches the
                                                                // list.
                                                                mCartView.getCart(false);
                                                            }
                                                        }, getPage());
                                            }

                                            @Override
                                            public void onError(Throwable throwable)
                                            {
                                                super.onError(throwable);

                                                // Only the spinner is stopped here; the list hidden
                                                // above stays hidden until a later fetch shows it
                                                // again.
                                                mProgressSpinnerView.stop();
                                            }
                                        });
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
        // Sends the whole PaymentMethod object under its identifier. Unlike removal, no
        // confirmation is asked and no spinner is shown while the request runs.
        mPaymentMethodsAdapter.setOnItemUpdatedListener(new OnItemClickListener<Pair<String, PaymentMethod>>()
        {
            @Override
            public void onItemClick(final Pair<String, PaymentMethod> pair)
            {
                final String paymentMethod = pair.first;
                final PaymentMethod paymentMethodValue = pair.second;

                mUpdatePaymentMethodDisposable = ConcessionsCoreManager.getInstance().
                        getDataManager().updatePaymentMethod((paymentMethod == null) ? "" : paymentMethod,
                        paymentMethodValue.getIdentifier(), paymentMethodValue)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(PaymentManagementActivity.this)
                        {
                            @Override
                            public void onSuccess(GenericResponse result)
                            {
                                UIUtils.handleGenericResponse(
                                        PaymentManagementActivity.this,
                                        result, new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                mCartView.getCart(false);
                                            }
                                        }, getPage());
                            }
                        });
            }
        });
        // Rename goes through the same updatePaymentMethod request as update and sends the
        // PaymentMethod exactly as the adapter hands it over.
        mPaymentMethodsAdapter.setOnItemRenamedListener(new OnItemClickListener<Pair<String, PaymentMethod>>()
        {
            @Override
            public void onItemClick(final Pair<String, PaymentMethod> pair)
            {
                final String paymentMethod = pair.first;
                final PaymentMethod paymentMethodValue = pair.second;

                mRenamePaymentMethodDisposable = ConcessionsCoreManager.getInstance().
                        getDataManager().updatePaymentMethod((paymentMethod == null) ? "" : paymentMethod,
                        paymentMethodValue.getIdentifier(), paymentMethodValue)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(PaymentManagementActivity.this)
                        {
                            @Override
                            public void onSuccess(GenericResponse result)
                            {
                                UIUtils.handleGenericResponse(
                                        PaymentManagementActivity.this,
                                        result, new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                mCartView.getCart(false);
                                            }
                                        }, getPage());
                            }
                        });
            }
        });
        // Picks the add-card flow by processor name. AUTHORIZEDOTNET opens the payment form, and
        // the other listed methods each open their own screen with RC. Methods without a branch
        // here, such as SKIDATA, FORTRESS and LAVA, only log the analytics action.
        mPaymentMethodsAdapter.setOnAddCreditCardClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mPaymentProcessor != null){
                    String currentPaymentMethodName = mPaymentProcessor.getPaymentMethod().name();
                    // Logged before the dispatch, so the action is recorded even for methods that
                    // have no add-card branch.
                    AnalyticsManager.performAction(new Actions.AddPaymentMethodAction(currentPaymentMethodName), getPage());

                    if (PaymentMethods.AUTHORIZEDOTNET.name().equals(currentPaymentMethodName)){
                        onAddCreditCardClick(PaymentManagementActivity.this);
                    } else if (PaymentMethods.BRAINTREE.name().equals(currentPaymentMethodName)){
                        startActivityForResult(AddBraintreeCreditCardActivity.buildIntent(PaymentManagementActivity.this, null), RC);
                    } else if (PaymentMethods.FREEDOMPAY.name().equals(currentPaymentMethodName)){
                        startActivityForResult(AddFreedomPayCreditCardActivity.buildIntent(PaymentManagementActivity.this, null), RC);
                    } else if (PaymentMethods.BAMBORA.name().equals(currentPaymentMethodName)){
                        startActivityForResult(AddBamboraCreditCardActivity.buildIntent(PaymentManagementActivity.this, null), RC);
                    } else if (PaymentMethods.APPETIZE.name().equals(currentPaymentMethodName)){
                        startActivityForResult(AddAppetizeCreditCardActivity.buildIntent(PaymentManagementActivity.this, null), RC);
                    } else if (PaymentMethods.SHIFT4.name().equals(currentPaymentMethodName)){
                        startActivityForResult(AddSHIFT4CreditCardActivity.buildIntent(PaymentManagementActivity.this, null), RC);
                    } else if (PaymentMethods.BYPASS.name().equals(currentPaymentMethodName)){
                        startActivityForResult(AddBypassCreditCardActivity.buildIntent(PaymentManagementActivity.this, null), RC);
                    } else if (PaymentMethods.UCOM.name().equals(currentPaymentMethodName)){
                        startActivityForResult(AddUComCreditCardActivity.buildIntent(PaymentManagementActivity.this, null), RC);
                    }

                }
            }
        });
        // Stored-value, barcode and prepaid entry screens are launched with the tapped entry type
        // and share RC. onActivityResult has no branch for them, so cards added there show up only
        // through the cart reload in onResume after returning.
        mPaymentMethodsAdapter.setBypassStoredValueAddListener(new OnItemClickListener<PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType>()
        {
            @Override
            public void onItemClick(PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType type)
            {
                startActivityForResult(AddBypassStoredValueCardActitity.buildIntent(PaymentManagementActivity.this, type), RC);
            }
        });
        mPaymentMethodsAdapter.setSkidataBarcodeAddListener(new OnItemClickListener<PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType>()
        {
            @Override
            public void onItemClick(PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType type)
            {
                startActivityForResult(AddSkidataBarcodeCardActivity.buildIntent(PaymentManagementActivity.this, type), RC);
            }
        });
        mPaymentMethodsAdapter.setuComPrepaidAddListener(new OnItemClickListener<PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType>() {
            @Override
            public void onItemClick(PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType type)
            {
                startActivityForResult(AddUComPrepaidCardActivity.buildIntent(PaymentManagementActivity.this, type, null), RC);
            }
        });

        // Attached last, after every listener has been set, so no adapter callback can fire while
        // one is still unset.
        mRecyclerView.setAdapter(mPaymentMethodsAdapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on first start and on every return from an add-card screen. Reloading the cart
        // starts the listener chain that refreshes processor and list, so a card added elsewhere
        // appears without extra handling.
        mProgressSpinnerView.start();
        mCartView.getCart(false);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Reports the page view together with the time elapsed since onResume.
        AnalyticsManager.viewPage(getPage(), getTimeIntervalFromOnResume());
    }

    @Override
    protected void onDestroy()
    {
        // Disposes each subscription that exists and is still live, so its callbacks cannot touch
        // views of a destroyed activity.
        super.onDestroy();

        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        if (mCreatePaymentMethodDisposable != null && !mCreatePaymentMethodDisposable.isDisposed()){
            mCreatePaymentMethodDisposable.dispose();
        }
        if (mRemovePaymentMethodDisposable != null && !mRemovePaymentMethodDisposable.isDisposed()){
            mRemovePaymentMethodDisposable.dispose();
        }
        if (mUpdatePaymentMethodDisposable != null && !mUpdatePaymentMethodDisposable.isDisposed()){
            mUpdatePaymentMethodDisposable.dispose();
        }
        if (mRenamePaymentMethodDisposable != null && !mRenamePaymentMethodDisposable.isDisposed()){
            mRenamePaymentMethodDisposable.dispose();
        }
        if (mAuthorizeNETClientInfoDisposable != null && !mAuthorizeNETClientInfoDisposable.isDisposed()){
            mAuthorizeNETClientInfoDisposable.dispose();
        }
    }

    /**
     * Built fresh on every call from the last fetched response and the current processor name,
     * with an empty name while no processor is chosen.
     */
    @Override
    public Page getPage()
    {
        return new Pages.ManagePaymentMethodsPage(mAnalyticsPaymentMethodsResponse,
                mPaymentProcessor != null ? mPaymentProcessor.getPaymentMethod().name() : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results with any other request code go to super unchanged.
        if (requestCode == RC)
        {
            // Without a processor there is no way to tell which flow produced the result, so it is
            // dropped.
            if (mPaymentProcessor == null)
            {
                return;
            }

            String currentPaymentMethodName = mPaymentProcessor.getPaymentMethod().name();

            if (PaymentMethods.AUTHORIZEDOTNET.name().equals(currentPaymentMethodName))
            {
                // The payment form returns a PaymentInformation under this extra key. Because
                // resultCode is not checked, a cancel that returns no data or no extra simply adds
                // nothing.
                if (data != null)
                {
                    PaymentInformation creditCard = (PaymentInformation) data.getSerializableExtra("com.belravel.paymentform.key.payment.information");
                    if (creditCard != null)
                    {
                        createPaymentMethod(creditCard);
                    }
                }
            }
            else if (PaymentMethods.BAMBORA.name().equals(currentPaymentMethodName))
            {
                // RESULT_SUCCESS reads the four Bambora extras and creates the method, and
                // RESULT_FAIL shows an error. RESULT_CANCEL and any other code do nothing.
                if (resultCode == RESULT_SUCCESS)
                {
                    String profileId = data.getStringExtra(EXTRA_BAMBORA_PROFIL_ID);
                    String token = data.getStringExtra(EXTRA_BAMBORA_TOKEN);
                    String name = data.getStringExtra(EXTRA_BAMBORA_NAME);
                    String postalCode = data.getStringExtra(EXTRA_BAMBORA_CODE);
                    createBamboraPaymentMethod(profileId, token, name, postalCode);
                }
                else if (resultCode == RESULT_FAIL)
                {
                    UIUtils.showErrorDialog(this, "Error", "Could not add payment method. Please try another card.", getPage());
                }
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Both the profile item and the up/home button close this screen.
        if (item.getItemId() == R.id.profile)
        {
            finish();
            return true;
        }
        else if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckoutClick()
    {
        // The current page is passed both inside the checkout action and as the page on which the
        // action happened.
        AnalyticsManager.performAction(new Actions.CheckoutAction(this.getPage()), getPage());
        startActivity(CheckoutActivity.buildIntent(this));
    }

    /**
     * Hides the list behind the spinner, fetches stored methods for the current processor name,
     * sets the adapter's editable mode from the processor, and binds the result. The list becomes
     * visible again only through setData's completion listener.
     */
    private void getPaymentMethods()
    {
        mRecyclerView.setVisibility(View.GONE);
        mProgressSpinnerView.start();

        mDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getPaymentMethods(mPaymentProcessor != null ? mPaymentProcessor.getPaymentMethod().name() : "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<PaymentMethodsResponse>(this)
                {
                    @Override
                    public void onSuccess(PaymentMethodsResponse result)
                    {
                        // Kept for getPage, so later analytics events carry the latest list.
                        mAnalyticsPaymentMethodsResponse = result;

                        if (mPaymentProcessor != null){
                            // FREEDOMPAY, BAMBORA and SHIFT4 make entries editable, and the
                            // methods in the second group make them read-only. Any other method,
                            // or a null processor, leaves the adapter's previous editable setting
                            // in place.
                            if (PaymentMethods.FREEDOMPAY == mPaymentProcessor.getPaymentMethod() ||
                                    PaymentMethods.BAMBORA == mPaymentProcessor.getPaymentMethod() ||
                                    PaymentMethods.SHIFT4 == mPaymentProcessor.getPaymentMethod())
                            {
                                mPaymentMethodsAdapter.setEditable(true);

                            } else if (PaymentMethods.AUTHORIZEDOTNET == mPaymentProcessor.getPaymentMethod() ||
                            PaymentMethods.APPETIZE == mPaymentProcessor.getPaymentMethod() ||
                            PaymentMethods.BRAINTREE == mPaymentProcessor.getPaymentMethod() ||
                            PaymentMethods.BYPASS == mPaymentProcessor.getPaymentMethod() ||
                            PaymentMethods.SKIDATA == mPaymentProcessor.getPaymentMethod() ||
                            PaymentMethods.UCOM == mPaymentProcessor.getPaymentMethod() ||
                            PaymentMethods.FORTRESS == mPaymentProcessor.getPaymentMethod() ||
                            PaymentMethods.LAVA == mPaymentProcessor.getPaymentMethod())
                            {
                                mPaymentMethodsAdapter.setEditable(false);
                            }
                        }
                        // The final listener is the adapter's signal that binding has finished;
                        // only then are the spinner stopped and the list shown.
                        mPaymentMethodsAdapter.setData(result, null, true, new OnItemClickListener<Void>()
                        {
                            @Override
                            public void onItemClick(Void item)
                            {
                                mProgressSpinnerView.stop();
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        // On failure the spinner stops but the list stays hidden.
                        super.onError(throwable);

                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Authorize.Net add flow. It fetches the client info (environment, API login ID, public client
     * key), has the Accept SDK encrypt the card into an opaque token, sends that token to the
     * backend as a new payment method, and then refetches the list.
     */
    private void createPaymentMethod(PaymentInformation creditCard)
    {
        mRecyclerView.setVisibility(View.GONE);
        mProgressSpinnerView.start();

        mAuthorizeNETClientInfoDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .getAuthorizeNETClientInfo(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<AuthorizeNETClientInfoResponse>(this)
                {
                    @Override
                    public void onSuccess(AuthorizeNETClientInfoResponse result)
                    {
                        // Months below 10 are zero-padded to two digits, e.g. 3 becomes "03" while
                        // 12 stays "12".
                        String expirationMonth = (creditCard.getExpirationMonth() < 10 ) ? "0" + String.valueOf(creditCard.getExpirationMonth()):
                                String.valueOf(creditCard.getExpirationMonth());

                        // The environment string must match an AcceptSDKApiClient.Environment
                        // constant name exactly, because Enum.valueOf throws
                        // IllegalArgumentException for anything else.
                        AcceptSDKApiClient.Environment environment = AcceptSDKApiClient.Environment.valueOf(result.getEnvironment());

                        AcceptSDKApiClient client = new AcceptSDKApiClient.Builder(
                                PaymentManagementActivity.this,
                                environment)
                                .connectionTimeout(5000) // connection timeout, 5 seconds
                                .build();

                        // An encryption-only transaction carrying the card number, padded month
                        // and year as a decimal string, authenticated with the login ID and public
                        // client key from the client-info response.
                        TransactionObject transactionObject = TransactionObject.createTransactionObject(
                                TransactionType.SDK_TRANSACTION_ENCRYPTION) // type of transaction
                                .cardData(new CardData.Builder(creditCard.getCardNumber(),
                                        expirationMonth,
                                        Integer.toString(creditCard.getExpirationYear())) // the necessary data fields for request
                                        .build())
                                .merchantAuthentication(ClientKeyBasedMerchantAuthentication.createMerchantAuthentication(result.getAPILoginID(),
                                        result.getPublicClientKey()))
                                .build();

                        // The SDK reports back through exactly one of these callbacks: an error
                        // response or an encrypted token.
                        client.getTokenWithRequest(transactionObject, new EncryptTransactionCallback()
                        {
                            @Override
                            public void onErrorReceived(ErrorTransactionResponse transactionResponse)
                            {
                                // Only the first error message from the response is shown.
                                UIUtils.showErrorDialog(PaymentManagementActivity.this, getString(R.string.com_belravel_concessions_ui_error_title),
                                        transactionResponse.getFirstErrorMessage().getMessageText(), getPage());
                            }

                            @Override
                            public void onEncryptionFinished(EncryptTransactionResponse transactionResponse)
                            {
                                PaymentMethodRequest paymentMethodRequest = new PaymentMethodRequest();
                                // Only the opaque data value from the encryption result goes into
                                // the request; the raw card number is not part of it.
                                paymentMethodRequest.setAuthorizeNETToken(transactionResponse.getDataValue());

                                mCreatePaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                                        .createPaymentMethod((mPaymentProcessor != null) ? mPaymentProcessor.getPaymentMethod().name() : "", paymentMethodRequest)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(PaymentManagementActivity.this)
                                        {
                                            @Override
                                            public void onSuccess(GenericResponse result)
                                            {
                                                UIUtils.handleGenericResponse(PaymentManagementActivity.this, result,
                                                        new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                // Refreshes by calling getPaymentMethods directly,
                                                                // which keeps the current processor, instead of
                                                                // reloading the cart as the other flows do.
                                                                getPaymentMethods();
                                                            }
                                                        }, getPage());
                                            }

                                            @Override
                                            public void onError(Throwable throwable)
                                            {
                                                super.onError(throwable);

                                                mProgressSpinnerView.stop();
                                            }
                                        });
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        super.onError(throwable);

                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Sends the Bambora profile, token, cardholder name and postal code returned by the add screen
     * as a new payment method, then reloads the cart on success.
     */
    private void createBamboraPaymentMethod(String profileId, String token, String name, String code)
    {
        PaymentMethodRequest paymentMethodRequest = new PaymentMethodRequest();
        paymentMethodRequest.setBamboraProfileID(profileId);
        paymentMethodRequest.setBamboraToken(token);
        paymentMethodRequest.setBamboraCardholderName(name);
        paymentMethodRequest.setBamboraPostalCode(code);

        mCreatePaymentMethodDisposable = ConcessionsCoreManager.getInstance().getDataManager()
                .createPaymentMethod(mPaymentProcessor != null ? mPaymentProcessor.getPaymentMethod().name() : "",
                        paymentMethodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this)
                {
                    @Override
                    public void onSuccess(final GenericResponse result)
                    {
                        // On an unsuccessful response the spinner is stopped at once. On success
                        // it is left running, because the cart reload chain clears it when the
                        // refreshed list is bound.
                        if (!result.isSuccessful())
                        {
                            mProgressSpinnerView.stop();
                        }

                        UIUtils.handleGenericResponse(PaymentManagementActivity.this, result,
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The Runnable checks success again, so the cart is
                                        // reloaded only after a successful create.
                                        if (result.isSuccessful())
                                        {
                                            mCartView.getCart(false);
                                        }
                                    }
                                }, getPage());
                    }

                    @Override
                    public void onError(Throwable throwable)
                    {
                        super.onError(throwable);

                        mProgressSpinnerView.stop();
                    }
                });
    }

    /**
     * Styles the payment form with the SDK's action-bar colours and explicitly requests only the
     * Expiration field. The form's result comes back to onActivityResult under RC.
     */
    private void onAddCreditCardClick(Context context)
    {
        PaymentFormSDK.setActionBarColor(ConcessionsSDK.getInstance().getActionBarColor());
        PaymentFormSDK.setActionBarTextColor(ConcessionsSDK.getInstance().getActionBarTextColor());

        List<PaymentFormSDK.PaymentInformationField> fields = new ArrayList<>();
        fields.add(PaymentFormSDK.PaymentInformationField.Expiration);

        Intent intent = PaymentFormSDK.getIntent(context, fields);
        startActivityForResult(intent, RC);
    }

    /**
     * Creates a plain Intent for this activity with no extras; everything the screen shows is
     * loaded after it starts.
     */
    public static Intent buildIntent(Context context)
    {
        return new Intent(context, PaymentManagementActivity.class);
    }
}
