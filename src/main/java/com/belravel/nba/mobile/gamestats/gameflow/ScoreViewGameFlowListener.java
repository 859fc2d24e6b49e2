package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

/**
 * This class updates the score view with the team names and various scores depending on whether the game flow is
 * live or final.
 */

public class ScoreViewGameFlowListener implements GameFlowListener {

	Context context;
	View view;

	FontTextView homeTeam;
	FontTextView awayTeam;
	FontTextView homeTeamTotal;
	FontTextView awayTeamTotal;
	FontTextView currentScoreLine;
	FontTextView currentHomeScore;
	FontTextView currentAwayScore;
	FontTextView totalScoreLine; 
	
	private final boolean showFinalView;

	private void bind(View view) {
		homeTeam  = (FontTextView) view.findViewById(R.id.game_flow_score_home_team);
		awayTeam  = (FontTextView) view.findViewById(R.id.game_flow_score_away_team);
		homeTeamTotal  = (FontTextView) view.findViewById(R.id.game_flow_score_total_home);
		awayTeamTotal  = (FontTextView) view.findViewById(R.id.game_flow_score_total_away);
		currentScoreLine  = (FontTextView) view.findViewById(R.id.game_flow_score_current_line);
		currentHomeScore  = (FontTextView) view.findViewById(R.id.game_flow_score_current_home);
		currentAwayScore  = (FontTextView) view.findViewById(R.id.game_flow_score_current_away);
		totalScoreLine  = (FontTextView) view.findViewById(R.id.game_flow_score_total_line);
	}


	/**
	 * Create the score view game flow listener
	 * 
	 * @param context the context
	 * @param view the view that contains the view ID
	 * @param id the view ID of the view itself
	 * @param showFinalView true to show the total score views
	 */

	public ScoreViewGameFlowListener(Context context, View view, int id, boolean showFinalView){
		// view holds the child with the given id, while bind looks up the score fields in the
		// passed parent view.
		this.view = view.findViewById(id);
		this.context = context;
		this.showFinalView = showFinalView;

		bind(view);
		// Without the final view, the total fields stay hidden for the listener's whole lifetime.
		if(!this.showFinalView){
			homeTeamTotal.setVisibility(View.GONE);
			awayTeamTotal.setVisibility(View.GONE);
			totalScoreLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void populate(GameFlowData data, Point point) {
		// Nothing is updated when no child with the given id was found.
		if(view == null) return;

		if(data != null){
			// In the NBL app home and away are swapped on every field, so the home views show the
			// away team and scores.
			homeTeam.setText(Config.isNBLApp()?data.away_team:data.home_team);
			awayTeam.setText(Config.isNBLApp()?data.home_team:data.away_team);
			if(showFinalView) {
				homeTeamTotal.setText(Config.isNBLApp()?data.away_score:data.home_score);
				awayTeamTotal.setText(Config.isNBLApp()?data.home_score:data.away_score);
				// Final games show the fixed final text; all other states show the time of the
				// latest point.
				if (data.box_state == BoxScoreData.BoxState.FINAL) {
					totalScoreLine.setText(context.getString(R.string.game_flow_game_final_text));
				} else {
					Point latest_point = data.getLatestPoint();
					totalScoreLine.setText(latest_point.time);
				}
			}
		}

		// The current-score fields follow the selected point and are left as they are when it is
		// null.
		if(point != null){
			currentScoreLine.setText(point.time);
			currentHomeScore.setText(Config.isNBLApp()?point.away_score: point.home_score);
			currentAwayScore.setText(Config.isNBLApp()?point.home_score: point.away_score);
		}

	}

}
