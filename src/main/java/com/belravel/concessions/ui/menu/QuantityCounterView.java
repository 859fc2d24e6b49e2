/*
 * Draws a horizontal row with a minus button, a count and a plus button. Clicks never change the
 * count themselves: they only call the listener. The caller then shows the new value with setCount
 * once the cart has changed. At zero, the minus button is disabled and its clicks are ignored.
 */
package com.belravel.concessions.ui.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * "-  count  +" for one menu item. The buttons report to the listener; the count shown is set by
 * the caller once the cart has changed.
 */
public class QuantityCounterView extends LinearLayout {

    public interface OnCountClickListener {
        void onIncrement(QuantityCounterView view);

        void onDecrement(QuantityCounterView view);
    }

    private final TextView mCountTextView;
    private final Button mMinusButton;
    /**
     * Only setCount changes this value, so it always matches the text shown, not a pending change.
     */
    private int mCount;
    private OnCountClickListener mListener;

    public QuantityCounterView(Context context) {
        this(context, null);
    }

    public QuantityCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinusButton = new Button(context);
        mMinusButton.setText("-");
        mCountTextView = new TextView(context);
        mCountTextView.setPadding(16, 0, 16, 0);
        Button plusButton = new Button(context);
        plusButton.setText("+");
        addView(mMinusButton);
        addView(mCountTextView);
        addView(plusButton);
        mMinusButton.setOnClickListener(v -> {
            // Besides the disabled button, the count is checked here too, so onDecrement is never
            // reported while the shown count is zero.
            if (mListener != null && mCount > 0) mListener.onDecrement(this);
        });
        plusButton.setOnClickListener(v -> {
            if (mListener != null) mListener.onIncrement(this);
        });
        // Starts the view showing "0" with minus disabled, before the caller supplies a real
        // count.
        setCount(0);
    }

    public void setOnCountClickListener(OnCountClickListener listener) {
        mListener = listener;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
        // Formats with the default locale, so the digits follow the device's language settings.
        mCountTextView.setText(String.format(Locale.getDefault(), "%d", count));
        mMinusButton.setEnabled(count > 0);
    }
}
