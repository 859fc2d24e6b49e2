/*
 * Shows a cart summary bar with an item count, a subtotal or total, and a checkout area that
 * becomes active only when the cart holds orders. getCart picks the cart or cart-review request
 * and records the review flag. processCart runs the request off the main thread, receives the
 * result on the main thread and passes it to updateViewsWithCart, which fills in the texts and
 * colours. The last sum and venue are kept so resetTotalWithExtraAmount can redraw the figure
 * later. One disposable holds the pending request and is dropped when the view leaves its window.
 */
package com.belravel.concessions.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.Venue;
import com.belravel.concessions.core.data.model.response.CartResponse;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Locale;

public class CartView extends FrameLayout {

	/**
	 * Sum computed by the last getSubtotal call, before any extra amount;
	 * resetTotalWithExtraAmount adds to this value, not to the text on screen.
	 */
	private BigDecimal mSubtotal;
	/**
	 * Venue of the last successful response, used only for its price symbol in
	 * resetTotalWithExtraAmount.
	 */
	private Venue mVenue;
	private TextView mItemCountTextView;
	private TextView mItemCountItemsTextView;
	private TextView mOrderLabelTextView;
	private TextView mSubtotalTextView;
	private LinearLayout mCheckoutLinearLayout;
	private TextView mCheckoutLabelTextView;
	private OnCheckoutClickListener mOnCheckoutClickListener;
	private TextView mSubtotalLabelTextView;
	/**
	 * Optional receiver of each load outcome; when it is set, errors go to it instead of the
	 * built-in error dialog.
	 */
	private SingleObserver<CartResponse> mOnFinishedLoadingListener;
	/**
	 * Set by getCart and read later by getSubtotal when the response arrives, so it decides
	 * whether vendor totals or vendor subtotals are summed.
	 */
	private boolean mReview;
	
	/**
	 * Handle of the request in flight, if any; each processCart call replaces it.
	 */
	private Disposable mDisposable;
	
	public interface OnCheckoutClickListener {
		void onCheckoutClick();
	}
	
	public CartView(Context context) {
		this(context, null);
	}
	
	public CartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		addViews();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels a pending load so its callbacks do not touch the views or open a dialog after
		// the view is gone.
		if (mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
	}

	/**
	 * Must be set before a cart with orders loads, because the click handler is attached only
	 * inside updateViewsWithCart.
	 */
	public void setOnCheckoutClickListener(OnCheckoutClickListener onCheckoutClickListener) {
		mOnCheckoutClickListener = onCheckoutClickListener;
	}
	
	public void setOnFinishedLoadingListener(SingleObserver<CartResponse> onFinishedLoadingListener) {
		mOnFinishedLoadingListener = onFinishedLoadingListener;
	}
	
	/**
	 * Review mode labels the figure as a total and requests the cart review; otherwise it is a
	 * subtotal from the plain cart. The label changes at once, but the numbers change only when
	 * the request finishes.
	 */
	public void getCart(boolean review) {
		mReview = review;
		
		if (review) {
			mSubtotalLabelTextView.setText(getContext().getString(R.string.com_belravel_concessions_ui_cart_view_total));
			Single<CartResponse> cartReviewSingle = ConcessionsCoreManager.getInstance().getDataManager().getCartReview();
			processCart(cartReviewSingle);
		}
		else {
			mSubtotalLabelTextView.setText(getContext().getString(R.string.com_belravel_concessions_ui_cart_view_subtotal));
			Single<CartResponse> cartSingle = ConcessionsCoreManager.getInstance().getDataManager().getCart();
			processCart(cartSingle);
		}
	}
	
	/**
	 * Shows the last summed figure plus amount with the venue's price symbol and leaves mSubtotal
	 * unchanged, so repeated calls do not accumulate: a sum of 10.00 and an amount of 1.50 show
	 * 11.50. It needs a prior successful load, since mVenue and mSubtotal are set only then.
	 */
	public void resetTotalWithExtraAmount(BigDecimal amount) {
		mSubtotalTextView.setText(String.format(Locale.getDefault(), "%s%.02f", mVenue.getPriceSymbol(), mSubtotal.add(amount)));
	}
	
