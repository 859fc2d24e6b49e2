/*
 * Binds a layout whose root is a single CheckBox; bind casts the root and stores it twice, as root
 * and as checkbox, with no child lookup.
 */
package com.example.keepsakes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewbinding.ViewBinding;

import com.example.keepsakes.R;

public final class KeepsakeRoundCheckboxBinding  implements ViewBinding {
    private final CheckBox rootView;
    /**
     * Same object as rootView, so checked state read here is the root's state.
     */
    public final CheckBox checkbox;

    private KeepsakeRoundCheckboxBinding(CheckBox rootView, CheckBox checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
    }

    @Override
    public CheckBox getRoot() {
        return rootView;
    }

    public static KeepsakeRoundCheckboxBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static KeepsakeRoundCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.keepsake_round_checkbox, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static KeepsakeRoundCheckboxBinding bind(View rootView) {
        // Null fails fast with the message rootView; a root that is not a CheckBox fails the cast
        // below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        CheckBox checkBox = (CheckBox) rootView;
        return new KeepsakeRoundCheckboxBinding(checkBox, checkBox);
    }
}
