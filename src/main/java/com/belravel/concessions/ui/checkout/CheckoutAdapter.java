/*
 * Turns one Order into a flat list of rows and shows them in a RecyclerView. For each vendor
 * order, setOrder appends a VendorOrder header, its LineItems, one android.util.Pair per discount
 * code, a Subtotal StringPair, its PriceBreakdowns and a Total StringPair, in that order.
 * getItemViewType maps each object's class to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the row back and hands it to that holder's bind. The
 * holders read the outer adapter's mContext, mPriceSymbol, mOrder and listeners, so the adapter
 * must be attached to its RecyclerView before any holder is created. Delete taps go to the two
 * listeners, and vendor action taps start other activities.
 */
package com.belravel.concessions.ui.checkout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.LineItemStringCustomization;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PriceBreakdown;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.VendorOrderAction;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.feedback.FeedbackActivity;
import com.belravel.concessions.ui.menu.MenuActivity;
import com.belravel.concessions.ui.scanning.ScanItemsActivity;
import com.belravel.concessions.ui.web.WebActivity;
import com.belravel.concessions.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class CheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four view type values only need to differ from each other and from 0, since RecyclerView
     * only compares them; 0 is what getItemViewType returns for an unrecognised row.
     */
    private static final int LINE_ITEM_VIEW_TYPE = 1301;
    private static final int BREAKDOWN_VIEW_TYPE = 1542;
    private static final int VENDOR_VIEW_TYPE = 32;
    private static final int DISCOUNT_CODE_VIEW_TYPE = 1566;

    private static final String SUBTOTAL = "Subtotal";
    private static final String TOTAL = "Total";

    private Context mContext;
    private Order mOrder;
    private List<Object> mItems;
    /**
     * Stays "$" until setOrder finds a first vendor order, whose venue symbol is then used for
     * every price in every vendor section.
     */
    private String mPriceSymbol = "$";
    private OnItemClickListener<LineItem> mOnItemClickListener;
    private OnDiscountCodeRemoveListener mOnDiscountCodeRemoveListener;
    /**
     * Returned by getItemCount, so it stays 0 until setOrder runs and the list is never read while
     * mItems is still null.
     */
    private int mItemCount = 0;
    private Page mPage;

    public CheckoutAdapter(Page page) {
        mPage = page;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Holders later use this context to convert dips, build buttons, resolve resources and
        // start activities, which is why attachment has to happen before the first
        // onCreateViewHolder.
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // Each case inflates without attaching to the parent, as RecyclerView adds the row
            // view itself.
            case VENDOR_VIEW_TYPE:
                View vendorOrderDetailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_item_past_order_detail_vendor, parent, false);
                return new VendorViewHolder(vendorOrderDetailView);

            case LINE_ITEM_VIEW_TYPE:
                View lineItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_item_checkout_detail_item, parent, false);
                return new LineItemViewHolder(lineItemView);

            case BREAKDOWN_VIEW_TYPE:
                View breakdownItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_item_checkout_breakdown, parent, false);
                return new BreakdownViewHolder(breakdownItemView);

            case DISCOUNT_CODE_VIEW_TYPE:
                View discountCodeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_item_checkout_discount_code_item, parent, false);
                return new DiscountCodeViewHolder(discountCodeView);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VENDOR_VIEW_TYPE:
                VendorViewHolder vendorViewHolder = (VendorViewHolder) holder;
                VendorOrder vendorOrder = (VendorOrder) mItems.get(position);
                // Header rows are the VendorOrder objects that start each vendor section.
                vendorViewHolder.bind(vendorOrder, mOrder.isActive());
                break;

            case LINE_ITEM_VIEW_TYPE:
                LineItemViewHolder lineItemViewHolder = (LineItemViewHolder) holder;
                LineItem lineItem = (LineItem) mItems.get(position);
                lineItemViewHolder.bind(lineItem);
                break;

            case BREAKDOWN_VIEW_TYPE:
                BreakdownViewHolder breakdownViewHolder = (BreakdownViewHolder) holder;
                Object object = mItems.get(position);
                StringPair stringPair;
                // Subtotal and Total rows arrive as StringPair already formatted in setOrder, so
                // they are bound as they are.
                if (object instanceof StringPair) {
                    stringPair = (StringPair) object;
                    breakdownViewHolder.bind(stringPair);
                    break;
                }
                PriceBreakdown priceBreakdown = (PriceBreakdown) object;
                // A PriceBreakdown is formatted when it is bound, for example "$" and 3.5 give
                // "$3.50"; Locale.getDefault() can change the decimal separator, for example to a
                // comma.
                stringPair = new StringPair(priceBreakdown.getName(), String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, priceBreakdown.getPrice()));
                breakdownViewHolder.bind(stringPair);
                break;

            case DISCOUNT_CODE_VIEW_TYPE:
                DiscountCodeViewHolder discountCodeViewHolder = (DiscountCodeViewHolder) holder;
                // The cast holds because the only Pair rows are the ones setOrder builds from a
                // vendor order UUID and a discount code.
                Pair<String, String> discountPair = (Pair<String, String>) mItems.get(position);
                discountCodeViewHolder.bind(discountPair);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // StringPair is not a subclass of android.util.Pair, so the Pair test sends only discount
        // rows to DISCOUNT_CODE_VIEW_TYPE.
        Object object = mItems.get(position);
        if (object instanceof VendorOrder) {
            return VENDOR_VIEW_TYPE;
        } else if (object instanceof LineItem) {
            return LINE_ITEM_VIEW_TYPE;
        } else if (object instanceof Pair) {
            return DISCOUNT_CODE_VIEW_TYPE;
        } else if (object instanceof StringPair || object instanceof PriceBreakdown) {
            return BREAKDOWN_VIEW_TYPE;
        } else {
            return 0;
        }
    }

    void setOnItemClickListener(OnItemClickListener<LineItem> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnDiscountCodeRemoveListener(OnDiscountCodeRemoveListener onDiscountCodeRemoveListener) {
        mOnDiscountCodeRemoveListener = onDiscountCodeRemoveListener;
    }

    void setOrder(Order order) {
        mOrder = order;
        if(mOrder.getVendorOrders() != null && !mOrder.getVendorOrders().isEmpty()) {
            // The symbol comes from the first vendor order's venue; if there are no vendor orders
            // the previous symbol is kept.
            mPriceSymbol = mOrder.getVendorOrders().get(0).getVenue().getPriceSymbol();
        }

        // A new list replaces the old one on each call, so calling setOrder again shows the new
        // order and does not append to the old rows.
        mItems = new ArrayList<>();
        for (VendorOrder vo : order.getVendorOrders()) {
            mItems.add(vo);

            if (vo.getLineItems() != null)
                mItems.addAll(vo.getLineItems());

            if (vo.getDiscountCodes() != null) {
                for (String s : vo.getDiscountCodes()) {
                    Pair<String, String> pair = new Pair<>(vo.getUUID(), s);
                    mItems.add(pair);
                }
            }

            // Subtotal and Total text is formatted once here with the price symbol, for example
            // "Subtotal" with "$12.00".
            mItems.add(new StringPair(SUBTOTAL, String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, vo.getSubtotal())));

            if (vo.getPriceBreakdowns() != null) {
                mItems.addAll(vo.getPriceBreakdowns());
            }

            mItems.add(new StringPair(TOTAL, String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, vo.getTotal())));
        }

        //Additional count for headers, subtotals and totals
        mItemCount = mOrder.getVendorOrders().size();
        // The count mirrors the list built above: one header per vendor plus line items, discount
        // codes, subtotal and total, and breakdowns. For one vendor with 3 line items, 1 code and
        // 2 breakdowns it is 1 + (3 + 1 + 2) + 2 = 9, the same as the 9 rows added to mItems.
        for (final VendorOrder vendorOrder : mOrder.getVendorOrders()) {
            if(vendorOrder.getDiscountCodes() != null){
                mItemCount += (vendorOrder.getLineItems() != null ? vendorOrder.getLineItems().size() : 0) + vendorOrder.getDiscountCodes().size() + 2;
            }else{
                mItemCount += (vendorOrder.getLineItems() != null ? vendorOrder.getLineItems().size() : 0) + 2;
            }
            if (vendorOrder.getPriceBreakdowns() != null) {
                mItemCount += vendorOrder.getPriceBreakdowns().size();
            }
        }

        // The whole list was replaced, so every row is refreshed rather than any single position.
        notifyDataSetChanged();
    }

    private class VendorViewHolder extends RecyclerView.ViewHolder {
        private TextView mVendorLocationTextView;
        private TextView mVendorNameTextView;
        private Button mOrderAgainButton;
        private LinearLayout actionButtonsContainer;

        VendorViewHolder(@NonNull View itemView) {
            super(itemView);
            mVendorLocationTextView = itemView.findViewById(R.id.vendor_location);
            mVendorNameTextView = itemView.findViewById(R.id.vendor_name);
            // The line below casts the button's current background to GradientDrawable and gives
            // it a 1dp stroke in the SDK primary color, which needs mContext to be set already.
            mOrderAgainButton = itemView.findViewById(R.id.order_again);
            ((GradientDrawable) mOrderAgainButton.getBackground().getCurrent()).setStroke(UIUtils.convertDip2Pixels(mContext, 1), ConcessionsSDK.getInstance().getPrimaryColor());
            mOrderAgainButton.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());

            actionButtonsContainer = itemView.findViewById(R.id.action_button_row);
        }

        void bind(final VendorOrder vendorOrder, final boolean isOrderActive) {
            mVendorNameTextView.setText(vendorOrder.getVendor().getName());
            // A multi-line location is shown on one line, so "Section 101\nLevel 2" becomes
            // "Section 101, Level 2"; an empty or null location hides the view.
            if(!TextUtils.isEmpty(vendorOrder.getVendor().getLocation())) {
                mVendorLocationTextView.setText(vendorOrder.getVendor().getLocation().replace("\n", ", "));
                mVendorLocationTextView.setVisibility(View.VISIBLE);
            } else {
                mVendorLocationTextView.setVisibility(View.GONE);
            }

            // The button and the row are both shown or hidden in each branch, because a recycled
            // holder may still show the layout from another vendor order.
            if(vendorOrder.getActions() != null && vendorOrder.getActions().size() == 1) {
                // A single action simply goes into the Order Again (order-from-this-vendor-again) button
                actionButtonsContainer.setVisibility(View.GONE);
                mOrderAgainButton.setVisibility(View.VISIBLE);
                mOrderAgainButton.setText(vendorOrder.getAction().getTitle());
                mOrderAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Run the vendor order's only action
                        clickedActionButton(vendorOrder, vendorOrder.getActions().get(0));
                    }
                });

            } else if(vendorOrder.getActions() != null && vendorOrder.getActions().size() > 1) {
                // Several actions go into a row of action buttons
                actionButtonsContainer.setVisibility(View.VISIBLE);
                // Hide the old-style Order Again button being replaced by these buttons
                mOrderAgainButton.setVisibility(View.GONE);
                // Recycled holders keep buttons from their last bind, so the row is cleared before
                // new buttons are added; without this the buttons would pile up.
                actionButtonsContainer.removeAllViews();
                for(final VendorOrderAction action : vendorOrder.getActions()) {
                    // Add a visible action button whose label is governed by the action description.
                    // All actions are formatted identically
                    Button actionButton = new Button(mContext);
                    actionButton.setText(action.getTitle());
                    actionButton.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());
                    actionButton.setAllCaps(false);
                    actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    actionButton.setPadding(UIUtils.convertDip2Pixels(mContext, 10), 0, UIUtils.convertDip2Pixels(mContext, 10), 0);
                    // Weight 1 with wrap-content width makes the buttons share the row's width;
                    // their height comes from the shared button height dimension.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) mContext.getResources().getDimension(R.dimen.com_belravel_concessions_ui_button_height), 1);
                    actionButton.setLayoutParams(params);
                    // Each button gets its own drawable from the border background resource, which
                    // is then given a 1dp stroke in the primary color.
                    GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.com_belravel_concessions_ui_button_with_border_background);
                    shape.setStroke(UIUtils.convertDip2Pixels(mContext, 1), ConcessionsSDK.getInstance().getPrimaryColor());
                    actionButton.setBackground(shape);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickedActionButton(vendorOrder, action);
                        }
                    });
                    actionButtonsContainer.addView(actionButton);
                }
            } else {
                // If no actions, hide the Order Again button
                mOrderAgainButton.setVisibility(View.GONE);
                actionButtonsContainer.setVisibility(View.GONE);
            }

            // The background is set on every bind, whether or not the order is active.
            itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.com_belravel_concessions_ui_menu_item_active));

        }

        /**
         * Picks the screen to open by comparing the action's type string with each enum constant's
         * toString(); a type that matches none of the four does nothing. Feedback logs no
         * analytics and passes the whole order's UUID, while the others pass a vendor order UUID
         * or its vendor's UUID.
         */
        private void clickedActionButton(final VendorOrder vendorOrder, final VendorOrderAction action) {

            // Menu-editing action for the vendor order.
            if (VendorOrderAction.Type.VIEW_MENU.toString().equals(action.getType())) {
                AnalyticsManager.performAction(new Actions.EditVendorOrderAction(vendorOrder), mPage);
                mContext.startActivity(MenuActivity.buildIntent(mContext, vendorOrder.getVendor().getUUID()));
            } else if (VendorOrderAction.Type.VENDOR_ORDER_WEBPAGE.toString().equals(action.getType())) {
                AnalyticsManager.performAction(new Actions.VendorOrderViewWebpageAction(vendorOrder), mPage);
                mContext.startActivity(WebActivity.buildIntent(mContext, vendorOrder.getUUID()));
            } else if (VendorOrderAction.Type.ORDER_FEEDBACK.toString().equals(action.getType())) {
                mContext.startActivity(FeedbackActivity.buildIntent(mContext, mOrder.getUUID()));
            } else if (VendorOrderAction.Type.SCAN_ITEMS.toString().equals(action.getType())) {
                AnalyticsManager.performAction(new Actions.ScanItemsVendorOrderAction(vendorOrder), mPage);
                mContext.startActivity(ScanItemsActivity.buildIntent(mContext, vendorOrder.getVendor().getUUID()));
            }
        }

    }

    private class LineItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mDeleteImageView;
        private TextView mOrderPriceTextView;
        private TextView mOrderNameTextView;
        private TextView mOrderDescriptionTextView;

        LineItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeleteImageView = itemView.findViewById(R.id.delete);
            mOrderPriceTextView = itemView.findViewById(R.id.order_price);
            mOrderNameTextView = itemView.findViewById(R.id.order_name);
            mOrderDescriptionTextView = itemView.findViewById(R.id.order_description);
        }

        /**
         * The delete listener is rebuilt on every bind so that it captures the line item now
         * shown; with no listener set, the tap is ignored.
         */
        void bind(final LineItem lineItem) {
            mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(lineItem);
                    }
                }
            });
            // The line item's total is shown with the shared price symbol and two decimals.
            mOrderPriceTextView.setText(String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, lineItem.getTotal()));
            mOrderNameTextView.setText(lineItem.getProduct().getName());

            // Hidden first because a recycled holder may still show the description of an earlier
            // item.
            mOrderDescriptionTextView.setVisibility(View.GONE);
            StringBuilder optionBuilder = new StringBuilder();
            if (lineItem.getStringCustomizations() != null) {
                for (LineItemStringCustomization customization : lineItem.getStringCustomizations()) {
                    optionBuilder.append(customization.getValue());
                    optionBuilder.append(", ");
                }
            }
            if (lineItem.getChildItems() != null) {
                for (LineItem cli : lineItem.getChildItems()) {
                    optionBuilder.append(cli.getProduct().getName()).append(", ");
                }
            }
            String optionString = optionBuilder.toString();
            // Each entry adds ", ", so length over 1 means at least one entry, and the last
            // separator is cut off: customization "Large" and child item "Fries" give "Large,
            // Fries, ", shown as "Large, Fries".
            if (optionString.length() > 1) {
                mOrderDescriptionTextView.setText(optionString.substring(0, optionString.length() - 2));
                mOrderDescriptionTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class BreakdownViewHolder extends RecyclerView.ViewHolder {
        private TextView mKeyTextView;
        private TextView mValueTextView;

        BreakdownViewHolder(@NonNull View itemView) {
            super(itemView);
            mKeyTextView = itemView.findViewById(R.id.key);
            mValueTextView = itemView.findViewById(R.id.value);
        }

        void bind(StringPair stringPair) {
            mKeyTextView.setText(stringPair.getKey());
            mValueTextView.setText(stringPair.getValue());
            // Only a row whose key equals "Total" is bold; other rows are set back to the default
            // typeface because a recycled holder may have shown a Total row.
            if (TOTAL.equals(stringPair.getKey())) {
                mKeyTextView.setTypeface(Typeface.DEFAULT_BOLD);
                mValueTextView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mKeyTextView.setTypeface(Typeface.DEFAULT);
                mValueTextView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    private class DiscountCodeViewHolder extends RecyclerView.ViewHolder {
        private ImageView mDeleteImageView;
        private TextView mOrderNameTextView;

        DiscountCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeleteImageView = itemView.findViewById(R.id.delete);
            mOrderNameTextView = itemView.findViewById(R.id.order_name);
        }

        void bind(final Pair<String, String> pair) {
            mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The remove listener gets the vendor order UUID and the discount code, in
                    // that order, so the caller knows which vendor order the code belongs to.
                    if (mOnDiscountCodeRemoveListener != null)
                        mOnDiscountCodeRemoveListener.onDiscountCodeRemove(pair.first, pair.second);
                }
            });
            // The code is shown in the label, for example "Discount (SAVE10)".
            mOrderNameTextView.setText(String.format(Locale.getDefault(), "Discount (%s)", pair.second));
        }
    }

    /**
     * Holds a label and an already formatted value for subtotal and total rows; it is kept
     * separate from android.util.Pair so that getItemViewType sends these rows to the breakdown
     * layout and not the discount layout.
     */
    private class StringPair {

        private String mKey;
        private String mValue;

        StringPair(String key, String value) {
            mKey = key;
            mValue = value;
        }

        String getKey() {
            return mKey;
        }

        String getValue() {
            return mValue;
        }
    }

}
