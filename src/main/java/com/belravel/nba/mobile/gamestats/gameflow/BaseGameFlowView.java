package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;

/**
 * The game flow graph's frame: the data, the two team areas' paths, the sizes and colours. A
 * subclass traces the paths from the data (traversePaths) whenever the data or the size changes.
 * Nothing is drawn until the data is set.
 */
public abstract class BaseGameFlowView extends View {

	protected GameFlowData data = new GameFlowData();
	protected final Path pathHome = new Path();
	protected final Path pathAway = new Path();

	protected int mHeight;
	protected int graphWidth;

	protected int colorClient = Color.DKGRAY;
	protected int colorOther = Color.LTGRAY;
	protected int colorLabels = Color.WHITE;
	protected int colorStripe = 0x10000000;

	protected boolean still_loading = true;
	protected boolean mShowBottomSectionMarkers = true;

	protected View cursorView;

	public BaseGameFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract void traversePaths();

	public void setData(GameFlowData data) {
		this.data = data;
		still_loading = false;
		traversePaths();
		invalidate();
	}

	public GameFlowData getData() {
		return data;
	}

	/**
	 * The client team's colour and the other team's.
	 */
	public void setTeamColors(int client, int other) {
		colorClient = client;
		colorOther = other;
		invalidate();
	}

	public void showBottomSectionMarkers(boolean show) {
		mShowBottomSectionMarkers = show;
		invalidate();
	}

	public void setCursorView(View cursorView) {
		this.cursorView = cursorView;
	}

	public int getGraphWidth() {
		return graphWidth;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		graphWidth = w;
		mHeight = h;
		traversePaths();
	}
}
