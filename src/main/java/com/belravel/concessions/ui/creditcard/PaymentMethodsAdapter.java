/*
 * Builds and drives the payment-choice list in a RecyclerView: stored payment methods, sponsored
 * buttons, add and manual-entry buttons, and Google Pay, TAPPIT_VIEW_TYPE and split-payment
 * buttons. setData resets the selection and rows, and may wait for a Google Pay readiness check.
 * It then fills rows through addRowsForPaymentMethodsResponse, recursing into secondary responses,
 * sorts the rows by type priority and notifies the view. Each row's enum ordinal is its
 * RecyclerView view type, which maps it to a holder. The holders read the adapter's shared fields
 * (response, order, selected pairs, listeners) when clicked or bound. mContext is set only on
 * attach, so the adapter must be attached before setData or binding.
 */
package com.belravel.concessions.ui.creditcard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.PaymentMethod;
import com.belravel.concessions.core.data.model.PaymentMethods;
import com.belravel.concessions.core.data.model.SponsoredButton;
import com.belravel.concessions.core.data.model.response.PaymentMethodsResponse;
import com.belravel.concessions.core.util.UniversalPicasso;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.util.UIUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import static com.belravel.concessions.ui.creditcard.PaymentMethodsAdapter.PaymentButtonTypes.*;

/**
 * The view holders are inner classes that read the adapter's listener fields when a click happens.
 * A setter called after binding therefore takes effect on the next click without a rebind.
 */
class PaymentMethodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A row in the recycler view. It is used as a shim in order to populate rows
     * from data not available in one single list.
     */
    class AdapterRow {

        /**
         * Set for PAYMENT_METHOD_VIEW_TYPE and TAPPIT_VIEW_TYPE rows. For a method listed in a
         * secondary response this is that secondary response, so its getPrimaryPaymentType() is
         * the key paired with the method in clicks and in the split selection.
         */
        private PaymentMethodsResponse paymentMethodsResponse;
        /**
         * Set only on PAYMENT_METHOD_VIEW_TYPE rows. onBindViewHolder reads just the field that
         * matches the row's type, and the rest stay null.
         */
        private PaymentMethod paymentMethod;
        private SponsoredButton sponsoredButton;
        /**
         * Decides the view type through its ordinal and the sort position through its priority.
         */
        private PaymentButtonTypes type;

        /**
         * For the BYPASS configuration's StoredValueManualEntryType buttons
         */
        private PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType bypassStoredValueManualEntry;

        /**
         * For the SKIDATA configuration's BarcodeManualEntryType buttons
         */
        private PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType skidataBarcodeManualEntry;

        private PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType uComPrepaidManualEntry;

        /**
         * Used for rows that carry no data of their own: ADD_VIEW_TYPE, GOOGLE_PAY_VIEW_TYPE and
         * SPLIT_PAYMENT_BUTTON_VIEW_TYPE.
         */
        public AdapterRow(PaymentButtonTypes type) {
            this.type = type;
        }

        /**
         * Used for TAPPIT_VIEW_TYPE rows, whose bind reads the button colours and image from this
         * response's extra data.
         */
        public AdapterRow(PaymentButtonTypes type, @NonNull PaymentMethodsResponse paymentMethodsResponse) {
            this.type = type;
            this.paymentMethodsResponse = paymentMethodsResponse;
        }

        /**
         * Each data constructor below fixes the type itself, so the stored field always matches
         * the case that onBindViewHolder will read.
         */
        public AdapterRow(@NonNull PaymentMethodsResponse paymentMethodsResponse,
                           @NonNull PaymentMethod paymentMethod) {
            this.paymentMethodsResponse = paymentMethodsResponse;
            this.paymentMethod = paymentMethod;
            this.type = PAYMENT_METHOD_VIEW_TYPE;
        }

        public AdapterRow(@NonNull SponsoredButton sponsoredButton) {
            this.sponsoredButton = sponsoredButton;
            this.type = SPONSORED_VIEW_TYPE;
        }

        /**
         * Yields a BYPASS_ADD_STORED_VALUE_VIEW_TYPE row; the stored entry gives the button prompt
         * and image and is handed back to bypassStoredValueAddListener on click.
         */
        public AdapterRow(@NonNull PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType storedValueManualEntryType) {
            this.bypassStoredValueManualEntry = storedValueManualEntryType;
            this.type = BYPASS_ADD_STORED_VALUE_VIEW_TYPE;
        }

        /**
         * Yields a SKIDATA_ADD_BARCODE_VIEW_TYPE row whose entry is passed to
         * skidataBarcodeAddListener on click.
         */
        public AdapterRow(@NonNull PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType barcodeManualEntryType) {
            this.skidataBarcodeManualEntry = barcodeManualEntryType;
            this.type = SKIDATA_ADD_BARCODE_VIEW_TYPE;
        }

        /**
         * Yields a UCOM_ADD_PREPAID_VIEW_TYPE row whose entry is passed to uComPrepaidAddListener
         * on click.
         */
        public AdapterRow(@NonNull PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType uComPrepaidManualEntry) {
            this.uComPrepaidManualEntry = uComPrepaidManualEntry;
            this.type = UCOM_ADD_PREPAID_VIEW_TYPE;
        }
    }

    /**
     * Callback used to hand the prepared Google Pay request to the caller, which launches Google Pay.
     */
    public interface GooglePayCallback {
        /**
         * Launches Google Pay.
         * @param paymentDataRequest the request describing the payment, including the total price
         * @param paymentsClient the PaymentsClient that is used to interface with the native payment service
         * @param theSelectedPaymentMethodPairs the payment methods selected for a split payment, or null
         */
        void launchGooglePay(@NonNull final PaymentDataRequest paymentDataRequest,
                             @NonNull final PaymentsClient paymentsClient,
                             @Nullable final Set<Pair<String, PaymentMethod>> theSelectedPaymentMethodPairs);
    }

    /**
     * Null until onAttachedToRecyclerView runs; view holder constructors, binds and the Google Pay
     * client all read it.
     */
    private Context mContext;

    /**
     * When true, tapping a card toggles its rename and default controls and never selects or
     * checks out. When false, a tap selects for a split or calls the checkout listener.
     */
    private boolean mEditable = true;
    /**
     * When true, tapping a card shows or hides its whole edit area, which holds the remove button.
     */
    private boolean mRemovable = true;
    private boolean addingSecondaryPayments = false;
    /**
     * The top-level response from the latest setData call. Holders read its venue to check for
     * split support and to get the price symbol, and executeGooglePay reads its secondary types.
     */
    private PaymentMethodsResponse paymentMethodsResponse = null;

    /**
     * Receives a tap on a card when the adapter is not editable and the venue has no split
     * support.
     */
    private OnItemClickListener<Pair<String, PaymentMethod>> mOnItemClickListener;
    private OnItemClickListener<Pair<String, PaymentMethod>> mOnItemUpdatedListener;
    private OnItemClickListener<Pair<String, PaymentMethod>> mOnItemRenamedListener;
    private OnItemClickListener<Pair<String, PaymentMethod>> mOnItemRemovedListener;
    private View.OnClickListener mOnAddCreditCardListener;
    /**
     * Called by the split button with the adapter's own selection set, which setData clears on
     * each call.
     */
    private OnItemClickListener<Set<Pair<String, PaymentMethod>>> splitPaymentCompletionListener;
    private OnItemClickListener<PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType> bypassStoredValueAddListener;
    private OnItemClickListener<PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType> skidataBarcodeAddListener;
    private OnItemClickListener<PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType> uComPrepaidAddListener;
    /**
     * Without this callback, Google Pay button clicks return at once.
     */
    private GooglePayCallback googlePayClickListener;
    private View.OnClickListener tappitClickListener;

    /**
     * The order being paid for; may be null
     */
    private Order order;

    /**
     * The rows shown by the adapter, sorted by the priority of their type.
     */
    private List<AdapterRow> rows = new ArrayList<>();

    /**
     * The payment methods selected for a split payment
     */
    private Set<Pair<String, PaymentMethod>> selectedPaymentMethodPairs = new HashSet<>();

    // Fields for GOOGLE PAY as payment method
    private PaymentsClient paymentsClient = null;
    /**
     * The isReadyToPay task started by the latest setData, or null. Its identity lets stale
     * completions be dropped, and its result decides whether a Google Pay row is added.
     */
    private Task<Boolean> googlePayAvailableTask = null;

    /**
     * The ordinal of each constant is its RecyclerView view type, and priority orders the rows.
     * Lower priorities come first, and constants with equal priority keep their insertion order.
     */
    public enum PaymentButtonTypes {
        /**
         * Stored payment methods, shown first.
         */
        PAYMENT_METHOD_VIEW_TYPE(0),

        /**
         * Sponsored buttons.
         */
        SPONSORED_VIEW_TYPE(10),

        /**
         * Buttons for adding a new payment method (Simple Button)
         */
        ADD_VIEW_TYPE(20),
        /**
         * These share priority 20 with ADD_VIEW_TYPE, so the stable sort keeps them in the order
         * addRowsForPaymentMethodsResponse appended them.
         */
        BYPASS_ADD_STORED_VALUE_VIEW_TYPE(20),
        SKIDATA_ADD_BARCODE_VIEW_TYPE(20),
        UCOM_ADD_PREPAID_VIEW_TYPE(20),

        /**
         * Google Pay button
         */
        GOOGLE_PAY_VIEW_TYPE(29),

        /**
         * Tappit payment button
         */
        TAPPIT_VIEW_TYPE(29),

        /**
         * Shown when the venue supports split payment
         */
        SPLIT_PAYMENT_BUTTON_VIEW_TYPE(30),
        ;

        /**
         * A static list of all possible values, cached initially
         */
        private final static PaymentButtonTypes[] values;
        static {
            // values() returns a new array on every call, so the array is built once here and
            // reused by get.
            values = PaymentButtonTypes.values();
        }

        PaymentButtonTypes(int priority) {
            this.priority = priority;
        }

        /**
         * A simple accessor method for getting a PaymentButtonType from code.  Essentially maps to Recyclerview semantics
         * @param i the index
         * @return the type
         */
        static public PaymentButtonTypes get(int i) {
            // i must be an ordinal produced by getItemViewType; any other value throws
            // ArrayIndexOutOfBoundsException.
            return PaymentButtonTypes.values[i];
        }

        /**
         * Used only by the sort comparator in setData; RecyclerView never sees it.
         */
        private int priority;
    }

    /**
     * Simple function that stores a copy of the context for later use
     * @param recyclerView the recyclerview
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Binds, holder constructors and the Google Pay client in setData all depend on this
        // context being set first.
        mContext = recyclerView.getContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, mapped back to its constant.
        switch (PaymentButtonTypes.get(viewType)) {

            case PAYMENT_METHOD_VIEW_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_item_payment_method, parent, false);
                return new PaymentMethodViewHolder(v);
            }

            case SPONSORED_VIEW_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_item_sponsored, parent, false);
                return new SponsoredButtonViewHolder(v);
            }

            case ADD_VIEW_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_item_payment_method_add, parent, false);
                return new AddPaymentMethodViewHolder(v);
            }

            // The BYPASS, SKIDATA and UCOM add types share one layout and holder class. They
            // differ only in the text, image and click callback set at bind time.
            case BYPASS_ADD_STORED_VALUE_VIEW_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_payment_simple_button, parent, false);
                return new PaymentSimpleButtonViewHolder(v);
            }

            case SPLIT_PAYMENT_BUTTON_VIEW_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_payment_split_button, parent, false);
                return new PaymentSplitButtonViewHolder(v);
            }

            case SKIDATA_ADD_BARCODE_VIEW_TYPE:{
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_payment_simple_button, parent, false);
                return new PaymentSimpleButtonViewHolder(v);
            }

            case UCOM_ADD_PREPAID_VIEW_TYPE:{
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_payment_simple_button, parent, false);
                return new PaymentSimpleButtonViewHolder(v);
            }

            // Only the google_pay_button inside this container is clickable, as set by the holder.
            case GOOGLE_PAY_VIEW_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_google_pay_container, parent, false);
                return new GooglePayViewButtonHolder(v);
            }

            case TAPPIT_VIEW_TYPE: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.com_belravel_concessions_ui_tappit_button, parent, false);
                return new TappitViewButtonHolder(v);
            }


            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast in each case matches the holder that onCreateViewHolder made for the same type,
        // because both methods go through PaymentButtonTypes.get.
        switch (PaymentButtonTypes.get(holder.getItemViewType())) {
            case SPONSORED_VIEW_TYPE: {
                final SponsoredButtonViewHolder sponsoredHolder = (SponsoredButtonViewHolder) holder;
                sponsoredHolder.bind(this.rows.get(position).sponsoredButton);
                break;
            }

            case PAYMENT_METHOD_VIEW_TYPE: {
                final PaymentMethodViewHolder paymentMethodViewHolder = (PaymentMethodViewHolder) holder;
                paymentMethodViewHolder.bind(this.paymentMethodsResponse, this.rows.get(position).paymentMethod);
                break;
            }

            case BYPASS_ADD_STORED_VALUE_VIEW_TYPE: {
                final PaymentSimpleButtonViewHolder paymentSimpleButtonViewHolder = (PaymentSimpleButtonViewHolder) holder;

                // The listener reads bypassStoredValueAddListener when the click happens rather
                // than at bind time, so it still works if the listener is set after binding.
                final PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType storedValueManualEntryType = this.rows.get(position).bypassStoredValueManualEntry;
                View.OnClickListener bypassClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bypassStoredValueAddListener != null){
                            bypassStoredValueAddListener.onItemClick(storedValueManualEntryType);
                        }
                    }
                };

                // A non-null URL goes to the URL bind, where an empty string hides the image. A
                // null URL falls back to the add icon tinted in the SDK primary colour.
                if (storedValueManualEntryType.getImageUrl() != null) {
                    paymentSimpleButtonViewHolder.bind(storedValueManualEntryType.getPrompt(), null, storedValueManualEntryType.getImageUrl(), bypassClickListener);
                }else {
                    Drawable icon = ContextCompat.getDrawable(this.mContext, R.drawable.com_belravel_concessions_ui_ic_addnew);
                    icon = UIUtils.applyColorFilter(icon, ConcessionsSDK.getInstance().getPrimaryColor());
                    paymentSimpleButtonViewHolder.bind(storedValueManualEntryType.getPrompt(), null, icon, bypassClickListener);
                }

                break;
            }

            // The split button reads the order and the current selection, so it is redrawn
            // whenever notifyDataSetChanged runs after a card tap.
            case SPLIT_PAYMENT_BUTTON_VIEW_TYPE: {
                final PaymentSplitButtonViewHolder paymentSplitButtonViewHolder = (PaymentSplitButtonViewHolder) holder;
                paymentSplitButtonViewHolder.bind();
                break;
            }

            // Same flow as the BYPASS case, but the click hands the barcode entry to
            // skidataBarcodeAddListener.
            case SKIDATA_ADD_BARCODE_VIEW_TYPE: {
                final PaymentSimpleButtonViewHolder paymentSimpleButtonViewHolder = (PaymentSimpleButtonViewHolder) holder;

                final PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType barcodeManualEntryType = this.rows.get(position).skidataBarcodeManualEntry;
                View.OnClickListener bypassClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (skidataBarcodeAddListener != null){
                            skidataBarcodeAddListener.onItemClick(barcodeManualEntryType);
                        }
                    }
                };

                if (barcodeManualEntryType.getImageUrl() != null) {
                    paymentSimpleButtonViewHolder.bind(barcodeManualEntryType.getPrompt(), null, barcodeManualEntryType.getImageUrl(), bypassClickListener);
                }else {
                    Drawable icon = ContextCompat.getDrawable(this.mContext, R.drawable.com_belravel_concessions_ui_ic_addnew);
                    icon = UIUtils.applyColorFilter(icon, ConcessionsSDK.getInstance().getPrimaryColor());
                    paymentSimpleButtonViewHolder.bind(barcodeManualEntryType.getPrompt(), null, icon, bypassClickListener);
                }

                break;
            }

            // Same flow as the BYPASS case, but the click hands the prepaid entry to
            // uComPrepaidAddListener.
            case UCOM_ADD_PREPAID_VIEW_TYPE: {
                final PaymentSimpleButtonViewHolder paymentSimpleButtonViewHolder = (PaymentSimpleButtonViewHolder) holder;

                final PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType prepaidManualEntryType = this.rows.get(position).uComPrepaidManualEntry;
                View.OnClickListener uComClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if (uComPrepaidAddListener != null){
                                uComPrepaidAddListener.onItemClick(prepaidManualEntryType);
                            }
                    }
                };

                if (prepaidManualEntryType.getImageUrl() != null) {
                    paymentSimpleButtonViewHolder.bind(prepaidManualEntryType.getPrompt(), null, prepaidManualEntryType.getImageUrl(), uComClickListener);
                }else {
                    Drawable icon = ContextCompat.getDrawable(this.mContext, R.drawable.com_belravel_concessions_ui_ic_addnew);
                    icon = UIUtils.applyColorFilter(icon, ConcessionsSDK.getInstance().getPrimaryColor());
                    paymentSimpleButtonViewHolder.bind(prepaidManualEntryType.getPrompt(), null, icon, uComClickListener);
                }

                break;
            }

            // Binding only refreshes the split message; the amount to charge is worked out again
            // on each click.
            case GOOGLE_PAY_VIEW_TYPE: {
                final GooglePayViewButtonHolder googlePayViewButtonHolder = (GooglePayViewButtonHolder) holder;
                googlePayViewButtonHolder.bind();
                break;
            }

            case TAPPIT_VIEW_TYPE: {
                final TappitViewButtonHolder tappitViewButtonHolder = (TappitViewButtonHolder) holder;
                // Passes the row's own response, which holds the button styling.
                tappitViewButtonHolder.bind(this.rows.get(position).paymentMethodsResponse);
                break;
            }

            // The add button needs no data: its icon and click handling are set once in the
            // holder's constructor.
            case ADD_VIEW_TYPE:
            default:
        }


    }


    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, and onCreateViewHolder and onBindViewHolder map it back
        // through PaymentButtonTypes.get.
        return this.rows.get(position).type.ordinal();
    }

    /**
     * A tap on a sponsored row calls the same mOnAddCreditCardListener as the ADD_VIEW_TYPE row.
     */
    private class SponsoredButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mEditLayout;
        private ImageView mImageView;
        private ImageView mPreferredImageView;
        private TextView mNameTextView;
        private TextView mDescriptionTextView;

        SponsoredButtonViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            this.mEditLayout = v.findViewById(R.id.layout_edit);
            this.mImageView = (ImageView) v.findViewById(R.id.image);
            this.mNameTextView = (TextView) v.findViewById(R.id.name);
            this.mDescriptionTextView = (TextView) v.findViewById(R.id.description);
            this.mPreferredImageView = (ImageView) v.findViewById(R.id.preferred_image);
        }

        @Override
        public void onClick(View v) {
            if (mOnAddCreditCardListener != null)
                mOnAddCreditCardListener.onClick(v);
        }

        /**
         * isUseLargeLogo picks which of the two image views is shown and receives the image. A
         * null or empty URL loads nothing.
         */
        void bind(@NonNull SponsoredButton sponsoredButton) {
            this.mNameTextView.setText(sponsoredButton.getName());
            if(sponsoredButton.isUseLargeLogo()) {
                this.mImageView.setVisibility(View.GONE);
                this.mPreferredImageView.setVisibility(View.VISIBLE);
            } else {
                this.mPreferredImageView.setVisibility(View.GONE);
                this.mImageView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(sponsoredButton.getImageURL())) {
                if(sponsoredButton.isUseLargeLogo()) {
                    UniversalPicasso.getInstance().loadURLIntoImageView(mContext,  sponsoredButton.getImageURL(),  this.mPreferredImageView);
                } else {
                    UniversalPicasso.getInstance().loadURLIntoImageView(mContext, sponsoredButton.getImageURL(), this.mImageView);
                }
            }
            this.mDescriptionTextView.setText(sponsoredButton.getDescription());
        }
    }

    /**
     * Binds a stored payment method card, with its rename, default, remove and split selection controls.
     */
    private class PaymentMethodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set on every bind; onClick uses it to build the split-selection pair for this card.
         */
        private PaymentMethod paymentMethod;

        private View mEditLayout;
        private View mEditActualLayout;
        private View mEditActualSwitchLayout;

        private EditText mEditText;
        private Button mRenameButton;
        private Switch mSwitch;
        private Button mRemoveButton;
        private ImageView mImageView;
        private ImageView mPreferredImageView;
        private TextView mNameTextView;
        private TextView mPreferredTextView;
        private TextView mDescriptionTextView;
        private CheckBox checkBox;

        PaymentMethodViewHolder(@NonNull final View v) {

            // initialize base class
            super(v);
            // The whole card is the tap target; the buttons and switch inside get their own
            // listeners in bind.
            v.setOnClickListener(this);

            // find various elements
            this.mEditLayout = v.findViewById(R.id.layout_edit);
            this.mEditActualLayout = v.findViewById(R.id.layout_edit_actual);
            this.mEditActualSwitchLayout = v.findViewById(R.id.layout_edit_actual_swtich);
            this.mEditText = (EditText) this.mEditLayout.findViewById(R.id.edit_text);
            this.mRenameButton = (Button) this.mEditLayout.findViewById(R.id.button_rename);
            this.mSwitch = (Switch) this.mEditLayout.findViewById(R.id.switch_b);
            this.mRemoveButton = (Button) this.mEditLayout.findViewById(R.id.button_remove);
            this.mImageView = (ImageView) v.findViewById(R.id.image);
            this.mPreferredImageView = (ImageView) v.findViewById(R.id.preferred_image);
            this.mNameTextView = (TextView) v.findViewById(R.id.name);
            this.mPreferredTextView = (TextView) v.findViewById(R.id.preferred);
            this.mDescriptionTextView = (TextView) v.findViewById(R.id.description);

            // add an outline to the remove button
            GradientDrawable drawable = (GradientDrawable) this.mRemoveButton.getBackground().getCurrent();
            // Draws a 1dp outline in the primary colour. The button's current background must be a
            // GradientDrawable, or the cast above throws ClassCastException.
            drawable.setStroke(UIUtils.convertDip2Pixels(PaymentMethodsAdapter.this.mContext,1),
                               ConcessionsSDK.getInstance().getPrimaryColor());

            // set text color to App primary color
            this.mRemoveButton.setTextColor(ConcessionsSDK.getInstance().getPrimaryColor());

            this.checkBox = v.findViewById(R.id.check_box);

            // Both states map to the primary colour, so the box is tinted the same whether it is
            // checked or not.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][] {
                            new int[] { android.R.attr.state_checked }, // checked
                            new int[] {                  }  // unchecked
                    },new int[] {
                       ConcessionsSDK.getInstance().getPrimaryColor(),ConcessionsSDK.getInstance().getPrimaryColor() }
            );
            CompoundButtonCompat.setButtonTintList(this.checkBox, colorStateList);
        }

        /**
         * A callback for when the card is clicked upon
         * @param v the view that caused the click event
         */
        @Override
        public void onClick(View v) {

            // Only VISIBLE and GONE are swapped; a layout left INVISIBLE is not changed.
            if (PaymentMethodsAdapter.this.mRemovable) {
                if (this.mEditLayout.getVisibility() == View.VISIBLE) {
                    this.mEditLayout.setVisibility(View.GONE);
                }
                else if (this.mEditLayout.getVisibility() == View.GONE) {
                    this.mEditLayout.setVisibility(View.VISIBLE);
                }
            }

            // In editable mode the tap only shows or hides the rename and default-switch areas, so
            // a split selection or checkout never happens.
            if (PaymentMethodsAdapter.this.mEditable) {
                if (this.mEditActualLayout.getVisibility() == View.VISIBLE) {
                    this.mEditActualLayout.setVisibility(View.GONE);
                }
                else if (this.mEditActualLayout.getVisibility() == View.GONE) {
                    this.mEditActualLayout.setVisibility(View.VISIBLE);
                }
                if (this.mEditActualSwitchLayout.getVisibility() == View.VISIBLE) {
                    this.mEditActualSwitchLayout.setVisibility(View.GONE);
                }
                else if (this.mEditActualSwitchLayout.getVisibility() == View.GONE) {
                    this.mEditActualSwitchLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                // Determine if this is configured for splits
                if (paymentMethodsResponse.getVenue() != null && paymentMethodsResponse.getVenue().getPaymentTypes().contains(PaymentMethods.SPLIT.name())){

                    // Determine if the current operation adds or removes the payment method
                    if (selectedPaymentMethodPairs.contains(Pair.create(rows.get(this.getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType(), this.paymentMethod))) {
                        // REMOVE the payment method
                        selectedPaymentMethodPairs.remove(Pair.create(rows.get(this.getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType(), this.paymentMethod));
                    }
                    else {
                        // ADD the payment method
                        selectedPaymentMethodPairs.add(Pair.create(rows.get(this.getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType(), this.paymentMethod));
                    }

                    // The selection affects several rows, so redraw them all
                    PaymentMethodsAdapter.this.notifyDataSetChanged();

                }
                else {
                    // Without split support a tap goes straight to checkout. The pair is keyed by
                    // the primary payment type of the response that listed this method.
                    if (PaymentMethodsAdapter.this.mOnItemClickListener != null) {
                        PaymentMethodsAdapter.this.mOnItemClickListener.onItemClick(Pair.create(rows.get(this.getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType(), rows.get(this.getAdapterPosition()).paymentMethod));
                    }
                }
            }
        }

        /**
         * The venue check uses the top-level response passed in here, while the pair keys come
         * from the row's own response.
         */
        void bind(@NonNull PaymentMethodsResponse paymentMethodsResponse, @NonNull PaymentMethod paymentMethod) {

            this.paymentMethod = paymentMethod;

            this.mNameTextView.setText(paymentMethod.getName());
            // The default method shows the preferred image and label; the others show the plain
            // image.
            if (paymentMethod.isDefault()) {
                this.mImageView.setVisibility(View.GONE);
                this.mPreferredImageView.setVisibility(View.VISIBLE);
                this.mPreferredTextView.setVisibility(View.VISIBLE);
            } else {
                this.mPreferredImageView.setVisibility(View.GONE);
                this.mImageView.setVisibility(View.VISIBLE);
                this.mPreferredTextView.setVisibility(View.GONE);
            }
            this.mDescriptionTextView.setText(paymentMethod.getDescription());

            if (!TextUtils.isEmpty(paymentMethod.getImageURL())) {
                if (paymentMethod.isDefault())
                    UniversalPicasso.getInstance().loadURLIntoImageView(PaymentMethodsAdapter.this.mContext, paymentMethod.getImageURL(), this.mPreferredImageView);
                else
                    UniversalPicasso.getInstance().loadURLIntoImageView(PaymentMethodsAdapter.this.mContext, paymentMethod.getImageURL(), this.mImageView);
            }

            // These listeners are rebuilt on each bind and look up the row at the holder's current
            // adapter position when clicked. The callback therefore gets whatever row the holder
            // shows at that moment.
            this.mRemoveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PaymentMethodsAdapter.this.mOnItemRemovedListener != null) {
                        PaymentMethodsAdapter.this.mOnItemRemovedListener.onItemClick(Pair.create(rows.get(getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType(), rows.get(getAdapterPosition()).paymentMethod));
                    }
                }
            });
            this.mRenameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PaymentMethodsAdapter.this.mOnItemRenamedListener != null) {
                        String itemKey = rows.get(getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType();
                        PaymentMethod item = rows.get(getAdapterPosition()).paymentMethod;

                        // The new name is written into the row's PaymentMethod before the listener
                        // runs. If no listener is set, the name is left unchanged.
                        item.setName(mEditText.getText().toString());
                        PaymentMethodsAdapter.this.mOnItemRenamedListener.onItemClick(Pair.create(itemKey, item));
                    }
                }
            });
            // Clearing the old listener before setChecked stops a recycled holder from firing the
            // previous row's listener. Otherwise restoring this row's default state would report
            // an update for the wrong method.
            this.mSwitch.setOnCheckedChangeListener(null);
            this.mSwitch.setChecked(paymentMethod.isDefault());
            this.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PaymentMethodsAdapter.this.mOnItemUpdatedListener != null) {
                        String itemKey = rows.get(getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType();
                        PaymentMethod item = rows.get(getAdapterPosition()).paymentMethod;

                        // The row's PaymentMethod is changed in place before the update listener
                        // is told.
                        item.setDefault(isChecked);
                        PaymentMethodsAdapter.this.mOnItemUpdatedListener.onItemClick(Pair.create(itemKey, item));
                    }
                }
            });


            // Show the check box only when paying an order at a venue that supports split payment
            checkBox.setVisibility((PaymentMethodsAdapter.this.order == null || paymentMethodsResponse.getVenue() == null || !paymentMethodsResponse.getVenue().getPaymentTypes().contains(PaymentMethods.SPLIT.name())) ? View.GONE : View.VISIBLE);
            // The check mark reflects whether this card's pair is in the selection set. Card taps
            // call notifyDataSetChanged, so every card is rebound and shows the new state.
            checkBox.setChecked(selectedPaymentMethodPairs.contains(Pair.create(rows.get(this.getAdapterPosition()).paymentMethodsResponse.getPrimaryPaymentType(), paymentMethod)));
        }
    }

    /**
     * A ViewHolder responsible for binding data and events to the unique Payment Split CTA
     */
    private class PaymentSplitButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private Button button;

        /**
         * Both the whole row and the inner button use this onClick. The button is disabled while a
         * balance remains, which blocks its clicks.
         */
        PaymentSplitButtonViewHolder(@NonNull final View v) {
            super(v);
            v.setOnClickListener(this);
            this.button = v.findViewById(R.id.button);

            GradientDrawable gradientDrawable = (GradientDrawable) this.button.getBackground().getCurrent();
            gradientDrawable.setStroke(UIUtils.convertDip2Pixels(PaymentMethodsAdapter.this.mContext, 1), ConcessionsSDK.getInstance().getPrimaryColor());

            this.button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PaymentMethodsAdapter.this.splitPaymentCompletionListener != null) {
                PaymentMethodsAdapter.this.splitPaymentCompletionListener.onItemClick(selectedPaymentMethodPairs);
            }
        }

        /**
         * Remaining balance equals total plus tip minus what the selected balances cover. Example:
         * total 20.00 plus tip 2.00 gives 22.00. With balances 15.00 and 10.00 it drops 22.00 →
         * 7.00 → 0.00 (the second step subtracts only 7.00), so the button shows Continue.
         */
        void bind() {
            BigDecimal remainingBalance = PaymentMethodsAdapter.this.order.getTotal();
            if (order.getCurrentTipAmount() != null){
                remainingBalance = remainingBalance.add(order.getCurrentTipAmount());
            }
            for (Pair<String, PaymentMethod> pair : selectedPaymentMethodPairs) {
                PaymentMethod paymentMethod = pair.second;
                if (paymentMethod.getBalance() != null) {
                    // Subtracts the smaller of balance and remaining amount. With non-negative
                    // balances the result never goes below zero and does not depend on the
                    // HashSet's iteration order.
                    remainingBalance = remainingBalance.subtract(paymentMethod.getBalance().compareTo(remainingBalance) < 0 ? paymentMethod.getBalance() : remainingBalance);
                }
                else {
                    // A selected method with no balance counts as covering the whole remainder.
                    remainingBalance = BigDecimal.ZERO;
                    break;
                }
            }

            // The button is enabled only when the remainder is exactly zero; compareTo ignores
            // scale, so 0.00 counts as zero.
            if (remainingBalance.compareTo(BigDecimal.ZERO) == 0) {
                this.button.setText(R.string.com_belravel_concessions_ui_payment_split_continue);
                this.button.setBackground(UIUtils.applyColorFilter(ContextCompat.getDrawable(mContext, R.drawable.com_belravel_concessions_ui_button_with_border_background_active),
                                                                                       ConcessionsSDK.getInstance().getPrimaryColor()));
                this.button.setTextColor(ConcessionsSDK.getInstance().getPrimaryTextColor());
                this.button.setEnabled(true);
            }
            else {
                // The string format takes the venue price symbol and the remaining BigDecimal.
                // This row is added only when the venue lists SPLIT, so the venue is non-null
                // here.
                this.button.setText(String.format(Locale.getDefault(), mContext.getString(R.string.com_belravel_concessions_ui_payment_split_remaining_amount), paymentMethodsResponse.getVenue().getPriceSymbol(), remainingBalance));
                this.button.setTextColor(ContextCompat.getColor(mContext, R.color.com_belravel_concessions_ui_text_white));
                this.button.setBackground(ContextCompat.getDrawable(mContext, R.drawable.com_belravel_concessions_ui_button_with_border_background_inactive));
                this.button.setEnabled(false);
            }
        }
    }

    /**
     * A ViewHolder instance responsible for binding data to the simple "add" buttons (stored value, barcode, prepaid)
     */
    private class PaymentSimpleButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameTextView;
        private TextView descriptionTextView;
        private ImageView imageView;

        /**
         * Replaced on every bind, so a recycled holder calls the callback of the row it now shows.
         */
        private View.OnClickListener onClickListener;

        PaymentSimpleButtonViewHolder(@NonNull final View v) {
            super(v);
            v.setOnClickListener(this);

            this.nameTextView = v.findViewById(R.id.name);
            this.descriptionTextView = v.findViewById(R.id.description);
            this.imageView = v.findViewById(R.id.image);
        }

        @Override
        public void onClick(View v) {
            if (onClickListener != null){
                onClickListener.onClick(v);
            }
        }

        void bind(@NonNull String name, @Nullable String description, @NonNull String imageUrl, View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            this.nameTextView.setText(name);
            this.descriptionTextView.setText(description);
            // A null or empty URL hides the image rather than leaving a stale one from a recycled
            // row.
            if (!TextUtils.isEmpty(imageUrl)) {
                this.imageView.setVisibility(View.VISIBLE);
                UniversalPicasso.getInstance().loadURLIntoImageView(PaymentMethodsAdapter.this.mContext, imageUrl, this.imageView);
            }
            else {
                this.imageView.setVisibility(View.GONE);
            }
        }

        /**
         * Always shows the given drawable, as used for the tinted add icon fallback.
         */
        void bind(@NonNull String name, @Nullable String description, @NonNull Drawable imageDrawable, View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            this.nameTextView.setText(name);
            this.descriptionTextView.setText(description);
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setImageDrawable(imageDrawable);
        }
    }

    /**
     * A ViewHolder for the button which adds a new payment method.
     */
    private class AddPaymentMethodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AddPaymentMethodViewHolder(@NonNull View v) {
            super(v);
            v.setOnClickListener(this);

            ImageView imageView = (ImageView) v.findViewById(R.id.image);
            // The tinted icon is set once when the holder is created, so later changes to the
            // primary colour do not reach existing holders.
            Drawable icon = ContextCompat.getDrawable(mContext, R.drawable.com_belravel_concessions_ui_ic_addnew);
            icon = UIUtils.applyColorFilter(icon, ConcessionsSDK.getInstance().getPrimaryColor());
            imageView.setImageDrawable(icon);
        }

        @Override
        public void onClick(View v) {
            if (PaymentMethodsAdapter.this.mOnAddCreditCardListener != null)
                PaymentMethodsAdapter.this.mOnAddCreditCardListener.onClick(v);
        }
    }

    private class GooglePayViewButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        GooglePayViewButtonHolder(@NonNull View v) {
            super(v);
            // Only the inner Google Pay button is wired; taps elsewhere on the row do nothing.
            v.findViewById(R.id.google_pay_button).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (googlePayClickListener == null) {
                return;
            }

            // If payment methods are selected for a split, determine the remaining balance.
            if (selectedPaymentMethodPairs.size() > 0) {
                // Same remaining-balance rule as the split button: total plus tip, minus each
                // selected balance capped at what remains, and zero if any balance is null.
                BigDecimal remainingBalance = order.getTotal();
                if (order.getCurrentTipAmount() != null){
                    remainingBalance = remainingBalance.add(order.getCurrentTipAmount());
                }
                for (Pair<String, PaymentMethod> pair : selectedPaymentMethodPairs) {
                    PaymentMethod paymentMethod = pair.second;

                    if (paymentMethod.getBalance() == null) {
                        remainingBalance = BigDecimal.ZERO;
                        break;
                    }
                    remainingBalance = remainingBalance.subtract(paymentMethod.getBalance().compareTo(remainingBalance) < 0 ? paymentMethod.getBalance() : remainingBalance);
                }

                // A positive remainder is charged to Google Pay together with the selection.
                // Example: 22.00 owed and one selected balance of 15.00 charges 7.00 and passes
                // the selected pairs.
                if (remainingBalance.compareTo(BigDecimal.ZERO) > 0) {
                    executeGooglePay(remainingBalance, selectedPaymentMethodPairs);
                }
                else {
                    // When the selected balances already cover everything, Google Pay is asked for
                    // the full total plus tip and no pairs are passed.
                    BigDecimal foo = order.getTotal();
                    foo = (order.getCurrentTipAmount() != null) ? foo.add(order.getCurrentTipAmount()) : foo;
                    executeGooglePay(foo, null);
                }
            }
            else {
                // With no selection, Google Pay pays total plus tip, and the callback gets null
                // pairs.
                BigDecimal thisTotal = order.getTotal();
                thisTotal = (order.getCurrentTipAmount() != null) ? thisTotal.add(order.getCurrentTipAmount()) : thisTotal;
                executeGooglePay(thisTotal, null);
            }
        }

        void bind() {
            // The message starts hidden on every bind, so a recycled holder does not keep text
            // from an earlier selection.
            TextView textView = this.itemView.findViewById(R.id.split_payment_message);
            textView.setVisibility(View.GONE);
            if (selectedPaymentMethodPairs == null || selectedPaymentMethodPairs.size() <= 0) {
                return;
            }

            BigDecimal grandTotal = order.getTotal();
            grandTotal = (order.getCurrentTipAmount() != null) ? grandTotal.add(order.getCurrentTipAmount()) : grandTotal;

            BigDecimal remainingBalance = grandTotal.add(BigDecimal.ZERO);
            for (Pair<String, PaymentMethod> pair : selectedPaymentMethodPairs) {
                PaymentMethod paymentMethod = pair.second;
                if (paymentMethod.getBalance() == null) {
                    remainingBalance = BigDecimal.ZERO;
                    break;
                }
                remainingBalance = remainingBalance.subtract(paymentMethod.getBalance().compareTo(remainingBalance) < 0 ? paymentMethod.getBalance() : remainingBalance);
            }

            if (remainingBalance.compareTo(BigDecimal.ZERO) > 0) {
                // Shows the amount the selection covers, grand total minus remainder. Example:
                // grand total 22.00 with a 15.00 balance selected leaves 7.00, so 15.00 is shown.
                String finalAmount = String.format(Locale.getDefault(), mContext.getString(R.string.com_belravel_concessions_ui_google_pay_split_message),
                                                   paymentMethodsResponse.getVenue().getPriceSymbol(), grandTotal.subtract(remainingBalance));
                textView.setText(finalAmount);
                textView.setVisibility(View.VISIBLE);
            }


        }

        /**
         * Takes the GOOGLEPAY entry from the top-level response's secondary types, with the last
         * match winning. That entry's base request is filled in with the price and handed to
         * googlePayClickListener.
         */
        private void executeGooglePay(BigDecimal payloadTotal, Set<Pair<String, PaymentMethod>> theSelectedPaymentMethodPairs) {


            PaymentMethodsResponse.SecondaryPaymentType secondaryPaymentType = null;
            List<PaymentMethodsResponse.SecondaryPaymentType> types = paymentMethodsResponse.getSecondaryPaymentType();

            if (types != null) {
                for (PaymentMethodsResponse.SecondaryPaymentType type : paymentMethodsResponse.getSecondaryPaymentType()) {
                    if (type.getSecondaryPaymentType().equals(PaymentMethods.GOOGLEPAY.name())) {
                        secondaryPaymentType = type;
                    }
                }
            }

            try {

                // If no GOOGLEPAY entry exists, secondaryPaymentType is null and this chain
                // throws; the catch below turns that into a toast.
                final JSONObject request = new JSONObject(secondaryPaymentType.getSecondaryPaymentMethodReponse().getExtraData().getGooglePay().getPaymentDataRequestBase());

                // Make sure transactionInfo exists
                if (!request.has("transactionInfo")) {
                    // An empty transactionInfo is added so the puts that follow have an object to
                    // write to. totalPrice is then written with two decimals using half-even
                    // rounding: 7.015 becomes "7.02" and 7.005 becomes "7.00".
                    request.put("transactionInfo", new JSONObject());
                }

                // Set the total price
                request.getJSONObject("transactionInfo").put("totalPrice", payloadTotal.setScale(2, RoundingMode.HALF_EVEN).toString());
                // A totalPriceStatus already present in the configured base request is kept; FINAL
                // is only the default.
                if (!request.getJSONObject("transactionInfo").has("totalPriceStatus")) {
                    request.getJSONObject("transactionInfo").put("totalPriceStatus", "FINAL");
                }

                final PaymentDataRequest paymentDataRequest = PaymentDataRequest.fromJson(request.toString());

                // paymentsClient is the client setData built for the current configuration;
                // starting the payment sheet is up to the callback.
                googlePayClickListener.launchGooglePay(paymentDataRequest, paymentsClient, theSelectedPaymentMethodPairs);
            }
            catch (Exception e) {
                // Any failure while building the request, such as bad JSON, is shown as a short
                // toast with the exception's message, and Google Pay is not launched.
                Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private class TappitViewButtonHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageButton payButton = null;

        TappitViewButtonHolder(@NonNull View v) {
            super(v);
            // Only the image button is wired for clicks, not the whole row.
            this.payButton = v.findViewById(R.id.button);
            this.payButton.setOnClickListener(this);
        }


        public void bind(PaymentMethodsResponse paymentMethodsResponse) {

            // The button background's current drawable must be a GradientDrawable, or the cast
            // throws ClassCastException.
            GradientDrawable thisButton = (GradientDrawable) payButton.getBackground().getCurrent();

            if (paymentMethodsResponse.getExtraData().getTappit().getPayButtonBackgroundColor() != null) {
                // Colour strings must be in a form Color.parseColor accepts, such as "#RRGGBB", or
                // it throws IllegalArgumentException. A null value leaves the layout's colour in
                // place.
                thisButton.setColor(Color.parseColor(paymentMethodsResponse.getExtraData().getTappit().getPayButtonBackgroundColor()));
            }

            if (paymentMethodsResponse.getExtraData().getTappit().getPayButtonBorderColor() != null) {
                // The border is 1dp wide, converted to pixels with the adapter's context.
                thisButton.setStroke(UIUtils.convertDip2Pixels(mContext, 1), Color.parseColor(paymentMethodsResponse.getExtraData().getTappit().getPayButtonBorderColor()));
            }

            if (paymentMethodsResponse.getExtraData().getTappit().getPayButtonImageUrl() != null) {
                // The image loads into the ImageButton itself, replacing any image from the
                // layout.
                UniversalPicasso.getInstance().loadURLIntoImageView(mContext, paymentMethodsResponse.getExtraData().getTappit().getPayButtonImageUrl(), this.payButton);
            }

        }

        @Override
        public void onClick(View view) {

            if (tappitClickListener != null) {
                // The listener receives the whole row view, not the button that was tapped.
                tappitClickListener.onClick(this.itemView);
            }

        }
    }







    /**
     * Read on each card tap, so the change takes effect without rebinding.
     */
    void setEditable(boolean editable) {
        this.mEditable = editable;
    }

    /**
     * Read on each card tap, so the change takes effect without rebinding.
     */
    void setRemovable(boolean removable) {
        this.mRemovable = removable;
    }

    /**
     * Rebuilds the rows from the response. When Google Pay is configured, the rows are built
     * once its availability check has completed.
     */
    void setData(@Nullable final PaymentMethodsResponse paymentMethodsResponse, Order order, boolean isRemovable, OnItemClickListener<Void> completion) {


        // Both values are stored before rows are built, because addRowsForPaymentMethodsResponse
        // and the holders read these fields.
        this.paymentMethodsResponse = paymentMethodsResponse;
        this.order = order;

        // A new response always starts with an empty split selection.
        this.selectedPaymentMethodPairs.clear();
        this.rows.clear();

        // With no response the completion runs at once, and the rows stay empty.
        if (paymentMethodsResponse == null) {
            completion.onItemClick(null);
            return;
        }

        // Holds the asynchronous checks that must finish before rows are built; at most one is
        // added, the Google Pay readiness task.
        List<Task<?>> requiredTasks = new ArrayList<>();

        // If we actually have a Google Pay configuration...
        if (paymentMethodsResponse.getVenue() != null && paymentMethodsResponse.getVenue().getPaymentTypes().contains(PaymentMethods.GOOGLEPAY.name())) {

            // If several secondary types are GOOGLEPAY, the last one's response is used.
            PaymentMethodsResponse secondaryPaymentMethodResponse = null;
            if (paymentMethodsResponse.getSecondaryPaymentType() != null) {
                for (PaymentMethodsResponse.SecondaryPaymentType secondaryPaymentType : paymentMethodsResponse.getSecondaryPaymentType()) {
                    if (secondaryPaymentType.getSecondaryPaymentType().equals(PaymentMethods.GOOGLEPAY.name())) {
                        secondaryPaymentMethodResponse = secondaryPaymentType.getSecondaryPaymentMethodReponse();
                    }
                }
            }

            // Reset before any new check starts, so a completion still pending from an earlier
            // call sees a different task and returns early.
            googlePayAvailableTask = null;
            // Without a GOOGLEPAY secondary response no check is queued, and rows are built at
            // once with no Google Pay row.
            if (secondaryPaymentMethodResponse != null) {

                // Check whether Google Pay can be used to complete a transaction,
                // in the environment given by the configuration.

                final Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder().setEnvironment(
                        "TEST".equals(secondaryPaymentMethodResponse.getExtraData().getGooglePay().getEnvironment())
                        ? WalletConstants.ENVIRONMENT_TEST
                        : WalletConstants.ENVIRONMENT_PRODUCTION
                ).build();

                // A new client is built on each call using mContext, so the adapter must already
                // be attached. executeGooglePay later passes this client to the callback.
                paymentsClient = Wallet.getPaymentsClient(this.mContext, walletOptions);
                String readyToPayRequestJSONString = secondaryPaymentMethodResponse.getExtraData().getGooglePay().getReadyToPayRequestBase();
                final IsReadyToPayRequest readyToPayRequest = IsReadyToPayRequest.fromJson(readyToPayRequestJSONString);

                // The readiness check runs asynchronously; its Boolean result is read in
                // addRowsForPaymentMethodsResponse once it has completed.
                googlePayAvailableTask = paymentsClient.isReadyToPay(readyToPayRequest);

                requiredTasks.add(googlePayAvailableTask);

            }
        }
        else {
            // With no Google Pay at the venue, no task is kept, which also makes any earlier
            // pending completion return early.
            googlePayAvailableTask = null;
        }

        if (requiredTasks.size() > 0) {

            // Wait for all tasks
            final Task<Boolean> pendingTask = googlePayAvailableTask;
            // whenAllComplete finishes whether the task succeeds or fails, so rows are always
            // built. A failed or false check only leaves out the Google Pay row.
            Tasks.whenAllComplete(requiredTasks.toArray(new Task[0])).addOnCompleteListener(new OnCompleteListener<List<Task<?>>>() {
                @Override
                public void onComplete(@NonNull Task<List<Task<?>>> task) {
                    // A later setData has replaced this check, so its rows are built there.
                    if (pendingTask != googlePayAvailableTask) {
                        return;
                    }
                    // Runs on the main thread, the default for a completion listener without an
                    // executor, so rows is changed on the same thread that binds views.
                    addRowsForPaymentMethodsResponse(paymentMethodsResponse, isRemovable);
                    // Sorted by priority difference; the small enum values cannot overflow. The
                    // sort is stable. Example: [ADD 20, PAYMENT 0, GOOGLE_PAY 29, BYPASS 20]
                    // becomes [PAYMENT, ADD, BYPASS, GOOGLE_PAY].
                    Collections.sort(rows, new Comparator<AdapterRow>() {
                        @Override
                        public int compare(AdapterRow o1, AdapterRow o2) {
                            return o1.type.priority - o2.type.priority;
                        }
                    });
                    notifyDataSetChanged();
                    // The completion runs only after the view has been notified of the new rows.
                    completion.onItemClick(null);
                }
            });
        }
        else {
            // Synchronous path when no readiness check is pending: rows are built, sorted and
            // shown before setData returns.
            addRowsForPaymentMethodsResponse(paymentMethodsResponse, isRemovable);
            Collections.sort(rows, new Comparator<AdapterRow>() {
                @Override
                public int compare(AdapterRow o1, AdapterRow o2) {
                    return o1.type.priority - o2.type.priority;
                }
            });
            notifyDataSetChanged();
            completion.onItemClick(null);
        }

    }

    /**
     * Appends rows without clearing or removing duplicates, then recurses into each secondary
     * response. Rows from secondary responses come after the primary ones until setData sorts
     * them.
     */
    void addRowsForPaymentMethodsResponse (PaymentMethodsResponse paymentMethodsResponse, boolean isRemovable) {

        // This is a list of payment methods ("existing payment methods")
        if (paymentMethodsResponse.getPaymentMethods() != null) {
            for (PaymentMethod paymentMethod: paymentMethodsResponse.getPaymentMethods()){

                // With isRemovable true, only removable methods are listed; with false, every
                // method is. Example: methods A (removable) and B (not) give [A] for true and [A,
                // B] for false.
                if((paymentMethod.isRemovable() || !isRemovable)) {
                    this.rows.add(new AdapterRow(paymentMethodsResponse, paymentMethod));
                }
            }
        }

        if (paymentMethodsResponse.getSponsoredButtons() != null) {
            for (SponsoredButton sponsoredButton : paymentMethodsResponse.getSponsoredButtons()) {
                this.rows.add(new AdapterRow(sponsoredButton));
            }
        }

        // Each of the eight payment types named below adds one ADD_VIEW_TYPE row; any other or
        // null type adds none.
        if (paymentMethodsResponse.getPrimaryPaymentType() != null) {

            String primaryPaymentType = paymentMethodsResponse.getPrimaryPaymentType();

            if (PaymentMethods.APPETIZE.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
            else if (PaymentMethods.AUTHORIZEDOTNET.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
            else if (PaymentMethods.BAMBORA.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
            else if (PaymentMethods.BRAINTREE.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
            else if (PaymentMethods.BYPASS.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
            else if (PaymentMethods.FREEDOMPAY.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
            else if (PaymentMethods.SHIFT4.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
            else if (PaymentMethods.UCOM.name().equals(primaryPaymentType)) {
                rows.add(new AdapterRow(ADD_VIEW_TYPE));
            }
        }

        // One button per stored-value manual entry type, when the BYPASS extra data lists any.
        if (paymentMethodsResponse.getExtraData() != null && paymentMethodsResponse.getExtraData().getBypass() != null &&
                paymentMethodsResponse.getExtraData().getBypass().getStoredValueManualEntryTypes() != null){

            for (PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType type: paymentMethodsResponse.getExtraData().getBypass().getStoredValueManualEntryTypes()){
                rows.add(new AdapterRow(type));
            }
        }

        // One button per barcode manual entry type, when the SKIDATA extra data lists any.
        if (paymentMethodsResponse.getExtraData() != null && paymentMethodsResponse.getExtraData().getSkidata() != null &&
                paymentMethodsResponse.getExtraData().getSkidata().getBarcodeManualEntryType() != null){

            for (PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType type: paymentMethodsResponse.getExtraData().getSkidata().getBarcodeManualEntryType()){
                rows.add(new AdapterRow(type));
            }
        }

        // Adds the UCOM prepaid manual entry buttons when UCOM is set in config
        if (paymentMethodsResponse.getExtraData() != null && paymentMethodsResponse.getExtraData().getUcom() != null &&
                paymentMethodsResponse.getExtraData().getUcom().getManualEntryTypes() != null){

            for (PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType type: paymentMethodsResponse.getExtraData().getUcom().getManualEntryTypes()){
                rows.add(new AdapterRow(type));
            }
        }

        // Put in the Google Pay button if appropriate
        if (this.order != null && paymentMethodsResponse.getVenue() != null && paymentMethodsResponse.getVenue().getPaymentTypes().contains(PaymentMethods.GOOGLEPAY.name())) {
            // This response's extra data must carry the Google Pay settings as well as the venue
            // listing GOOGLEPAY.
            if (paymentMethodsResponse.getExtraData() != null && paymentMethodsResponse.getExtraData().getGooglePay() != null) {

                // The row is added only when the readiness task finished successfully with true.
                // On the synchronous path the task is null, so no row appears.
                if (this.googlePayAvailableTask != null && this.googlePayAvailableTask.isSuccessful() && this.googlePayAvailableTask.getResult()) {
                    this.rows.add(new AdapterRow(GOOGLE_PAY_VIEW_TYPE));
                }
            }
        }

        // Put in the Tappit button if appropriate
        if (this.order != null && paymentMethodsResponse.getExtraData() != null) {
            // The TAPPIT_VIEW_TYPE button requires an order being paid and extra data that marks
            // it available.
            if (paymentMethodsResponse.getExtraData().getTappit() != null &&
                    paymentMethodsResponse.getExtraData().getTappit().isAvailable()) {
                rows.add(new AdapterRow(TAPPIT_VIEW_TYPE, paymentMethodsResponse));
            }
        }

        // Put in the SPLIT PAYMENT button if appropriate
        if (this.order != null && paymentMethodsResponse.getVenue() != null && paymentMethodsResponse.getVenue().getPaymentTypes().contains(PaymentMethods.SPLIT.name())) {
            // Added only when there is an order, since the split button's bind reads order totals.
            rows.add(new AdapterRow(SPLIT_PAYMENT_BUTTON_VIEW_TYPE));
        }

        // Each secondary response gets the same treatment with the same isRemovable flag. It can
        // add its own cards, add buttons and special buttons, and recursion continues through any
        // nested secondary types.
        if (paymentMethodsResponse.getSecondaryPaymentType() != null) {
            for (PaymentMethodsResponse.SecondaryPaymentType secondaryPaymentType : paymentMethodsResponse.getSecondaryPaymentType()) {
                if (secondaryPaymentType.getSecondaryPaymentMethodReponse() != null) {
                    this.addRowsForPaymentMethodsResponse(secondaryPaymentType.getSecondaryPaymentMethodReponse(), isRemovable);
                }
            }
        }
    }

    /**
     * Called with the row's key and method when a card's remove button is tapped.
     */
    void setOnItemRemovedListener(OnItemClickListener<Pair<String, PaymentMethod>> onItemRemovedListener) {
        this.mOnItemRemovedListener = onItemRemovedListener;
    }

    /**
     * Called when a card's default switch is toggled, after the method's default flag is updated.
     */
    void setOnItemUpdatedListener(OnItemClickListener<Pair<String, PaymentMethod>> onItemUpdatedListener) {
        this.mOnItemUpdatedListener = onItemUpdatedListener;
    }

    /**
     * Called when a card's rename button is tapped, after the method's name is set from the text
     * field.
     */
    void setOnItemRenamedListener(OnItemClickListener<Pair<String, PaymentMethod>> onItemRenamedListener) {
        this.mOnItemRenamedListener = onItemRenamedListener;
    }

    /**
     * Shared by ADD_VIEW_TYPE rows and sponsored rows.
     */
    void setOnAddCreditCardClickListener(View.OnClickListener listener) {
        this.mOnAddCreditCardListener = listener;
    }

    /**
     * Receives taps on cards only when the adapter is not editable and the venue has no split
     * support.
     */
    void setCheckoutClickListener(OnItemClickListener<Pair<String, PaymentMethod>> listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Called with the entry whose button was tapped on BYPASS_ADD_STORED_VALUE_VIEW_TYPE rows.
     */
    public void setBypassStoredValueAddListener(OnItemClickListener<PaymentMethodsResponse.ExtraData.Bypass.StoredValueManualEntryType> bypassStoredValueAddListener) {
        this.bypassStoredValueAddListener = bypassStoredValueAddListener;
    }

    /**
     * Setter for the split payment completion listener.
     *
     * @param splitPaymentCompletionListener listener called with the selected payment methods
     */
    public void setSplitPaymentCompletionListener(OnItemClickListener<Set<Pair<String, PaymentMethod>>> splitPaymentCompletionListener) {
        this.splitPaymentCompletionListener = splitPaymentCompletionListener;
    }

    /**
     * Setter for the skidata barcode add listener.
     *
     * @param skidataBarcodeAddListener item click listener for barcode manual entry items
     */
    public void setSkidataBarcodeAddListener(OnItemClickListener<PaymentMethodsResponse.ExtraData.Skidata.BarcodeManualEntryType> skidataBarcodeAddListener) {
        this.skidataBarcodeAddListener = skidataBarcodeAddListener;
    }

    /**
     * Setter for the UCom prepaid add listener.
     *
     * @param uComPrepaidAddListener item click listener for prepaid manual entry items
     */
    public void setuComPrepaidAddListener(OnItemClickListener<PaymentMethodsResponse.ExtraData.UCom.PrepaidManualEntryType> uComPrepaidAddListener) {
        this.uComPrepaidAddListener = uComPrepaidAddListener;
    }

    /**
     * Receives the filled-in request and client each time the Google Pay button builds a request
     * without error.
     */
    public void setGooglePayClickListener(GooglePayCallback googlePayClickListener) {
        this.googlePayClickListener = googlePayClickListener;
    }

    /**
     * Called with the TAPPIT_VIEW_TYPE row's item view when its button is tapped.
     */
    public void setTappitClickListener(View.OnClickListener tappitClickListener) {
        this.tappitClickListener = tappitClickListener;
    }

}
