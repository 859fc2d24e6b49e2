package com.belravel.common.android.ui.recycler;

import android.view.View;

/** A row with a share button whose taps the list handles. */
public interface ShareButtonClick {
    void addOnShareClickListener(View.OnClickListener onClickListener);
}
