/*
 * Reports card-view on-screen and off-screen analytics for a relative layout from the window's
 * scroll changes. A hidden-to-shown change sets the visible flag at once, then a new thread waits
 * 100 ms and reports on-screen only if getGlobalVisibleRect still finds the layout on screen. A
 * shown-to-hidden change reports off-screen and clears the flag. The scroll listener lives only
 * between attach and detach, and detaching reports off-screen and resets the flag.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.belravel.common.android.analytics.AnalyticsManager;

public class AnalyticsReportingRelativeLayout extends RelativeLayout {

    public String major;
    public String minor;
	public String typeMinor;

	boolean visible;

	public AnalyticsReportingRelativeLayout(Context context) {
		super(context);
	}

	public AnalyticsReportingRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalyticsReportingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The four-argument View constructor exists from API level 21, so this overload is only usable
	 * there.
	 */
	public AnalyticsReportingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			
			boolean currentVisible = getGlobalVisibleRect(new Rect());
			if(!visible && currentVisible) {
				// Marking visible before the delayed check stops repeated scroll ticks in the 100
				// ms window from starting extra threads.
				visible = true;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							// A layout scrolled away before the pause ends sends no on-screen
							// event.
							if(getGlobalVisibleRect(new Rect())) {
								AnalyticsManager.registerCardViewOnScreenEvent(major, minor, typeMinor, null);
								visible = true;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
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
		// Sent on each detach, whether or not the layout was visible at the time.
		AnalyticsManager.registerCardViewOffScreenEvent(major, minor, typeMinor, null);
		visible = false;
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
	}
}
