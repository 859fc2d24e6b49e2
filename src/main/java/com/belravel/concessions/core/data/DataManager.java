/*
 * Client for the concessions backend: a Retrofit ConcessionsService backed by one OkHttp client,
 * built once per instance. Most public methods forward to the service unchanged. A few wrap their
 * arguments into request bodies first, such as cart additions, order submission and ticket
 * requests. Every call passes through one interceptor. It adds JSON, ticket, venue and optional
 * token headers, appends os and version query parameters, and applies an optional
 * RequestCustomizer taken from ConcessionsCoreManager. When the server answers 401 and names a
 * ticket as the required authentication, the interceptor fetches a new ticket synchronously,
 * stores it in ConcessionsCoreManager and retries the request once with it. The current ticket
 * lives in that singleton, so all instances and threads share it.
 */
package com.belravel.concessions.core.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.AddItem;
import com.belravel.concessions.core.data.model.PaymentMethod;
import com.belravel.concessions.core.data.model.PaymentObject;
import com.belravel.concessions.core.data.model.StringCustomization;
import com.belravel.concessions.core.data.model.UserProfile;
import com.belravel.concessions.core.data.model.request.AddItemsRequest;
import com.belravel.concessions.core.data.model.request.AuthenticateWithSystemRequest;
import com.belravel.concessions.core.data.model.request.DiscountCodesRequest;
import com.belravel.concessions.core.data.model.request.PaymentMethodRequest;
import com.belravel.concessions.core.data.model.request.PushToken;
import com.belravel.concessions.core.data.model.request.RemoveItemsRequest;
import com.belravel.concessions.core.data.model.request.ScanItemsRequest;
import com.belravel.concessions.core.data.model.request.StringCustomizationsRequest;
import com.belravel.concessions.core.data.model.request.SubmitOrderFeedbackRequest;
import com.belravel.concessions.core.data.model.request.SubmitOrderRequest;
import com.belravel.concessions.core.data.model.request.TicketRequest;
import com.belravel.concessions.core.data.model.response.AppetizeConfigurationResponse;
import com.belravel.concessions.core.data.model.response.AuthenticateWithSystemResponse;
import com.belravel.concessions.core.data.model.response.AuthenticationRequiredResponse;
import com.belravel.concessions.core.data.model.response.AuthorizeNETClientInfoResponse;
import com.belravel.concessions.core.data.model.response.BamboraConfigurationResponse;
import com.belravel.concessions.core.data.model.response.BypassClientInformationResponse;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.ClientTokenResponse;
import com.belravel.concessions.core.data.model.response.FreedomPaySessionTokenResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.MenuForVendorResponse;
import com.belravel.concessions.core.data.model.response.NumberOfPaymentMethodsResponse;
import com.belravel.concessions.core.data.model.response.OrderCountResponse;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.data.model.response.Shift4PreauthorizeResponse;
import com.belravel.concessions.core.data.model.response.TicketResponse;
import com.belravel.concessions.core.data.model.response.TokenizationKeyResponse;
import com.belravel.concessions.core.data.model.response.UComTokenInformationResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemsResponse;
import com.belravel.concessions.core.data.model.response.UserProfileResponse;
import com.belravel.concessions.core.data.model.response.VendorResponse;
import com.belravel.concessions.core.data.model.response.VendorsResponse;
import com.belravel.concessions.core.data.model.response.VenueLocationsResponse;
import com.belravel.concessions.core.data.model.response.YNZWalletClientInfoResponse;
import com.belravel.concessions.core.data.remote.ConcessionsService;

