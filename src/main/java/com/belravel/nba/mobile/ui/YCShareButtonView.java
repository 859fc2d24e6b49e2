package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * The share button of a card: an image button that, once a card hands it an item, opens the
 * system share sheet for that item and reports the share under the card's analytics names.
 */
public class YCShareButtonView extends AppCompatImageView {

    private Object shareItem;
    private String resourceMajor;
    private String resourceMinor;

    public YCShareButtonView(Context context) {
        this(context, null);
    }

    public YCShareButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YCShareButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> share());
    }

    /**
     * The item that a tap shares, with the analytics names the share is reported under.
     */
    public void setShareData(Object item, String resourceMajor, String resourceMinor) {
        this.shareItem = item;
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
        setOnClickListener(v -> share());
    }

    public Object getShareItem() {
        return shareItem;
    }

    private void share() {
        if (shareItem == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, String.valueOf(shareItem));
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AnalyticsManager.registerCardViewClickEvent(resourceMajor, resourceMinor, "SHARE", null);
        getContext().startActivity(chooser);
    }
}
