/*
 * Turns one Order into a flat, mixed list of rows for a RecyclerView: for each vendor order, a
 * vendor header, its line items, a Subtotal row, its price breakdowns and a Total row. setOrder
 * builds that list and a matching row count; getItemViewType maps each row's class to one of three
 * view holders. The holders use mContext, which is taken from the RecyclerView when the adapter is
 * attached. The vendor header draws its action buttons and sends each click either to an activity
 * launch or, for a reorder, back to the listener set by the hosting screen.
 */
package com.belravel.concessions.ui.orders;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.LineItem;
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

/**
 * Displays past order details in a {@link RecyclerView}
 */
class PastOrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids only need to differ from one another and from 0, which getItemViewType returns
     * for an unknown row class.
     */
    private static final int VENDOR_VIEW_TYPE = 32;
    private static final int LINE_ITEM_VIEW_TYPE = 1301;
    private static final int BREAKDOWN_VIEW_TYPE = 1542;

    /**
     * Labels of the pre-built subtotal and total rows; BreakdownViewHolder compares against TOTAL
     * to bold the total row.
     */
    private static final String SUBTOTAL = "Subtotal";
    private static final String TOTAL = "Total";

    private Context mContext;
    private Page mPage;
    private Order mOrder;
    /**
     * Used until setOrder reads the venue's symbol, and kept when a later order has no vendor
     * orders.
     */
    private String mPriceSymbol = "$";
    /**
     * Holds VendorOrder, LineItem, StringPair and PriceBreakdown rows in display order; it stays
     * null until setOrder runs.
     */
    private List<Object> mItems;
    /**
     * Starts at 0 so the RecyclerView asks for no rows, and never indexes the null mItems, before
     * setOrder runs.
     */
    private int mItemCount = 0;
    private OnItemClickListener<VendorOrder> mOnItemClickListener;

    public PastOrderDetailsAdapter(Page page) {
        mPage = page;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The context is stored here because the view holders build buttons, drawables and intents
        // with it.
        mContext = recyclerView.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VENDOR_VIEW_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.com_belravel_concessions_ui_item_past_order_detail_vendor, parent, false);
                viewHolder = new VendorViewHolder(view);
                break;

            case LINE_ITEM_VIEW_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.com_belravel_concessions_ui_item_past_order_detail_item, parent, false);
                viewHolder = new LineItemViewHolder(view);
                break;

            case BREAKDOWN_VIEW_TYPE:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.com_belravel_concessions_ui_item_past_order_detail_breakdown, parent, false);
                viewHolder = new BreakdownViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VENDOR_VIEW_TYPE:
                VendorViewHolder vendorViewHolder = (VendorViewHolder) holder;
                // The vendor row also gets the order's active flag.
                vendorViewHolder.bind((VendorOrder) mItems.get(position), mOrder.isActive());
                break;

            case LINE_ITEM_VIEW_TYPE:
                LineItemViewHolder lineItemViewHolder = (LineItemViewHolder) holder;
                lineItemViewHolder.bind((LineItem) mItems.get(position));
                break;

            case BREAKDOWN_VIEW_TYPE:
                BreakdownViewHolder breakdownViewHolder = (BreakdownViewHolder) holder;
                // Breakdown rows are either pre-built StringPairs (subtotal and total) or
                // PriceBreakdowns, which are formatted here the same way as the other prices.
                Object o = mItems.get(position);
                if (o instanceof StringPair) {
                    StringPair stringPair = (StringPair) o;
                    breakdownViewHolder.bind(stringPair);
                } else {
                    PriceBreakdown priceBreakdown = (PriceBreakdown) o;
                    StringPair stringPair =
                            new StringPair(priceBreakdown.getName(),
                                    String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, priceBreakdown.getPrice()));
                    breakdownViewHolder.bind(stringPair);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's class decides its layout; any other class gives 0.
        Object o = mItems.get(position);
        if (o instanceof VendorOrder) {
            return VENDOR_VIEW_TYPE;
        } else if (o instanceof LineItem) {
            return LINE_ITEM_VIEW_TYPE;
        } else if (o instanceof StringPair || o instanceof PriceBreakdown) {
            return BREAKDOWN_VIEW_TYPE;
        }

        return 0;
    }

    void setOnItemClickListener(OnItemClickListener<VendorOrder> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Sets the past {@link Order} to be displayed
     *
     * @param order The past {@link Order}
     */
    void setOrder(Order order) {
        mOrder = order;

        if (order.getVendorOrders() != null) {
            // The first vendor order's venue supplies the currency symbol for every row in the
            // list.
            mPriceSymbol = order.getVendorOrders().get(0).getVenue().getPriceSymbol();
        }

        mItems = new ArrayList<>();

        // With no vendor orders, the list is cleared to zero rows.
        if (order.getVendorOrders() == null) {
            mItemCount = 0;
            notifyDataSetChanged();
            return;
        }

        for (VendorOrder vendorOrder : order.getVendorOrders()) {
            mItems.add(vendorOrder);
            if (vendorOrder.getLineItems() != null) {
                mItems.addAll(vendorOrder.getLineItems());
            }
            // Subtotal and total are formatted once, here, as fixed label/value pairs; for
            // example, a subtotal of 12 with symbol "$" becomes the row ("Subtotal", "$12.00").
            StringPair subtotal = new StringPair(SUBTOTAL, String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, vendorOrder.getSubtotal()));
            mItems.add(subtotal);

            if (vendorOrder.getPriceBreakdowns() != null) {
                mItems.addAll(vendorOrder.getPriceBreakdowns());
            }
            StringPair total = new StringPair(TOTAL, String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, vendorOrder.getTotal()));
            mItems.add(total);
        }

        // The count is rebuilt from the same lists as mItems: one vendor row, its line items, its
        // breakdowns, plus 2 for the subtotal and total rows. For example, vendor orders with 3
        // items and 1 breakdown, and with 1 item and none, give 2 + (3 + 1 + 2) + (1 + 0 + 2) =
        // 11, the length of mItems.
        mItemCount = mOrder.getVendorOrders().size();
        for (VendorOrder vendorOrder : mOrder.getVendorOrders()) {
            if (vendorOrder.getLineItems() != null) {
                mItemCount += vendorOrder.getLineItems().size();
            }
            if (vendorOrder.getPriceBreakdowns() != null) {
                mItemCount += vendorOrder.getPriceBreakdowns().size();
            }
            mItemCount += 2;
        }

        notifyDataSetChanged();
    }

    private class VendorViewHolder extends RecyclerView.ViewHolder {
        private TextView mVendorLocationTextView;
        private TextView mVendorNameTextView;
        private Button mOrderAgainButton;
        private LinearLayout actionButtonsContainer;

        VendorViewHolder(View view) {
            super(view);

            mVendorLocationTextView = view.findViewById(R.id.vendor_location);
            mVendorNameTextView = view.findViewById(R.id.vendor_name);

            mOrderAgainButton = view.findViewById(R.id.order_again);
            // The button background's current drawable is cast to GradientDrawable and restroked
            // in the SDK primary colour, 1dp wide. mContext is already set, because holders are
            // created only after the adapter is attached.
            GradientDrawable drawable = (GradientDrawable) mOrderAgainButton.getBackground().getCurrent();
            drawable.setStroke(UIUtils.convertDip2Pixels(mContext, 1), ConcessionsSDK.getInstance().getPrimaryColor());
            mOrderAgainButton.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());

            actionButtonsContainer = view.findViewById(R.id.action_button_row);
        }

        /**
         * Binds a past {@link VendorOrder} to the ViewHolder
         *
         * @param vendorOrder The past {@link VendorOrder} to bind
         * @param active true if the order is active, false if historical
         */
        void bind(final VendorOrder vendorOrder, boolean active) {
            // The external ID, when present, is added to the vendor name as "Name (Order ID)".
            if (vendorOrder.getExternalID() != null) {
                mVendorNameTextView.setText(String.format(Locale.getDefault(), "%s (Order %s)", vendorOrder.getVendor().getName(), vendorOrder.getExternalID()));
            } else {
                mVendorNameTextView.setText(String.format(Locale.getDefault(), "%s", vendorOrder.getVendor().getName()));
            }
            if (!TextUtils.isEmpty(vendorOrder.getVendor().getLocation())) {
                // A location spanning several lines is shown on one line, with each newline
                // replaced by ", ".
                mVendorLocationTextView.setText(vendorOrder.getVendor().getLocation().replace("\n", ", "));
                mVendorLocationTextView.setVisibility(View.VISIBLE);
            } else {
                mVendorLocationTextView.setVisibility(View.GONE);
            }
            // One action shows the single fixed button, whose title comes from getAction() and
            // whose click runs the first entry of getActions(); several actions get one generated
            // button each; no actions hide both.
            if (vendorOrder.getActions() != null && vendorOrder.getActions().size() == 1) {
                actionButtonsContainer.setVisibility(View.GONE);
                mOrderAgainButton.setVisibility(View.VISIBLE);
                mOrderAgainButton.setText(vendorOrder.getAction().getTitle());
                mOrderAgainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickedActionButton(vendorOrder, vendorOrder.getActions().get(0));
                    }
                });
            } else if (vendorOrder.getActions() != null && vendorOrder.getActions().size() > 1) {
                actionButtonsContainer.setVisibility(View.VISIBLE);
                mOrderAgainButton.setVisibility(View.GONE);

                // Holders are reused, so buttons from a previous vendor order are removed before
                // new ones are added.
                actionButtonsContainer.removeAllViews();
                for (final VendorOrderAction action : vendorOrder.getActions()) {
                    Button button = new Button(mContext);
                    button.setText(action.getTitle());
                    button.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());
                    button.setAllCaps(false);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    button.setPadding(UIUtils.convertDip2Pixels(mContext, 10), 0, UIUtils.convertDip2Pixels(mContext, 10), 0);
                    // A weight of 1 makes the buttons share the row's width equally, at the
                    // standard button height.
                    button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) mContext.getResources().getDimension(R.dimen.com_belravel_concessions_ui_button_height), 1));
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.com_belravel_concessions_ui_button_with_border_background);
                    drawable.setStroke(UIUtils.convertDip2Pixels(mContext, 1), ConcessionsSDK.getInstance().getPrimaryColor());
                    button.setBackground(drawable);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedActionButton(vendorOrder, action);
                        }
                    });

                    actionButtonsContainer.addView(button);
                }
            } else {
                mOrderAgainButton.setVisibility(View.GONE);
                actionButtonsContainer.setVisibility(View.GONE);
            }
        }

        private void clickedActionButton(VendorOrder vendorOrder, VendorOrderAction action) {
            // The action's type string is matched against each VendorOrderAction.Type name; a type
            // that matches none of them does nothing. Feedback opens with the whole order's UUID,
            // while menu, scanning and webpage use the vendor's or vendor order's UUID.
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
            } else if (VendorOrderAction.Type.REORDER.toString().equals(action.getType())) {
                // A reorder is handed back to the hosting screen, which sends the request and
                // refreshes the cart.
                mOnItemClickListener.onItemClick(vendorOrder);
            }
        }
    }

    private class LineItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mOrderPriceTextView;
        private TextView mOrderNameTextView;
        private TextView mOrderDescriptionTextView;

        LineItemViewHolder(View view) {
            super(view);

            mOrderPriceTextView = view.findViewById(R.id.order_price);
            mOrderNameTextView = view.findViewById(R.id.order_name);
            mOrderDescriptionTextView = view.findViewById(R.id.order_description);
        }

        /**
         * Binds a past {@link LineItem} to the ViewHolder
         *
         * @param lineItem The {@link LineItem} to bind
         */
        void bind(LineItem lineItem) {
            mOrderPriceTextView.setText(String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, lineItem.getTotal()));
            mOrderNameTextView.setText(lineItem.getProduct().getName());

            // The description is hidden first because a recycled holder may still show a previous
            // item's options.
            mOrderDescriptionTextView.setVisibility(View.GONE);
            if (lineItem.getChildItems() != null && !lineItem.getChildItems().isEmpty()) {
                StringBuilder optionsStringBuilder = new StringBuilder();
                for (LineItem option : lineItem.getChildItems()) {
                    // Child item names are joined with ", " and the trailing separator is cut, so
                    // options Ketchup and Mustard show "Ketchup, Mustard".
                    optionsStringBuilder.append(option.getProduct().getName()).append(", ");
                }
                String options = optionsStringBuilder.toString();
                mOrderDescriptionTextView.setText(options.substring(0, options.length() - 2));
                mOrderDescriptionTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class BreakdownViewHolder extends RecyclerView.ViewHolder {
        private TextView mKeyTextView;
        private TextView mValueTextView;

        BreakdownViewHolder(View view) {
            super(view);

            mKeyTextView = view.findViewById(R.id.key);
            mValueTextView = view.findViewById(R.id.value);
        }

        /**
         * Binds a {@link StringPair} to the ViewHolder
         *
         * @param stringPair The {@link StringPair} to bind
         */
        void bind(StringPair stringPair) {
            mKeyTextView.setText(stringPair.getKey());
            mValueTextView.setText(stringPair.getValue());

            // Only the Total row is bold; other rows are reset to normal because a recycled holder
            // may have shown a total before.
            if (TOTAL.equals(stringPair.getKey())) {
                mKeyTextView.setTypeface(mKeyTextView.getTypeface(), Typeface.BOLD);
                mValueTextView.setTypeface(mValueTextView.getTypeface(), Typeface.BOLD);
            } else {
                mKeyTextView.setTypeface(Typeface.create(mKeyTextView.getTypeface(), Typeface.NORMAL));
                mValueTextView.setTypeface(Typeface.create(mValueTextView.getTypeface(), Typeface.NORMAL));
            }
        }
    }

    /**
     * A label and a formatted value for one breakdown row, as used for the subtotal and total
     * rows.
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
