package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cursor laid over the NewGameFlowView: a vertical line at the picked play and a dot at the
 * height of its lead (home lead down from the graph's centre line, away lead up, by the graph's
 * scale factor).
 */
public class NewCursorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float scaleFactor = 0;
	private float cursorX = -1;
	private int lead = 0;

	public NewCursorView(Context context) {
		this(context, null);
	}

	public NewCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2);
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		invalidate();
	}

	/**
	 * Moves the cursor to x (pixels) for a play with the given lead (home score less away score).
	 */
	public void setCursor(float x, int lead) {
		this.cursorX = x;
		this.lead = lead;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cursorX < 0) {
			return;
		}
		float baseline = getHeight() / 2 - NewGameFlowView.OFFSET;
		canvas.drawLine(cursorX, 0, cursorX, getHeight() - NewGameFlowView.OFFSET, paint);
		canvas.drawCircle(cursorX, baseline + lead * scaleFactor, 6, paint);
	}
}
