/*
 * Turns the vendor menu into one list of row objects that RecyclerView reads by position: each
 * section becomes a Header followed, when isSectionExpanded allows, by its child items, and inline
 * ads are then inserted at their requested positions. buildRows reruns after every change of menu,
 * orders or ads and refreshes the whole list. An item row sums the quantities of the cart's line
 * items for its product and sends counter taps to the order-update listener. Subclasses choose
 * which sections show items through isSectionExpanded and onHeaderClick.
 */
package com.belravel.concessions.ui.menu;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.ads.model.InlineAd;
import com.belravel.concessions.ads.util.AdsUtils;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.impression.VisibilityManager;
import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.MenuItem;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.response.MenuForVendorResponse;
import com.belravel.concessions.core.util.UniversalPicasso;
import com.belravel.concessions.ui.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The menu as a flat list: each section's title, then its items with their price and a counter of
 * how many are in the cart. The top-level menu items are the sections, their children the items.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType, chosen by the class of the object in mRows.
     */
    private static final int HEADER_VIEW_TYPE = 1;
    private static final int ITEM_VIEW_TYPE = 2;
    private static final int AD_VIEW_TYPE = 3;

    protected final Page mPage;
    /**
     * Holds Header, InlineAd and MenuItem objects in display order; any row that is neither a
     * Header nor an InlineAd is bound as a MenuItem.
     */
    protected final List<Object> mRows = new ArrayList<>();
    protected MenuForVendorResponse mMenuForVendorResponse;
    /**
     * Orders searched for line items matching a menu item's product; null means every item counts
     * zero.
     */
    protected List<Order> mCurrentOrders;
    private List<InlineAd> mInlineAds = new ArrayList<>();
    /**
     * Kept from the latest response that names one; a later response without a symbol keeps the
     * previous value.
     */
    private String mPriceSymbol = "$";

    private MenuAdapterInterfaces.OnOrderUpdateListener mOnOrderUpdateListener;
    private MenuAdapterInterfaces.OnCustomizationItemUpdateListener mOnCustomizationItemUpdateListener;
    private MenuAdapterInterfaces.OnCustomizationDeleteClickListener mOnCustomizationDeleteClickListener;
    private MenuAdapterInterfaces.OnRequiredCustomizationItemUpdateListener mOnRequiredCustomizationItemUpdateListener;
    private MenuAdapterInterfaces.OnStringCustomizationItemUpdateListener mOnStringCustomizationItemUpdateListener;
    /**
     * Fired when an item row's name text is tapped.
     */
    private OnItemClickListener<MenuItem> mOnMenuItemImageClickListener;

    public MenuAdapter(Page page) {
        mPage = page;
    }

    public void setOnOrderUpdateListener(MenuAdapterInterfaces.OnOrderUpdateListener listener) {
        mOnOrderUpdateListener = listener;
    }

    public void setOnCustomizationItemUpdateListener(MenuAdapterInterfaces.OnCustomizationItemUpdateListener listener) {
        mOnCustomizationItemUpdateListener = listener;
    }

    public void setOnCustomizationDeleteClickListener(MenuAdapterInterfaces.OnCustomizationDeleteClickListener listener) {
        mOnCustomizationDeleteClickListener = listener;
    }

    public void setOnRequiredCustomizationItemUpdateListener(MenuAdapterInterfaces.OnRequiredCustomizationItemUpdateListener listener) {
        mOnRequiredCustomizationItemUpdateListener = listener;
    }

    public void setOnStringCustomizationItemUpdateListener(MenuAdapterInterfaces.OnStringCustomizationItemUpdateListener listener) {
        mOnStringCustomizationItemUpdateListener = listener;
    }

    public void setOnMenuItemImageClickListener(OnItemClickListener<MenuItem> listener) {
        mOnMenuItemImageClickListener = listener;
    }

    /**
     * The response must not be null, since its venue is read before the rows are rebuilt.
     */
    public void setMenuForVendorResponse(MenuForVendorResponse menuForVendorResponse, List<Order> currentOrders) {
        mMenuForVendorResponse = menuForVendorResponse;
        mCurrentOrders = currentOrders;
        if (menuForVendorResponse.getVenue() != null && menuForVendorResponse.getVenue().getPriceSymbol() != null) {
            mPriceSymbol = menuForVendorResponse.getVenue().getPriceSymbol();
        }
        buildRows();
    }

    public void setInlineAds(List<InlineAd> inlineAds, AdsManager.AdPage adPage) {
        // A null list is stored as empty, so buildRows can always iterate it.
        mInlineAds = inlineAds == null ? new ArrayList<>() : inlineAds;
        buildRows();
    }

    public void resetVisibleInlineAds() {
        VisibilityManager.getInstance().unregisterAll();
    }

    /** Whether a section shows its items; the flat menu always does. */
    protected boolean isSectionExpanded(int sectionIndex) {
        return true;
    }

    protected void buildRows() {
        // Rebuilt from scratch each time, so collapsed sections and removed ads leave no stale
        // rows.
        mRows.clear();
        if (mMenuForVendorResponse != null && mMenuForVendorResponse.getMenuItems() != null) {
            int sectionIndex = 0;
            for (MenuItem section : mMenuForVendorResponse.getMenuItems()) {
                // Every section adds a header and advances the index, expanded or not, so the
                // index always matches the section's position in getMenuItems.
                mRows.add(new Header(section, sectionIndex));
                if (section.getChildItems() != null && isSectionExpanded(sectionIndex)) {
                    mRows.addAll(section.getChildItems());
                }
                sectionIndex++;
            }
        }
        for (InlineAd ad : mInlineAds) {
            // Positions are clamped to the list and count rows already in it, earlier ads
            // included: with six menu rows, ads at 2 and 4 land at indexes 2 and 4 of the growing
            // list, and an ad at 20 goes to the end.
            mRows.add(Math.max(0, Math.min(ad.getPosition(), mRows.size())), ad);
        }
        // The whole list is redrawn, since rows may have moved anywhere.
        notifyDataSetChanged();
    }

    /** The cart's line items for this menu item, across the current orders. */
    protected List<LineItem> getLineItems(MenuItem menuItem) {
        // The result follows the order of orders, vendor orders and line items, which the
        // decrement handler relies on when picking the line item to remove.
        List<LineItem> lineItems = new ArrayList<>();
        // A menu item without a product matches nothing and gets an empty list.
        if (mCurrentOrders == null || menuItem.getProduct() == null) return lineItems;
        for (Order order : mCurrentOrders) {
            if (order.getVendorOrders() == null) continue;
            for (VendorOrder vendorOrder : order.getVendorOrders()) {
                if (vendorOrder.getLineItems() == null) continue;
                for (LineItem lineItem : vendorOrder.getLineItems()) {
                    // Matched by product UUID, so line items for the same product from different
                    // vendor orders are all counted.
                    if (lineItem.getProduct() != null && menuItem.getProduct().getUUID().equals(lineItem.getProduct().getUUID())) {
                        lineItems.add(lineItem);
                    }
                }
            }
        }
        return lineItems;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = mRows.get(position);
        if (row instanceof Header) return HEADER_VIEW_TYPE;
        if (row instanceof InlineAd) return AD_VIEW_TYPE;
        return ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW_TYPE) {
            TextView textView = new TextView(parent.getContext());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setPadding(24, 24, 24, 8);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Header and ad rows use anonymous holders, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) { };
        } else if (viewType == AD_VIEW_TYPE) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(imageView) { };
        }
        return new ItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Object row = mRows.get(position);
        if (row instanceof Header) {
            final Header header = (Header) row;
            ((TextView) holder.itemView).setText(header.section.getProduct() != null ? header.section.getProduct().getName() : "");
            // The header's section index, not its adapter position, is handed on, so ads and
            // expanded items above do not shift it.
            holder.itemView.setOnClickListener(v -> onHeaderClick(header.index));
        } else if (row instanceof InlineAd) {
            final InlineAd ad = (InlineAd) row;
            // An ad without an image URL loads nothing into its view.
            UniversalPicasso.getInstance().loadURLIntoImageView(holder.itemView.getContext(), ad.getImageURL(), (ImageView) holder.itemView);
            // Registers the ad's view with the shared visibility tracker on each bind.
            VisibilityManager.getInstance().register(holder.itemView);
            holder.itemView.setOnClickListener(v -> AdsUtils.performClick(v.getContext(), v, ad.getClickthroughURL()));
        } else {
            ((ItemViewHolder) holder).bind((MenuItem) row);
        }
    }

    /**
     * Headers do nothing when tapped in the flat menu; subclasses override this to react.
     */
    protected void onHeaderClick(int sectionIndex) {
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    /**
     * Pairs a section with its index in the menu so taps and expansion checks can find it again.
     */
    protected static class Header {
        final MenuItem section;
        final int index;

        Header(MenuItem section, int index) {
            this.section = section;
            this.index = index;
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTextView;
        private final TextView mPriceTextView;
        private final QuantityCounterView mQuantityCounterView;

        ItemViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(24, 8, 24, 8);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mNameTextView = new TextView(parent.getContext());
            mPriceTextView = new TextView(parent.getContext());
            mPriceTextView.setPadding(16, 0, 16, 0);
            mQuantityCounterView = new QuantityCounterView(parent.getContext());
            // Weight 1 with zero width lets the name take all space the price and counter leave,
            // keeping those two at the row's right.
            layout.addView(mNameTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(mPriceTextView);
            layout.addView(mQuantityCounterView);
        }

        void bind(final MenuItem menuItem) {
            mNameTextView.setText(menuItem.getProduct() != null ? menuItem.getProduct().getName() : "");
            // Two decimals in the device locale, e.g. symbol $ and price 4.5 give $4.50, and a
            // comma-decimal locale gives $4,50.
            mPriceTextView.setText(menuItem.getProduct() != null && menuItem.getProduct().getPrice() != null
                    ? String.format(Locale.getDefault(), "%s%.02f", mPriceSymbol, menuItem.getProduct().getPrice()) : "");
            // Captured at bind time; the counter's handlers use this snapshot until the row is
            // bound again.
            final List<LineItem> lineItems = getLineItems(menuItem);
            int count = 0;
            // The counter shows the total units, e.g. line items of quantity 2 and 1 show 3.
            for (LineItem lineItem : lineItems) count += lineItem.getQuantity();
            mQuantityCounterView.setCount(count);
            mNameTextView.setOnClickListener(v -> {
                if (mOnMenuItemImageClickListener != null) mOnMenuItemImageClickListener.onItemClick(menuItem);
            });
            mQuantityCounterView.setOnCountClickListener(new QuantityCounterView.OnCountClickListener() {
                @Override
                public void onIncrement(QuantityCounterView view) {
                    // The count goes up at once; the screen takes it back if the add fails.
                    view.setCount(view.getCount() + 1);
                    if (mOnOrderUpdateListener != null) mOnOrderUpdateListener.onOrderAdded(view, menuItem);
                }

                @Override
                public void onDecrement(QuantityCounterView view) {
                    // With no matching line items at bind time there is nothing to remove, so the
                    // tap is ignored even if the counter was raised since.
                    if (lineItems.isEmpty()) return;
                    view.setCount(view.getCount() - 1);
                    // The unit taken out is the last one still counted, so taps made before the
                    // row rebinds reach each line item once per unit it holds.
                    LineItem removed = lineItems.get(lineItems.size() - 1);
                    // Walks the units in list order: with quantities [2, 1] and a count of 3, the
                    // first tap leaves 2 and picks the second item, and the next two taps pick the
                    // first. If the count has grown past the total, as after an increment, no item
                    // matches and the last one is used.
                    int unit = view.getCount();
                    for (LineItem lineItem : lineItems) {
                        if (unit < lineItem.getQuantity()) {
                            removed = lineItem;
                            break;
                        }
                        unit -= lineItem.getQuantity();
                    }
                    if (mOnOrderUpdateListener != null) {
                        mOnOrderUpdateListener.onOrderRemoved(view, removed);
                    }
                }
            });
        }
    }
}
