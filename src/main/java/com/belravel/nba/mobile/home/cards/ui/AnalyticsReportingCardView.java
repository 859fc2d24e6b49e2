/*
 * Reports impression, off-screen and click analytics for a card by watching the window's scroll
 * changes. Once the card is attached, the scroll listener compares getGlobalVisibleRect with the
 * visible flag. When the card turns visible, it waits 100 ms on a new thread and reports an
 * impression only if the card is still visible. A visible-to-hidden change reports off-screen.
 * Detaching reports off-screen through AnalyticsManager and removes the listener. Every report
 * passes major, minor and typeMinor, so callers set those public fields before the card can scroll
 * into view.
 */
package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.cardview.widget.CardView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsReporter;

public class AnalyticsReportingCardView extends CardView {

    public String major;
    public String minor;
	public String typeMinor;
	public boolean isInlineVideo;
    public boolean isRedesignCard;

	/**
	 * Holds the last seen on-screen state, so a scroll callback reports only on a change and not
	 * on every scroll tick.
	 */
	boolean visible;

    /**
     * Passed to the redesign reporter's impression call, and used only on that path.
     */
    private Runnable cardImpCustomAction;
    public boolean isRedesignCarouselCard;
    private RedesignAnalyticsReporter redesignAnalyticsReporter;

	public AnalyticsReportingCardView(Context context) {
		super(context);
	}

	public AnalyticsReportingCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnalyticsReportingCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			
			boolean currentVisible = getGlobalVisibleRect(new Rect());
			// The flag is set before the delayed check starts. Further scroll ticks during the 100
			// ms wait therefore start no more threads: three ticks within the wait start one
			// thread, not three.
			if(!visible && currentVisible) {
				visible = true;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Re-checking after the pause means a card that leaves the screen
							// within 100 ms gets no impression event.
							Thread.sleep(100);
							if (getGlobalVisibleRect(new Rect())) {
                                // The redesign path needs both the flag and a reporter. A redesign
                                // card with no reporter falls back to AnalyticsManager.
                                if(isRedesignCard && redesignAnalyticsReporter != null) {
                                    redesignAnalyticsReporter.reportCardImpressionEvent(isRedesignCarouselCard, major, minor, typeMinor, null, cardImpCustomAction);
                                } else {
                                    AnalyticsManager.registerCardOnScreenEvent(major, minor, typeMinor, null);
                                }
								visible = true;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}).start();
			}
			else if(visible && !currentVisible) {
                // Uses the same reporter choice as the impression, so both events for a card go to
                // one destination.
                if(isRedesignCard && redesignAnalyticsReporter != null) {
                    redesignAnalyticsReporter.reportCardOffScreenEvent(isRedesignCarouselCard, major, minor, typeMinor, null);
                } else {
                    AnalyticsManager.registerCardOffScreenEvent(major, minor, typeMinor, null);
                }
				visible = false;
			}			
		}
	};
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	    getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
		
		// The listener is installed on each attach. Any listener set from outside with
		// setOnClickListener is replaced on the next attach, so callers add behaviour through
		// addOnClickAction.
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Redesign cards log a card-view click unless they hold inline video, and other
                // cards log a card click. The caller's action runs in every case, after the event.
                if(isRedesignCard) {
                    if(!isInlineVideo) AnalyticsManager.registerCardViewClickEvent(major, minor, typeMinor, null);
                } else {
                    AnalyticsManager.registerCardClickEvent(major, minor, typeMinor, null);
                }
				DLog.v("CardsAnalytics", "XXX Registering CARD_CLICK, " + major + ", " + minor + ", " + typeMinor, AnalyticsManager.LOGGING);
				if(onClickAction != null) onClickAction.onClick(v);
			}
		});
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DLog.v("Analytics", "CARD DETACHED FROM WINDOW " + major + " " + minor + " " + typeMinor, AnalyticsManager.LOGGING);
		visible = false;
		// Off-screen is reported here whatever the visible flag holds and whatever isRedesignCard
		// is set to.
		AnalyticsManager.registerCardOffScreenEvent(major, minor, typeMinor, null);
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
	}
	
	private View.OnClickListener onClickAction;
	
	/**
	 * Holds a single action, so a second call replaces the first. It may be null, in which case a
	 * click only reports.
	 */
	public void addOnClickAction(View.OnClickListener onClickAction) {
		this.onClickAction = onClickAction;
	}

    public void setRedesignAnalyticsReporter(RedesignAnalyticsReporter redesignAnalyticsReporter) {
        this.redesignAnalyticsReporter = redesignAnalyticsReporter;
    }

    public RedesignAnalyticsReporter getRedesignAnalyticsReporter() {
        return redesignAnalyticsReporter;
    }

    public void setCardImpCustomAction(Runnable cardImpCustomAction) {
        this.cardImpCustomAction = cardImpCustomAction;
    }
}
