/*
 * Callbacks through which the feedback steps pass up submitted ratings and comments and ask to
 * advance or end the flow.
 */
package com.belravel.concessions.ui.feedback;

import com.belravel.concessions.core.data.model.VendorOrderFeedback;

import java.math.BigDecimal;

/**
 * Implemented by the activity hosting the feedback fragments.
 */
public interface FeedbackUpdateListener {
    void onVendorFeedbackSubmit(VendorOrderFeedback vendorOrderFeedback);

    void onOverallFeedbackSubmit(String input, BigDecimal rating);

    void onNextClick();

    void onFinishClick();
}