	private void processCart(Single<CartResponse> cartSingle) {
		// Drops the previous request first so a slower, older response cannot overwrite a newer
		// one.
		if (mDisposable != null && !mDisposable.isDisposed()) {
			mDisposable.dispose();
		}
		// The request runs on the IO scheduler and its result is observed on the main thread,
		// where the views may be changed.
		mDisposable = cartSingle
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableSingleObserver<CartResponse>() {
					@Override
					public void onSuccess(CartResponse cartResponse) {
						// Saved before the views are updated so later total resets use this
						// venue's symbol.
						mVenue = cartResponse.getVenue();
						updateViewsWithCart(cartResponse);
						
						if (mOnFinishedLoadingListener != null) {
							mOnFinishedLoadingListener.onSuccess(cartResponse);
						}
						
						// Releases this observer once its single value has been handled.
						dispose();
					}
					
					@Override
					public void onError(Throwable e) {
						// A failed load resets the bar to its empty, inactive state.
						updateViewsWithCart(null);
						
						if (mOnFinishedLoadingListener != null) {
							mOnFinishedLoadingListener.onError(e);
						}
						else {
							// The view reports the error itself only when no listener is set, in a
							// dialog whose OK button just closes it.
							new AlertDialog.Builder(getContext())
								.setTitle("Error")
								.setMessage(e.getMessage())
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.show();
						}
						
						dispose();
					}
				});
	}
	
	private void addViews() {
		// Inflated without a parent and then added, so the layout becomes the child of this
		// FrameLayout.
		View baseView = inflate(getContext(), R.layout.com_belravel_concessions_ui_view_cart, null);
		addView(baseView);
		
		mItemCountTextView = baseView.findViewById(R.id.item_count_label);
		mItemCountItemsTextView = baseView.findViewById(R.id.item_count_items_label);
		mOrderLabelTextView = baseView.findViewById(R.id.orders_label);
		mSubtotalTextView = baseView.findViewById(R.id.subtotal);
		mSubtotalLabelTextView = baseView.findViewById(R.id.subtotal_label);
		mCheckoutLinearLayout = baseView.findViewById(R.id.checkout);
		mCheckoutLabelTextView = baseView.findViewById(R.id.checkout_label);
		
		// Starts in the empty state: count 0, no amount, grey texts and no click action.
		updateViewsWithCart(null);
	}
	
	private void updateViewsWithCart(CartResponse cartResponse) {
		mItemCountTextView.setText(getNumberOfItems(cartResponse));
		
		if (cartResponse != null) {
			// getSubtotal also stores the sum in mSubtotal as a side effect.
			mSubtotalTextView.setText(getSubtotal(cartResponse));
		}
		else {
			mSubtotalTextView.setText(null);
		}
		
		// The bar is active only with at least one order; an empty or missing order list gets the
		// inactive look even though a response arrived.
		if (cartResponse != null && cartResponse.getOrders() != null && cartResponse.getOrders().size() > 0) {
			mOrderLabelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_black));
			mItemCountTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_black));
			mItemCountItemsTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_black));
			mSubtotalLabelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_black));
			mSubtotalTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_black));
			// Checkout colours come from the SDK's configured secondary colours rather than from
			// resources.
			mCheckoutLabelTextView.setTextColor(ConcessionsSDK.getInstance().getSecondaryTextColor());
			mCheckoutLinearLayout.setBackgroundColor(ConcessionsSDK.getInstance().getSecondaryColor());
			
			if (mOnCheckoutClickListener != null) {
				// The click listener is set on the whole cart view, not only on the checkout area.
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnCheckoutClickListener.onCheckoutClick();
					}
				});
			}
		}
		else {
			mOrderLabelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_grey));
			mItemCountTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_grey));
			mItemCountItemsTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_grey));
			mSubtotalLabelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_grey));
			mSubtotalTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_text_grey));
			mCheckoutLabelTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_cart_checkout_inactive_text));
			mCheckoutLinearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.com_belravel_concessions_ui_cart_checkout_inactive));
			
			// Removing the listener keeps an empty cart from starting checkout.
			setOnClickListener(null);
		}
	}
	
	/**
	 * Adds the quantity of every line item across all orders and vendor orders; a vendor order
	 * without a line-item list counts as zero. For example, quantities 2 and 3 in one vendor order
	 * and 1 in another give "6".
	 */
	private String getNumberOfItems(CartResponse cartResponse) {
		int count = 0;
		
		if (cartResponse != null && cartResponse.getOrders() != null) {
			for (Order order : cartResponse.getOrders()) {
				for (VendorOrder vendorOrder : order.getVendorOrders()) {
					if (vendorOrder.getLineItems() != null) {
						for (LineItem lineItem : vendorOrder.getLineItems()) {
							count += lineItem.getQuantity();
						}
					}
				}
			}
		}
		
		return Integer.toString(count);
	}
	
	/**
	 * In review mode it sums each vendor order's total, otherwise each subtotal, then formats the
	 * sum with the venue symbol and two decimals in the default locale. For example, subtotals
	 * 4.50 and 3.25 with symbol "$" give "$7.75", and a locale with comma decimals shows "$7,75".
	 */
	private String getSubtotal(CartResponse cartResponse) {
		BigDecimal total = BigDecimal.ZERO;
		
		if (cartResponse != null && cartResponse.getOrders() != null) {
			if (mReview) {
				for (Order order : cartResponse.getOrders()) {
					for (VendorOrder vendorOrder : order.getVendorOrders()) {
						total = total.add(vendorOrder.getTotal());
					}
				}
			}
			else {
				for (Order order : cartResponse.getOrders()) {
					for (VendorOrder vendorOrder : order.getVendorOrders()) {
						total = total.add(vendorOrder.getSubtotal());
					}
				}
			}
		}

		// Stored so resetTotalWithExtraAmount can add extras to this exact sum.
		mSubtotal = total;
		
		return String.format(Locale.getDefault(), "%s%.02f", cartResponse.getVenue().getPriceSymbol(), total);
	}
}
