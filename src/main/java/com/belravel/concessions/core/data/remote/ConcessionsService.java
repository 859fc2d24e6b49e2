/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from these
 * annotations, with bodies mapped to the Gson-annotated response classes alongside. Every method
 * returns an RxJava Single, so nothing is sent until subscription and each new subscription sends
 * the request again. The calls cover vendor browsing, the cart and checkout, past orders, the
 * user's profile and push settings, system login, and per-processor payment setup. Most write
 * calls answer with GenericResponse, and three return the raw body wrapped in Response instead of
 * a parsed object.
 */
package com.belravel.concessions.core.data.remote;

import com.belravel.concessions.core.data.model.PaymentMethod;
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

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The concessions API. Paths are relative to the configured base URL. The payment processors'
 * settings take the vendor (or order) as a query parameter, which may be left out.
 */
public interface ConcessionsService {

    /**
     * The TicketRequest body is converted to JSON before sending; this and authenticateWithSystem
     * are the only POSTs here that return a type other than GenericResponse.
     */
    @POST("ticket")
    Single<TicketResponse> getTicket(@Body TicketRequest ticketRequest);

    @GET("vendors")
    Single<VendorsResponse> getVendors();

    /**
     * vendorID is URL-encoded into the path, so a value like "a/b" is sent as "a%2Fb" and still
     * reaches this one route.
     */
    @GET("vendors/{vendorID}")
    Single<VendorResponse> getVendor(@Path("vendorID") String vendorID);

    /**
     * getVendor("default") builds this same URL, since the literal segment matches the placeholder
     * position.
     */
    @GET("vendors/default")
    Single<VendorResponse> getDefaultVendor();

    /**
     * As with getDefaultVendor, getMenuForVendor("default") would produce this same path.
     */
    @GET("vendors/default/menu")
    Single<MenuForVendorResponse> getDefaultMenu();

    @GET("vendors/{vendorID}/menu")
    Single<MenuForVendorResponse> getMenuForVendor(@Path("vendorID") String vendorID);

    /**
     * Cart reads share CartResponse with the order history calls, so the same parsing applies to
     * both.
     */
    @GET("cart")
    Single<CartResponse> getCart();

    @GET("cart/review")
    Single<CartResponse> getCartReview();

    @POST("cart/items")
    Single<GenericResponse> addItem(@Body AddItemsRequest addItemsRequest);

    @POST("cart/items/remove")
    Single<GenericResponse> removeItem(@Body RemoveItemsRequest removeItemsRequest);

    @POST("cart/scan")
    Single<GenericResponse> scanItems(@Body ScanItemsRequest scanItemsRequest);

    /**
     * Deletes by ID alone, with no body, so all the server receives is the path.
     */
    @DELETE("cart/orders/{orderID}")
    Single<GenericResponse> removeOrder(@Path("orderID") String orderID);

    @DELETE("cart/lineitems/{lineItemID}")
    Single<GenericResponse> removeLineItem(@Path("lineItemID") String lineItemID);

    /**
     * The line item ID goes in the path and the new customizations in the body.
     */
    @PUT("cart/lineitems/{lineItemID}")
    Single<GenericResponse> updateLineItemDetails(@Path("lineItemID") String lineItemID, @Body StringCustomizationsRequest stringCustomizationsRequest);

    /**
     * Applies a code under {vendorID} but removes it by {vendorOrderID}, so the caller must pass
     * the matching ID kind to each; the code in removeDiscountCode is a path segment and gets
     * encoded, e.g. "SAVE 10" becomes "SAVE%2010".
     */
    @POST("cart/vendororders/{vendorID}/discountcodes")
    Single<GenericResponse> applyDiscountCode(@Path("vendorID") String vendorID, @Body DiscountCodesRequest discountCodesRequest);

    @DELETE("cart/vendororders/{vendorOrderID}/discountcodes/{discountCode}")
    Single<GenericResponse> removeDiscountCode(@Path("vendorOrderID") String vendorOrderID, @Path("discountCode") String discountCode);

