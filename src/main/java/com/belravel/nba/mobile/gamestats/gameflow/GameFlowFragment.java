package com.belravel.nba.mobile.gamestats.gameflow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.fragment.GameLoadingFragment;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.rockets.R;

/**
 * The game flow part of a game's overview: loads the game's flow feed and draws it through a
 * GameFlowCoordinator, with the score (totals included) and the detail of the play picked on the
 * graph. When loaded it tells its parent, if that is a LoadingCompleteListener.
 */
public class GameFlowFragment extends GameLoadingFragment<GameFlowData> {
	public static final String TAG = "GameFlowFragment";
	private static final String ARG_SHOW_SECTION_MARKERS = "ARG_SHOW_SECTION_MARKERS";
	private static final int TYPE = 7;

	private GameFlowCoordinator coordinator;
	private View noContentText;

	public GameFlowFragment() {
		super(TYPE);
	}

	/**
	 * @param showSectionMarkers true to label the periods along the graph's bottom
	 */
	public static GameFlowFragment newInstance(String gameId, boolean showSectionMarkers) {
		GameFlowFragment fragment = withGame(new GameFlowFragment(), gameId);
		fragment.requireArguments().putBoolean(ARG_SHOW_SECTION_MARKERS, showSectionMarkers);
		return fragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.game_flow_fragment, container, false);
		noContentText = root.findViewById(R.id.no_content_text);
		coordinator = new GameFlowCoordinator(getActivity(), root,
				getArguments() != null && getArguments().getBoolean(ARG_SHOW_SECTION_MARKERS));
		coordinator.addListener(new ScoreViewGameFlowListener(getContext(), root, R.id.game_flow_score_view, true));
		coordinator.addListener(new DetailViewGameFlowListener(root, R.id.game_flow_detail_view));
		coordinator.hideView();
		root.findViewById(R.id.game_flow_view).setOnTouchListener((v, event) -> {
			coordinator.handleTouchEvent(event);
			return true;
		});
		return root;
	}

	@Override
	protected void loadWithNode(int type, Node node) {
		if (type == TYPE) setData(new GameFlowData(node));
	}

	@Override
	protected void populate(int type) {
		super.populate(type);
		if (type != TYPE) return;
		GameFlowData data = getData();
		if (data != null) {
			coordinator.setData(data, new GameFlowCoordinator.CoodinatorColors(data));
			coordinator.showView();
			boolean empty = data.box_state == BoxScoreData.BoxState.PREVIEW || data.isEmpty();
			noContentText.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
		notifyLoadingComplete(TAG);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_FLOW;
	}
}
