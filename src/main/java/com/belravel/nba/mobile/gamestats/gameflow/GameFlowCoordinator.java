package com.belravel.nba.mobile.gamestats.gameflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.rockets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a game flow graph (the view game_flow_view under root, with its cursor game_flow_cursor)
 * to the views that describe a play: the data goes to the graph, and the play picked by touch
 * (the latest one until then) goes to every listener and to the cursor.
 */
public class GameFlowCoordinator {

	/**
	 * The graph's colours; by default the client team's colour for its lead, the other team's for
	 * theirs, and the team colour behind the period labels.
	 */
	public static class CoodinatorColors {
		protected final GameFlowData data;

		public CoodinatorColors(GameFlowData data) {
			this.data = data;
		}

		public int getLineGraphPositiveColor() {
			return LogoFactory.primaryColorIntForTriCode(data.client_is_home ? data.homeTriCode : data.awayTriCode);
		}

		public int lineGraphNegativeColor() {
			return LogoFactory.primaryColorIntForTriCode(data.client_is_home ? data.awayTriCode : data.homeTriCode);
		}

		public int getPeriodLabelBackgroundColor(Context c) {
			return ContextCompat.getColor(c, com.belrelia.app.R.color.team_primary);
		}

		public int getPeriodLabelTextColor(Context c) {
			return Color.WHITE;
		}

		public int getPeriodLinesColor() {
			return Color.LTGRAY;
		}

		public int getEvenPeriodBackgroundColor() {
			return 0x10000000;
		}
	}

	private final Context context;
	private final NewGameFlowView graph;
	private final NewCursorView cursor;
	private final List<GameFlowListener> listeners = new ArrayList<>();
	private GameFlowData data;

	/**
	 * @param activity the screen, or null to use the root's context
	 * @param root the view holding the graph and its cursor
	 * @param showSectionMarkers true to label the periods along the graph's bottom
	 */
	public GameFlowCoordinator(Activity activity, View root, boolean showSectionMarkers) {
		context = activity != null ? activity : root.getContext();
		graph = root.findViewById(R.id.game_flow_view);
		cursor = root.findViewById(R.id.game_flow_cursor);
		graph.setCursorView(cursor);
		graph.showBottomSectionMarkers(showSectionMarkers);
	}

	public void addListener(GameFlowListener listener) {
		listeners.add(listener);
	}

	public void hideView() {
		graph.setVisibility(View.INVISIBLE);
		if (cursor != null) {
			cursor.setVisibility(View.INVISIBLE);
		}
	}

	public void showView() {
		graph.setVisibility(View.VISIBLE);
		if (cursor != null) {
			cursor.setVisibility(View.VISIBLE);
		}
	}

	public void setData(GameFlowData data, CoodinatorColors colors) {
		this.data = data;
		graph.setTeamColors(colors.getLineGraphPositiveColor(), colors.lineGraphNegativeColor());
		graph.setPeriodColors(colors.getPeriodLabelBackgroundColor(context), colors.getPeriodLabelTextColor(context),
				colors.getEvenPeriodBackgroundColor(), colors.getPeriodLinesColor());
		graph.setData(data);
		select(data.isEmpty() ? null : data.getLatestPoint());
	}

	/**
	 * A touch on the graph picks the play nearest to it along the game.
	 */
	public void handleTouchEvent(MotionEvent event) {
		if (data == null || data.isEmpty() || graph.getGraphWidth() <= 0) {
			return;
		}
		double at = event.getX() / graph.getGraphWidth();
		Point nearest = null;
		for (Point point : data) {
			if (nearest == null || Math.abs(point.x - at) < Math.abs(nearest.x - at)) {
				nearest = point;
			}
		}
		select(nearest);
	}

	private void select(Point point) {
		if (point != null && cursor != null) {
			cursor.setCursor((float) (point.x * graph.getGraphWidth()),
					Integer.parseInt(point.home_score) - Integer.parseInt(point.away_score));
		}
		for (GameFlowListener listener : listeners) {
			listener.populate(data, point);
		}
	}
}
