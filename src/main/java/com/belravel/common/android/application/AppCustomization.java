package com.belravel.common.android.application;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belravel.common.android.mode.Mode;

/**
 * This interface resolves issues related to app-specific customization requiring
 * special or specific logic. 
 * 
 */

public interface AppCustomization {
	
	/**
	 * This method returns whether the team ontology specifies usage of a standings divider.
	 * 
	 * @return true if the ontology dictates that a standings divider is to be used.
	 */
	public boolean useStandingsDivider();
	
	
	/**
     * This method returns true if high resolution player images should be used.
     */
  	public boolean useHiresPlayerImages();	

	/**
	 * This method returns true if the team ontology specifies the use of the event headline image as the background in the event detail activity.
	 * 
	 * @return true if the team ontology specifies the use of the event headline image as the background in the event detail activity.
	 */
	public boolean useEventHeadlineImageAsBackground();
	
	/**
	 * Override to hide the video feeds from Turner
	 * @return true if the Turner videos are hidden
	 */
	public boolean hideTurnerVideos();
	
	/**
	 * use this method to control access to the download subscription button 
	 * @return true if the download subscription button is shown or false if its hidden
	 */
	public boolean includeScheduleDownloadOnCalendarActivity();
	
	/**
	 * use this method to control access to the download subscription button 
	 * @return true if the download subscription button is shown or false if its hidden
	 */
	public boolean includeScheduelDownloadOnScheduleActivity();
	
	/**
	 * use this method regain access of all the games in home fragment
	 * @return true if all the games are shown or false if it fetches only live,recent and future game
	 */
	public boolean showAllGamesInHomeFragment();
	
	/**
	 * Returns the label for the next button on the SSO password step.
	 */
	public String getSSOPasswordNextButtonText();
	
	/**
	 * This method should return TRUE to hide all except one tab on the player stats page.
	 * @return true if the player stats page shows no tabs
	 */
	public boolean noTabsOnPlayerStatsPage();
	
	/**
	 * This method returns whether the player card stats are shown.
	 * @return true if the player card stats are shown
	 */
	public boolean showPlayerCardStats();
	
	/**
	 * Use this method to show a message needed
	 */
	public String getRadioErrorMessage();
	
	/**
	 * Use this method to show a message needed
	 */
	public String getRadioErrorTitle();
	
	/**
	 * Use this method to show a message needed
	 */
	public String getGamedayRadioErrorMessage();
	
	/*
	 * This method returns the intent of onboarding
	 */
	
	public Intent getOnboardingIntent(Context ctx);
	
	/*
	 * This method returns true if the app should display onboarding
	 */
	
	public boolean onboardingNeedsShown();		
	
	/*
	 * This method returns true if the headline area element with the given id should be hidden.
	 */
	public boolean hideHeadlineArea(int elementId);
	
	
	/**
	 * Implementations change the given view in place; nothing is returned, so any color choice
	 * must be applied directly to the view.
	 */
	public void overrideTextColor(TextView TV);
	
	
	/**
	 * Returns a string mode for the given Mode; callers receive a String, not a Mode, so the
	 * mapping between the two is up to each implementation.
	 */
	public String getAdobeManagerMode(Mode mode);
	/**
	 * Runs whatever actions an implementation requires after an app update; it takes and returns
	 * nothing, so any state it needs must be read and written by the implementation itself.
	 */
	public void forceActionsOnAppUpdate();
}