import io.reactivex.Single;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataManager {
    // Constants
    public static final String VERSION = "3.4.0";

    // Class Vars
    private String mBaseURL;
    /**
     * Created once in the constructor. Every call, including the ticket refresh made inside the
     * interceptor, goes through this service and therefore through the same interceptor.
     */
    private ConcessionsService mConcessionsService;
    private Gson mGSON = new Gson();
    /**
     * Assigned as a side effect of generateConcessionsService. Redirects are not followed, so a
     * 3xx response reaches the caller as is.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Null when the one-argument newInstance is used. Passed unchanged into every TicketRequest,
     * both from getTicket and from the interceptor's refresh.
     */
    private Map<String, String> ticketExtraParameters;

    /**
     * Private, so callers obtain instances through newInstance. Building the service here means an
     * unusable base URL fails at construction, because Retrofit's baseUrl rejects malformed URLs
     * and ones whose path does not end in '/'.
     */
    private DataManager(String baseURL, Map<String, String> extraParams) {
        this.mBaseURL = baseURL;
        this.ticketExtraParameters = extraParams;
        mConcessionsService = generateConcessionsService(baseURL);
    }

    public static DataManager newInstance(String baseURL) {
        return new DataManager(baseURL, null);
    }

    public static DataManager newInstance(String baseURL, Map<String, String> extraParams) {
        return new DataManager(baseURL, extraParams);
    }

    public Single<VendorsResponse> getVendors() {
        return mConcessionsService.getVendors();
    }

    public Single<VendorResponse> getVendor(String vendorID) {
        return mConcessionsService.getVendor(vendorID);
    }

    public Single<VendorResponse> getDefaultVendor() {
        return mConcessionsService.getDefaultVendor();
    }

    public Single<CartResponse> getCart() {
        return mConcessionsService.getCart();
    }

    public Single<OrderCountResponse> getOrderCount(boolean showAll) {
        return mConcessionsService.getOrderCount(showAll);
    }

    public Single<CartResponse> getCartReview() {
        return mConcessionsService.getCartReview();
    }

    public Single<UserProfileResponse> getUserProfile() {
        return mConcessionsService.getUserProfile();
    }

    public Single<GenericResponse> updateUserProfile(UserProfile userProfile) {
        return mConcessionsService.updateUserProfile(userProfile);
    }

    public Single<GenericResponse> subscribeToPushCategory(String categoryID) {
        return mConcessionsService.subscribeToPushCategory(categoryID);
    }

    public Single<GenericResponse> unsubscribeFromPushCategory(String categoryID) {
        return mConcessionsService.unsubscribeFromPushCategory(categoryID);
    }

    public Single<MenuForVendorResponse> getDefaultMenu() {
        return mConcessionsService.getDefaultMenu();
    }

    public Single<MenuForVendorResponse> getMenuForVendor(String vendorID) {
        return mConcessionsService.getMenuForVendor(vendorID);
    }

    public Single<GenericResponse> applyDiscountCode(String vendorID, DiscountCodesRequest discountCodesRequest) {
        return mConcessionsService.applyDiscountCode(vendorID, discountCodesRequest);
    }

    public Single<GenericResponse> addItem(String vendorID, String objectID) {
        // Wraps a single item with quantity 1 in a one-element request. For example, addItem("v1",
        // "o9") sends one AddItem for vendor v1, object o9, quantity 1.
        List<AddItem> addItems = new ArrayList<>();
        addItems.add(new AddItem(vendorID, objectID, 1));
        AddItemsRequest addItemsRequest = new AddItemsRequest(addItems);
        return mConcessionsService.addItem(addItemsRequest);
    }

    public Single<GenericResponse> addItem(String vendorID, String objectID, String preference) {
        List<AddItem> addItems = new ArrayList<>();
        addItems.add(new AddItem(vendorID, objectID, 1, preference));
        AddItemsRequest addItemsRequest = new AddItemsRequest(addItems);
        return mConcessionsService.addItem(addItemsRequest);
    }

    public Single<GenericResponse> addItem(String vendorID, String objectID, List<AddItem> subItems) {
        List<AddItem> addItems = new ArrayList<>();
        addItems.add(new AddItem(vendorID, objectID, 1, subItems));
        AddItemsRequest addItemsRequest = new AddItemsRequest(addItems);
        return mConcessionsService.addItem(addItemsRequest);
    }

    public Single<GenericResponse> addItem(List<AddItem> addItems) {
        // Sends the caller's list as given, so each AddItem's own vendor, quantity, preference or
        // sub-items are used unchanged.
        AddItemsRequest addItemsRequest = new AddItemsRequest(addItems);
        return mConcessionsService.addItem(addItemsRequest);
    }

    /**
     * @deprecated
     * Use removeLineItem() instead.
     */
    @Deprecated
    public Single<GenericResponse> removeItem(String objectID) {
        // Wraps the single ID in a one-element list, the shape RemoveItemsRequest takes.
        List<String> removeIDs = new ArrayList<>();
        removeIDs.add(objectID);
        RemoveItemsRequest removeItemsRequest = new RemoveItemsRequest(removeIDs);
        return mConcessionsService.removeItem(removeItemsRequest);
    }

    /**
     * Scans items, think of this as a substitute for add item. This removes the need to say
     * addItem(String vendorID, String objectID) since its already specified in the code param.
     * @param orderID - The id for the current order
     * @param code - The scan code
     * @return Generic Response
     */
    public Single<GenericResponse> scanItems(String orderID, String code) {
        return mConcessionsService.scanItems(new ScanItemsRequest(orderID, code));
    }

    public Single<GenericResponse> removeOrder(String orderID) {
        return mConcessionsService.removeOrder(orderID);
    }

    public Single<GenericResponse> removeLineItem(String lineItemID) {
        return mConcessionsService.removeLineItem(lineItemID);
    }

    public Single<GenericResponse> removeDiscountCode(String lineItemID, String discountCode) {
        return mConcessionsService.removeDiscountCode(lineItemID, discountCode);
    }

    public Single<CartResponse> getPastOrders() {
        return mConcessionsService.getPastOrders();
    }

    public Single<CartResponse> getPastOrders(boolean showAll) {
        return mConcessionsService.getPastOrders(showAll);
    }

    public Single<CartResponse> getOrderDetail(String orderID) {
        return mConcessionsService.getOrderDetail(orderID);
    }

    public Single<GenericResponse> cancelOrder(String orderID) {
        return mConcessionsService.cancelOrder(orderID);
    }

    public Single<GenericResponse> reorderVendorOrder(String orderID) {
        return mConcessionsService.reorderVendorOrder(orderID);
    }

    public Single<GenericResponse> reorderOrder(String orderID) {
        return mConcessionsService.reorderOrder(orderID);
    }

    public Single<NumberOfPaymentMethodsResponse> getBraintreeNumberOfPaymentMethods() {
        return mConcessionsService.getBraintreeNumberOfPaymentMethods();
    }

    /**
     * Returns a clientToken for use in identifying a Braintree merchant account.
     *
     * @return Single<ClientTokenResponse> - The created Braintree client token
     */
    public Single<ClientTokenResponse> getBraintreeClientToken() {
        return mConcessionsService.getBraintreeClientToken();
    }

    /**
     * Returns a tokenization key for a Braintree merchant account.
     *
     * @param vendorID - The vendorID to lookup braintree settings which will determine which
     *                 Merchant to use
     * @return Single<TokenizationKeyResponse> - The Braintree tokenization key
     */
    public Single<TokenizationKeyResponse> getBraintreeTokenizationKey(String vendorID) {
        return mConcessionsService.getBraintreeTokenizationKey(vendorID);
    }

    /**
     * The two constructors differ only in whether expectedCost is included. With a null
     * paymentObject the request carries just the payment method ID, and any expectedCost passed is
     * dropped. With a payment object, expectedCost goes along with it.
     */
    public Single<GenericResponse> submitOrder(String vendorID, PaymentObject paymentObject, String paymentMethodID, BigDecimal expectedCost) {
        // expectedCost is only sent along with a payment object
        if (paymentObject == null) {
            SubmitOrderRequest submitOrderRequest = new SubmitOrderRequest(paymentMethodID, paymentObject);
            return mConcessionsService.submitOrder(vendorID, submitOrderRequest);
        } else {
            SubmitOrderRequest submitOrderRequest = new SubmitOrderRequest(paymentMethodID, paymentObject, expectedCost);
            return mConcessionsService.submitOrder(vendorID, submitOrderRequest);
        }
    }

    public Single<UnauthenticatedSystemsResponse> getUnauthenticatedSystems() {
        return mConcessionsService.getUnauthenticatedSystems();
    }

    public Single<UnauthenticatedSystemResponse> getUnauthenticatedSystem(String uniqueID) {
        return mConcessionsService.getUnauthenticatedSystem(uniqueID);
    }

    public Single<AuthenticateWithSystemResponse> authenticateWithSystem(String uniqueID, String username, String password, String firstName, String lastName) {
        AuthenticateWithSystemRequest authenticateWithSystemRequest = new AuthenticateWithSystemRequest(username, password, firstName, lastName);
        return mConcessionsService.authenticateWithSystem(uniqueID, authenticateWithSystemRequest);
    }

    public Single<VenueLocationsResponse> getVenueLocations() {
        return mConcessionsService.getVenueLocations();
    }

    public Single<GenericResponse> updateUserDefaultLocation(String venueLocationID) {
        return mConcessionsService.updateUserDefaultLocation(venueLocationID);
    }

    /**
     * @deprecated
     * Use #getPaymentMethods instead
     */
    @Deprecated
    public Single<PaymentMethodsResponse> getPaymentMethodTokens(String vendorID) {
        return mConcessionsService.getPaymentMethodTokens(vendorID);
    }

    public Single<PaymentMethodsResponse> getPaymentMethods(String vendorID) {
        // Uses the two-argument form with a null payment method type.
        return getPaymentMethods(vendorID, null);
    }

    public Single<PaymentMethodsResponse> getPaymentMethods(String vendorID, String paymentMethodType) {
        return mConcessionsService.getPaymentMethods(vendorID, paymentMethodType);
    }

    /**
     * @deprecated
     * Use #getFreedomPaySessionToken instead
     */
    @Deprecated
    public Single<Response<ResponseBody>> getFreedompayHostedPaymentPage(String vendorID) {
        return mConcessionsService.getFreedompayHostedPaymentPage(vendorID);
    }

    public Single<FreedomPaySessionTokenResponse> getFreedomPaySessionToken(String vendorID) {
        return mConcessionsService.getFreedomPaySessionToken(vendorID);
    }

    /**
     * @deprecated
     * Use #getBamboraConfiguration instead
     */
    @Deprecated
    public Single<Response<ResponseBody>> getBamboraHostedPaymentPage(String vendorID) {
        return mConcessionsService.getBamboraHostedPaymentPage(vendorID);
    }

    public Single<BamboraConfigurationResponse> getBamboraConfiguration(String vendorID) {
        return mConcessionsService.getBamboraConfiguration(vendorID);
    }

    public Single<AppetizeConfigurationResponse> getAppetizeConfiguration(String vendorID) {
        return mConcessionsService.getAppetizeConfiguration(vendorID);
    }

    public Single<Shift4PreauthorizeResponse> getShift4PreAuthorization(String vendorID) {
        return mConcessionsService.getShift4Preauthorization(vendorID);
    }

    public Single<BypassClientInformationResponse> getBypassClientInformation(String vendorID) {
        return mConcessionsService.getBypassClientInformation(vendorID);
    }

    public Single<GenericResponse> createPaymentMethod(String vendorID, PaymentMethodRequest paymentMethodRequest) {
        return mConcessionsService.createPaymentMethod(vendorID, paymentMethodRequest);
    }

    public Single<GenericResponse> deletePaymentMethod(String vendorID, String paymentMethodID) {
        return mConcessionsService.deletePaymentMethod(vendorID, paymentMethodID);
    }

    public Single<GenericResponse> updatePaymentMethod(String vendorID, String paymentMethodID, PaymentMethod paymentMethod) {
        return mConcessionsService.updatePaymentMethod(vendorID, paymentMethodID, paymentMethod);
    }

    public Single<GenericResponse> updateUserPushToken(String pushToken) {
        return mConcessionsService.updateUserPushToken(new PushToken(pushToken));
    }

    public Single<AuthorizeNETClientInfoResponse> getAuthorizeNETClientInfo(String vendorID) {
        return mConcessionsService.getAuthorizeNETClientInfo(vendorID);
    }

    public Single<UComTokenInformationResponse> getUComTokenInformation(String vendorID) {
        return mConcessionsService.getUComTokenInformation(vendorID);
    }

    public Single<YNZWalletClientInfoResponse> getYNZWalletClientInfo(String vendorID) {
        return mConcessionsService.getYNZWalletClientInfo(vendorID);
    }

    public Single<GenericResponse> submitOrderFeedback(String orderID, SubmitOrderFeedbackRequest submitOrderFeedbackRequest) {
        return mConcessionsService.submitOrderFeedback(orderID, submitOrderFeedbackRequest);
    }

    public Single<GenericResponse> updateLineItemDetails(String lineItemID, List<StringCustomization> stringCustomizations) {
        StringCustomizationsRequest stringCustomizationsRequest = new StringCustomizationsRequest(stringCustomizations);
        return mConcessionsService.updateLineItemDetails(lineItemID, stringCustomizationsRequest);
    }

    public Single<GenericResponse> updateLineItemDetails(String lineItemID, StringCustomizationsRequest stringCustomizationsRequest) {
        return mConcessionsService.updateLineItemDetails(lineItemID, stringCustomizationsRequest);
    }

    /**
     * Requests a new ticket, passing the SSO ticket along when one is given.
     */
    public Single<TicketResponse> getTicket(String uuid, String accessKey, String ssoTicket) {
        // An SSO ticket that is null or empty falls back to the three-argument request, so the
        // same method covers both sign-in paths. The extra parameters given at construction are
        // attached either way.
        TicketRequest request;
        if (!TextUtils.isEmpty(ssoTicket)) {
            request = new TicketRequest(uuid, accessKey, ticketExtraParameters, ssoTicket);
        } else {
            request = new TicketRequest(uuid, accessKey, ticketExtraParameters);
        }
        return mConcessionsService.getTicket(request);
    }

    public Single<Response<ResponseBody>> getOrderImage(String orderID) {
        return mConcessionsService.getOrderImage(orderID);
    }

    public String getBaseURL() {
        return this.mBaseURL;
    }

    /**
     * Reads the venue ID and ticket from ConcessionsCoreManager when called. The map is a
     * snapshot, so a ticket refreshed later by the interceptor does not reach a map built earlier.
     */
    public static Map<String, String> buildWebViewDefaultHeadersMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-BelraVel-Concessions-VenueID", ConcessionsCoreManager.getInstance().getVenueID());
        headers.put("X-BelraVel-Ticket", ConcessionsCoreManager.getInstance().getTicket());
        return headers;
    }

    private ConcessionsService generateConcessionsService(String BASE_URL) {
        // The interceptor is added as an application interceptor, so it runs once per call and may
        // call proceed a second time for the ticket retry. Reads may wait up to 60 seconds.
        mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(generateInterceptor())
                .followRedirects(false)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient)
                .build();
        return retrofit.create(ConcessionsService.class);
    }

    private Interceptor generateInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // header() replaces any same-named header already on the request, so these values
                // win over any set by the service method. The ticket and venue are read fresh for
                // each request.
                Request.Builder builder = chain.request().newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Accept", "*/*")
                        .header("X-BelraVel-Ticket", ConcessionsCoreManager.getInstance().getTicket())
                        .header("X-BelraVel-Concessions-VenueID", ConcessionsCoreManager.getInstance().getVenueID());
                // The token header is added only when ConcessionsCoreManager holds a non-null
                // token.
                String belravelToken = ConcessionsCoreManager.getInstance().getBelraVelToken();
                if (belravelToken != null) {
                    builder.header("X-BelraVel-Concessions-Token", belravelToken);
                }

                // addQueryParameter appends rather than replaces, so every request URL gets
                // os=Android and version set to VERSION in addition to its own parameters.
                okhttp3.HttpUrl.Builder httpUrlBuilder = chain.request().url().newBuilder()
                        .addQueryParameter("os", "Android")
                        .addQueryParameter("version", VERSION);
                okhttp3.HttpUrl httpUrl = httpUrlBuilder.build();
                Request.Builder requestBuilder = builder.url(httpUrl);

                Request request = requestBuilder.build();
                // The customizer runs after all built-in headers and parameters are set, so it
                // sees the final request and can override any of them. Its return value becomes
                // the request actually sent.
                if (ConcessionsCoreManager.getInstance().getRequestCustomizer() != null) {
                    request = ConcessionsCoreManager.getInstance().getRequestCustomizer().customizeRequest(request);
                }
                okhttp3.Response response = chain.proceed(request);

                // When the server asks for a ticket, refresh it and retry the request once
                if (response.code() == 401) {
                    // peekBody copies the body without consuming it, so when the 401 is not a
                    // ticket case the original response is returned with its body still readable.
                    AuthenticationRequiredResponse authenticationRequiredResponse = mGSON.fromJson(response.peekBody(Long.MAX_VALUE).string(), AuthenticationRequiredResponse.class);
                    if ("TICKET".equals(authenticationRequiredResponse.getRequiredAuthenticationType())) {
                        // Reads the ticket from the request actually sent, after any customizer
                        // changes, so the refresh can tell whether another thread has already
                        // replaced it.
                        String oldTicket = request.header("X-BelraVel-Ticket");
                        // Releases the first response before the chain is proceeded again for the
                        // retry.
                        response.close();
                        getTicket(oldTicket);
                        // Reuses the builder of the first attempt, which already has the URL with
                        // query parameters and the other headers. Only the ticket header is
                        // replaced with the value just stored, and the customizer runs again on
                        // the result. The response from this single retry is returned whatever its
                        // status.
                        Request newRequest = requestBuilder
                                .header("X-BelraVel-Ticket", ConcessionsCoreManager.getInstance().getTicket())
                                .build();
                        if (ConcessionsCoreManager.getInstance().getRequestCustomizer() != null) {
                            newRequest = ConcessionsCoreManager.getInstance().getRequestCustomizer().customizeRequest(newRequest);
                        }
                        response = chain.proceed(newRequest);
                    }
                }
                return response;
            }

            // Skips the refresh when another request has already replaced the old ticket
            private synchronized void getTicket(String oldTicket) throws IOException{
                if (TextUtils.isEmpty(ConcessionsCoreManager.getInstance().getTicket()) || ConcessionsCoreManager.getInstance().getTicket().equals(oldTicket)) {
                    TicketRequest ticketRequest;
                    // Uses the same SSO or non-SSO choice as the public getTicket, but takes the
                    // UUID, access key and SSO ticket from ConcessionsCoreManager.
                    if (!TextUtils.isEmpty(ConcessionsCoreManager.getInstance().getBelraVelSSOTicket())) {
                        ticketRequest = new TicketRequest(
                                ConcessionsCoreManager.getInstance().getUUID(),
                                ConcessionsCoreManager.getInstance().getAccessKey(),
                                ticketExtraParameters,
                                ConcessionsCoreManager.getInstance().getBelraVelSSOTicket());
                    } else {
                        ticketRequest = new TicketRequest(
                                ConcessionsCoreManager.getInstance().getUUID(),
                                ConcessionsCoreManager.getInstance().getAccessKey(),
                                ticketExtraParameters);
                    }
                    // Blocks the thread already running the original call until the ticket
                    // response arrives; this request itself passes through the interceptor. An
                    // error from blockingGet escapes intercept as an exception, so the original
                    // call fails instead of being retried.
                    TicketResponse ticketResponse = mConcessionsService.getTicket(ticketRequest).blockingGet();
                    // Storing the ticket in the shared singleton is what lets the retry, later
                    // requests, other threads' skipped refreshes and buildWebViewDefaultHeadersMap
                    // all pick up the new value.
                    ConcessionsCoreManager.getInstance().setTicket(ticketResponse.getTicket());
                }
            }

        };
    }

    /**
     * Hook read from ConcessionsCoreManager on every request. It receives the fully built request
     * and must return the one to send, and it is applied again to the retried request after a
     * ticket refresh.
     */
    public interface RequestCustomizer {
        Request customizeRequest(Request request);
    }
}
