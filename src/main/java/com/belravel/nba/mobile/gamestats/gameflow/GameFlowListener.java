package com.belravel.nba.mobile.gamestats.gameflow;

import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;

/**
 * Told by the GameFlowCoordinator of the game's flow and of the play picked on the graph (the
 * latest one until the user touches it).
 */
public interface GameFlowListener {
	void populate(GameFlowData data, Point point);
}