    /**
     * The order is submitted per vendor ID, with payment and other details in the
     * SubmitOrderRequest body.
     */
    @POST("cart/vendororders/{vendorID}/submit")
    Single<GenericResponse> submitOrder(@Path("vendorID") String vendorID, @Body SubmitOrderRequest submitOrderRequest);

    /**
     * showAll is a primitive boolean, so it is always sent, as "true" or "false", and cannot be
     * omitted here.
     */
    @GET("orders/count")
    Single<OrderCountResponse> getOrderCount(@Query("showAll") boolean showAll);

    /**
     * Two overloads hit the same path: this one sends no showAll query, while the next always
     * sends it.
     */
    @GET("orders")
    Single<CartResponse> getPastOrders();

    @GET("orders")
    Single<CartResponse> getPastOrders(@Query("showAll") boolean showAll);

    @GET("orders/{orderID}")
    Single<CartResponse> getOrderDetail(@Path("orderID") String orderID);

    /**
     * Response<ResponseBody> skips conversion and keeps status and headers; a non-2xx status
     * arrives as a value, not an error, and the body must be closed after reading to release the
     * connection.
     */
    @GET("orders/{orderID}/image")
    Single<Response<ResponseBody>> getOrderImage(@Path("orderID") String orderID);

    @POST("orders/{orderID}/cancel")
    Single<GenericResponse> cancelOrder(@Path("orderID") String orderID);

    /**
     * reorderOrder and reorderVendorOrder both take a parameter named orderID but post under
     * orders/ and vendororders/ respectively, so the ID must belong to the matching level.
     */
    @POST("orders/{orderID}/reorder")
    Single<GenericResponse> reorderOrder(@Path("orderID") String orderID);

    @POST("vendororders/{orderID}/reorder")
    Single<GenericResponse> reorderVendorOrder(@Path("orderID") String orderID);

    @POST("orders/{orderID}/feedback")
    Single<GenericResponse> submitOrderFeedback(@Path("orderID") String orderID, @Body SubmitOrderFeedbackRequest submitOrderFeedbackRequest);

    @GET("user/profile")
    Single<UserProfileResponse> getUserProfile();

    /**
     * The UserProfile model itself is the body, so whatever Gson writes from it is what the server
     * receives.
     */
    @PUT("user/profile")
    Single<GenericResponse> updateUserProfile(@Body UserProfile userProfile);

    @PUT("user/pushtoken")
    Single<GenericResponse> updateUserPushToken(@Body PushToken pushToken);

    /**
     * Subscribe and unsubscribe share one path and differ only by method, POST versus DELETE.
     */
    @POST("user/push/categories/{categoryID}")
    Single<GenericResponse> subscribeToPushCategory(@Path("categoryID") String categoryID);

    @DELETE("user/push/categories/{categoryID}")
    Single<GenericResponse> unsubscribeFromPushCategory(@Path("categoryID") String categoryID);

    @PUT("user/location/{venueLocationID}")
    Single<GenericResponse> updateUserDefaultLocation(@Path("venueLocationID") String venueLocationID);

    @GET("venue/locations")
    Single<VenueLocationsResponse> getVenueLocations();

    @GET("systems/unauthenticated")
    Single<UnauthenticatedSystemsResponse> getUnauthenticatedSystems();

    /**
     * Takes the same uniqueID that authenticateWithSystem places in its path.
     */
    @GET("systems/unauthenticated/{uniqueID}")
    Single<UnauthenticatedSystemResponse> getUnauthenticatedSystem(@Path("uniqueID") String uniqueID);

    @POST("systems/{uniqueID}/authenticate")
    Single<AuthenticateWithSystemResponse> authenticateWithSystem(@Path("uniqueID") String uniqueID, @Body AuthenticateWithSystemRequest authenticateWithSystemRequest);

