/*
 * Generic callback handed the item behind a tapped row or view.
 */
package com.belravel.concessions.ui.common;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
