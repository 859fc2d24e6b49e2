/*
 * Reports an impression each time an image scrolls into view, with no delay and no off-screen
 * event. The scroll listener is added on attach and removed on detach. It sends a game-sponsor
 * impression when isGameSponsorImage is set and a card-icon impression otherwise, then sets
 * visible. Scrolling out only clears the flag, so the next entry reports a new impression.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.belravel.common.android.analytics.AnalyticsManager;

public class AnalyticsReportingImageView extends AppCompatImageView {

	public String major;
	public String minor;
	public String typeMinor;
	public boolean isGameSponsorImage;
	
	/**
	 * Guards against repeats: while true, further scroll ticks with the image on screen send
	 * nothing.
	 */
	boolean visible;

	public AnalyticsReportingImageView(Context context) {
		super(context);
	}

	public AnalyticsReportingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalyticsReportingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			boolean currentVisible = getGlobalVisibleRect(new Rect());
			if (!visible && currentVisible) {
                // The choice is made per event. Changing isGameSponsorImage between scrolls
                // changes which event the next impression uses.
                if (isGameSponsorImage) {
                    AnalyticsManager.registerGameSponsorImpressionEvent(major, minor, typeMinor, null);
                } else {
                    AnalyticsManager.registerCardIconImpressionEvent(major, minor, typeMinor, null);
                }
				visible = true;
			} else if (visible && !currentVisible) {
				visible = false;
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// No off-screen event is reported on detach; the scroll listener is removed and the state reset.
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
		visible = false;
	}
}