    @GET("vendors/{vendorID}/paymentmethods/tokens")
    Single<PaymentMethodsResponse> getPaymentMethodTokens(@Path("vendorID") String vendorID);

    /**
     * Adds a type query that Retrofit leaves off the URL when it is null, returning the same
     * response shape as getPaymentMethodTokens.
     */
    @GET("vendors/{vendorID}/paymentmethods")
    Single<PaymentMethodsResponse> getPaymentMethods(@Path("vendorID") String vendorID, @Query("type") String paymentMethodType);

    /**
     * Create sends the PaymentMethodRequest wrapper, while update sends the PaymentMethod model
     * directly; both live under the same vendor path.
     */
    @POST("vendors/{vendorID}/paymentmethods")
    Single<GenericResponse> createPaymentMethod(@Path("vendorID") String vendorID, @Body PaymentMethodRequest paymentMethodRequest);

    @DELETE("vendors/{vendorID}/paymentmethods/{paymentMethodID}")
    Single<GenericResponse> deletePaymentMethod(@Path("vendorID") String vendorID, @Path("paymentMethodID") String paymentMethodID);

    @PUT("vendors/{vendorID}/paymentmethods/{paymentMethodID}")
    Single<GenericResponse> updatePaymentMethod(@Path("vendorID") String vendorID, @Path("paymentMethodID") String paymentMethodID, @Body PaymentMethod paymentMethod);

    /**
     * These two calls take no vendorID, unlike every processor call that follows.
     */
    @GET("braintree/paymentmethods/count")
    Single<NumberOfPaymentMethodsResponse> getBraintreeNumberOfPaymentMethods();

    @GET("braintree/clienttoken")
    Single<ClientTokenResponse> getBraintreeClientToken();

    @GET("braintree/tokenizationkey")
    Single<TokenizationKeyResponse> getBraintreeTokenizationKey(@Query("vendorID") String vendorID);

    /**
     * Like getOrderImage, the hosted page comes back unconverted with status intact, and its body
     * must be closed after reading.
     */
    @GET("freedompay/hostedpaymentpage")
    Single<Response<ResponseBody>> getFreedompayHostedPaymentPage(@Query("vendorID") String vendorID);

    @GET("freedompay/sessiontoken")
    Single<FreedomPaySessionTokenResponse> getFreedomPaySessionToken(@Query("vendorID") String vendorID);

    /**
     * Same raw Response handling as getFreedompayHostedPaymentPage.
     */
    @GET("bambora/hostedpaymentpage")
    Single<Response<ResponseBody>> getBamboraHostedPaymentPage(@Query("vendorID") String vendorID);

    @GET("bambora/configuration")
    Single<BamboraConfigurationResponse> getBamboraConfiguration(@Query("vendorID") String vendorID);

    @GET("appetize/configuration")
    Single<AppetizeConfigurationResponse> getAppetizeConfiguration(@Query("vendorID") String vendorID);

    /**
     * Returns both a URL and an access block, read through Shift4PreauthorizeResponse.
     */
    @GET("shift4/preauthorization")
    Single<Shift4PreauthorizeResponse> getShift4Preauthorization(@Query("vendorID") String vendorID);

    @GET("bypass/clientinformation")
    Single<BypassClientInformationResponse> getBypassClientInformation(@Query("vendorID") String vendorID);

    @GET("authorizenet/clientinfo")
    Single<AuthorizeNETClientInfoResponse> getAuthorizeNETClientInfo(@Query("vendorID") String vendorID);

    /**
     * The five returned strings are each null if absent, so callers check each one they use.
     */
    @GET("ucom/tokeninformation")
    Single<UComTokenInformationResponse> getUComTokenInformation(@Query("vendorID") String vendorID);

    @GET("ynzwallet/clientinfo")
    Single<YNZWalletClientInfoResponse> getYNZWalletClientInfo(@Query("vendorID") String vendorID);
}
