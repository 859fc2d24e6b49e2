/*
 * Shows one vendor's share of the order for feedback: a header naming the vendor, its line items
 * listed by VendorFeedbackAdapter, and a note field. Per-item ratings arrive through
 * onFeedbackRatingChanged and build up one VendorOrderFeedback, which onCreate tags with the
 * vendor order's UUID. The button shows the label passed to newInstance. On a click it adds the
 * note, hands the feedback to the host through onVendorFeedbackSubmit and then calls onNextClick.
 */
package com.belravel.concessions.ui.feedback;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.core.data.model.FeedbackLineItem;
import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.VendorOrder;
import com.belravel.concessions.core.data.model.VendorOrderFeedback;
import com.belravel.concessions.util.UIUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class VendorFeedbackFragment extends Fragment implements VendorFeedbackAdapter.OnFeedbackChangeListener {

    private static final String KEY_VENDOR_ORDER = "KEY_VENDOR_ORDER";
    /**
     * Button label. FeedbackActivity passes its Next text for every vendor page but the last,
     * which gets its Submit text.
     */
    private static final String KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT";
    private FeedbackUpdateListener mListener;
    /**
     * One feedback object per fragment, filled by rating changes and the note, and handed to the
     * host on each button click.
     */
    private VendorOrderFeedback mVendorOrderFeedback = new VendorOrderFeedback();

    public static VendorFeedbackFragment newInstance(VendorOrder vendorOrder, String buttonText) {
        VendorFeedbackFragment fragment = new VendorFeedbackFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_VENDOR_ORDER, vendorOrder);
        args.putString(KEY_BUTTON_TEXT, buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement FeedbackUpdateListener, otherwise attaching fails with a
            // ClassCastException.
            mListener = (FeedbackUpdateListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            VendorOrder vendorOrder = (VendorOrder) getArguments().getSerializable(KEY_VENDOR_ORDER);
            if (vendorOrder != null) {
                // Without arguments or a vendor order, the feedback gets no UUID.
                mVendorOrderFeedback.setUUID(vendorOrder.getUUID());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.com_belravel_concessions_ui_fragment_vendor_feedback,
                container, false);

        VendorFeedbackAdapter adapter = new VendorFeedbackAdapter();
        adapter.setOnFeedbackChangeListener(this);
        if (getArguments() != null) {
            VendorOrder vendorOrder = (VendorOrder) getArguments().getSerializable(KEY_VENDOR_ORDER);

            if (vendorOrder != null) {
                TextView header = (TextView) rootView.findViewById(R.id.header);

                if (vendorOrder.getVendor() != null) {
                    // The header text is set only when the vendor is known; otherwise the layout's
                    // own text stays.
                    header.setText(String.format(Locale.getDefault(), "Please rate your items from %s below.", vendorOrder.getVendor().getName()));
                }
                // The adapter reports each item's rating change back through this fragment's
                // onFeedbackRatingChanged.
                adapter.setVendorOrder(vendorOrder);
            }
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        final EditText editText = (EditText) rootView.findViewById(R.id.edit_text);
        Button button = (Button) rootView.findViewById(R.id.button_next);
        GradientDrawable drawable = (GradientDrawable) button.getBackground().getCurrent();
        drawable.setColor(ConcessionsSDK.getInstance().getPrimaryColor());
        drawable.setStroke(UIUtils.convertDip2Pixels(getActivity(), 1), ConcessionsSDK.getInstance().getPrimaryColor());
        button.setTextColor(ConcessionsSDK.getInstance().getPrimaryTextColor());
        button.setText(getArguments().getString(KEY_BUTTON_TEXT));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The order matters: on the last vendor page onNextClick sends the whole
                    // request, so this vendor's notes and ratings must be added to it first.
                    mVendorOrderFeedback.setNotes(editText.getText().toString());
                    mListener.onVendorFeedbackSubmit(mVendorOrderFeedback);
                    mListener.onNextClick();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onFeedbackRatingChanged(LineItem lineItem, BigDecimal rating) {
        // Called by the adapter whenever an item's rating changes; the list is created on the
        // first call.
        if (mVendorOrderFeedback.getFeedbackLineItems() == null) {
            mVendorOrderFeedback.setFeedbackLineItems(new ArrayList<FeedbackLineItem>());
        }

        FeedbackLineItem feedbackLineItem = new FeedbackLineItem(lineItem.getUUID(), rating, null);
        // Removing before adding keeps one entry per line item, provided FeedbackLineItem's equals
        // treats entries for the same line item UUID as equal, and the newest rating ends up last
        // in the list. For example, rating an item 3 and then 5 would leave one entry holding 5.
        mVendorOrderFeedback.getFeedbackLineItems().remove(feedbackLineItem);
        mVendorOrderFeedback.getFeedbackLineItems().add(feedbackLineItem);
    }
}
