/*
 * Reports on-screen events for an inline ad layout while it is attached, and an off-screen event
 * when it is detached. The scroll listener does not test the visible flag. Every scroll change
 * while any part of the view is visible sends another on-screen event, carrying position and
 * isDFPAd along with major, minor and typeMinor.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;

public class AnalyticsReportingInlineAdView extends LinearLayout {

	public String major;
	public String minor;
	public String typeMinor;
	public String position;
	public boolean isDFPAd;
	
	boolean visible;

	public AnalyticsReportingInlineAdView(Context context) {
		super(context);
	}

	public AnalyticsReportingInlineAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalyticsReportingInlineAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			DLog.v("inlines", "onScrollChanged");
			boolean currentVisible = getGlobalVisibleRect(new Rect());
			// No visible-to-hidden branch exists, so scrolling out of view reports nothing. Only
			// detaching sends the off-screen event.
			if(currentVisible) {
				visible = true;
				DLog.v("inlines", "inline ad ON screen");
				AnalyticsManager.registerInlineAdOnScreenEvent(major, minor, typeMinor, null, position, isDFPAd);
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
		// Sent on each detach, whether or not an on-screen event was sent. It passes position but
		// not isDFPAd.
		AnalyticsManager.registerInlineAdOffScreenEvent(major, minor, typeMinor, null, position);
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
	}
	
}
