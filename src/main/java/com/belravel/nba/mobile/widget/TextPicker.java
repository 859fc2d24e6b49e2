/*
 * Shows a modal dialog with a wheel over a list of strings and reports the chosen string to an
 * optional listener. The constructor stores the activity, options and listener. showTextPicker
 * builds the dialog from a layout and maps wheel positions onto list indexes. Both buttons read
 * the wheel's position at the moment they are pressed.
 */
package com.belravel.nba.mobile.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import com.belravel.nba.mobile.util.TextPickerDialogListener;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;
import java.util.List;

public class TextPicker {

    private Activity activity;
    private List<String> options = new ArrayList<>();
    private TextPickerDialogListener listener;

    public TextPicker(Activity activity, List<String> options, TextPickerDialogListener listener) {
        this.activity = activity;
        this.options = options;
        this.listener = listener;
    }

    public void showTextPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TextPicker);

        View view = activity.getLayoutInflater().inflate(R.layout.text_picker, null);
        builder.setView(view);

        NumberPicker numberPicker = view.findViewById(R.id.text_string_picker);
        numberPicker.setMinValue(0);
        // Wheel values are list indexes: three options give the range 0 to 2. Wrapping is off, so
        // scrolling stops at either end.
        numberPicker.setMaxValue(options.size() - 1);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(options.toArray(new String[0]));

        builder.setPositiveButton("OK", (dialog, which) -> {
            Log.d("TextPicker", "onClick: " + options.get(numberPicker.getValue()));
            if (listener != null)
                listener.onSelection(options.get(numberPicker.getValue()));
        });

        builder.setNegativeButton("CANCEL", (dialog, which) -> {
            Log.d("TextPicker", "onCancellation");
            // Cancellation still passes the string that is under the wheel when the button is
            // pressed.
            if (listener != null)
                listener.onCancellation(options.get(numberPicker.getValue()));
        });

        builder.create().show();
    }

}
