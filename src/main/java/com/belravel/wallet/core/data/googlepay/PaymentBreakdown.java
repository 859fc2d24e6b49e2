package com.belravel.wallet.core.data.googlepay;

import java.math.BigDecimal;

/** One line of a payment summary: a label and its amount. */
public class PaymentBreakdown {
    private String label;
    private BigDecimal amount;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
