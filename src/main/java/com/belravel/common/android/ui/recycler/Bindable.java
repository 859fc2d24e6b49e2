package com.belravel.common.android.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that shows one item of type T. */
public abstract class Bindable<T> extends RecyclerView.ViewHolder {
    public Bindable(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
    }
}
