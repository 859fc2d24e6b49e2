/*
 * Reports card impression and off-screen analytics for a media card, tagging every event with
 * Config.APP_ID where the other card views pass null. A hidden-to-shown scroll change sets
 * visible, then a new thread waits 100 ms and reports the impression only if the card is still on
 * screen. A shown-to-hidden change reports off-screen. The scroll listener is added on attach and
 * removed on detach, and detaching logs, resets the flag and reports off-screen.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.util.config.Config;

public class MediaAnalyticsReportingCardView extends CardView {

    public String major;
    public String minor;
	public String typeMinor;

	boolean visible;

	public MediaAnalyticsReportingCardView(Context context) {
		super(context);
	}

	public MediaAnalyticsReportingCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MediaAnalyticsReportingCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			
			boolean currentVisible = getGlobalVisibleRect(new Rect());
			if(!visible && currentVisible) {
				// Set before the thread starts, so scroll ticks during the 100 ms wait fall
				// through both branches and start no second thread.
				visible = true;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							// The second visibility check filters out cards that leave the screen
							// before the pause ends.
							if(getGlobalVisibleRect(new Rect())) {
								AnalyticsManager.registerCardOnScreenEvent(major, minor, typeMinor, Config.APP_ID);
								visible = true;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
			else if(visible && !currentVisible) {
				AnalyticsManager.registerCardOffScreenEvent(major, minor, typeMinor, Config.APP_ID);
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
		DLog.v("Analytics", "CARD DETACHED FROM WINDOW " + major + " " + minor + " " + typeMinor, AnalyticsManager.LOGGING);
		visible = false;
		// Sent on each detach, whatever the visible flag held before it was cleared.
		AnalyticsManager.registerCardOffScreenEvent(major, minor, typeMinor, Config.APP_ID);
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
	}
}
