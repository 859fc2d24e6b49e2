/*
 * Reports card-view on-screen and off-screen analytics for a sub-card directly on the UI thread,
 * with no delay before the on-screen event. The scroll listener, added on attach and removed on
 * detach, reports only when getGlobalVisibleRect differs from the visible flag. Detaching reports
 * off-screen and resets the flag, so a later attach starts from hidden.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

import com.belravel.common.android.analytics.AnalyticsManager;

public class AnalyticsReportingSubCardView extends CardView {

    public String major;
    public String minor;
	public String typeMinor;
	
	boolean visible;

	public AnalyticsReportingSubCardView(Context context) {
		super(context);
	}

	public AnalyticsReportingSubCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalyticsReportingSubCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			boolean currentVisible = getGlobalVisibleRect(new Rect());
			// Without the delay used by the larger cards, a sub-card that only flashes past during
			// a fast scroll still gets both an on-screen and an off-screen event.
			if(!visible && currentVisible) {
				AnalyticsManager.registerCardViewOnScreenEvent(major, minor, typeMinor, null);
				visible = true;
			}
			else if(visible && !currentVisible) {
				AnalyticsManager.registerCardViewOffScreenEvent(major, minor, typeMinor, null);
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
		// Sent on each detach, whatever the visible flag holds.
		AnalyticsManager.registerCardViewOffScreenEvent(major, minor, typeMinor, null);
		visible = false;
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
	}
}
