/*
 * Draws a score-margin game flow chart. traversePaths turns each point's scores into two closed
 * paths that bulge from a pair of baselines near mid-height, scaled so the widest margin fits. It
 * also builds scale lines and hands the scale to a cursor view. onDraw paints section stripes,
 * period lines and optional bottom labels, then strokes and fills both paths.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.belrelia.app.R;
import com.belravel.common.android.util.FontService;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.gamestats.gameflow.data.ScaleLine;
import com.belravel.nba.mobile.gamestats.gameflow.data.Section;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

/**
 * New View for game flow
 */

public class NewGameFlowView extends BaseGameFlowView {

    /**
     * Height in pixels of the bottom label band; period lines stop this far above the bottom.
     */
    public static final int OFFSET = 50;

    // Gameflow color variables
    private int colorLabelsBackground;
    private int periodLinesColor = 0;
    protected float lastX = 0;

    protected int maxDiff = 0;

    protected ArrayList<ScaleLine> scaleLines;

    public NewGameFlowView(Context context) {
        super(context, null, 0);
        init();
    }

    public NewGameFlowView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public NewGameFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        colorLabelsBackground = ContextCompat.getColor(getContext(), R.color.team_primary);
    }

    /**
     * Overrides the theme label background set in init, along with the base class label and stripe
     * colours; all are read on the next onDraw.
     */
    public void setPeriodColors(int labelsBackround, int labels, int stripe, int periodLines)
    {
        colorLabelsBackground = labelsBackround;
        colorLabels = labels;
        colorStripe = stripe;
        periodLinesColor = periodLines;

    }

	private float getGraphBaseline()
	{
		return mHeight / 2;
	}

	/**
	 * Home and away baselines sit one pixel either side of mHeight/2 - OFFSET, so the two areas
	 * never touch.
	 */
	private float getHomeBaseline()
	{
		return mHeight/2 - (OFFSET-1);
	}

	private float getAwayBaseline()
	{
		return mHeight/2 - (OFFSET+1);
	}


    @Override
	protected void traversePaths() {
        maxDiff = 0;

        pathHome.reset();
        pathAway.reset();

        pathHome.moveTo(0, getHomeBaseline());
        pathAway.moveTo(0, getAwayBaseline());

		if (data.size() > 0) {

            for(Point point: data)
            {
                // A non-numeric score makes parseInt throw NumberFormatException.
                int point_diff = Math.abs(Integer.parseInt(point.home_score) - Integer.parseInt(point.away_score) );

                if(point_diff > maxDiff)
                    maxDiff = point_diff;
            }

			// Leaves two points of headroom: mHeight 400 and maxDiff 18 give 200 / 20 = 10 pixels
			// per point.
			float y_scale_factor = (mHeight/2) / (float) (maxDiff+2);

            scaleLines = new ArrayList<>();
            // Kept at least 1 so the loop advances; with maxDiff 18 the step is 6 and i runs -16,
            // -10, -4, 2, 8, 14, each labelled by its absolute value.
            int difference = Math.max(1, maxDiff/3);
            for(int i=maxDiff*-1 + 2; i < maxDiff + 2; i+=difference)
            {
                ScaleLine line = new ScaleLine(y_scale_factor*i, Integer.toString(Math.abs(i)));
                scaleLines.add(line);
            }

            if(cursorView != null && cursorView instanceof NewCursorView)
            {
                ((NewCursorView)cursorView).setScaleFactor(y_scale_factor);
            }

            for (Point point : data) {

                int home_score = Integer.parseInt(point.home_score);
                int away_score = Integer.parseInt(point.away_score);

                //split the paths
                //find the current x position w/ the x scale factor
                //and compute the point in between the top and bottom of the graph to set at y

                float x = (float) (graphWidth * point.x);

				//positive value for home, negative for away
				int value= Config.isAFLApp()?(away_score-home_score):(home_score-away_score);

                //y value for player 1 = max(baseline, baseline+value*y_scale_factor)
                //y value for player 2 = min(baseline, baseline+value*y_scale_factor)

                float home_y = Math.max(getHomeBaseline(), getHomeBaseline() + value*y_scale_factor);
                // The clamp lets the home path leave its baseline only downward, when value is
                // positive, and the away path only upward; value -5 at factor 10 keeps home_y on
                // its baseline and lifts away_y 50 pixels.
                float away_y = Math.min(getAwayBaseline(), getAwayBaseline() + value*y_scale_factor);

                // Add the lines in question

				pathHome.lineTo(x, home_y);
				pathAway.lineTo(x, away_y);

                lastX = x;
            }



			// Dropping to the baselines at the last x closes each area; filling closes the away
			// path implicitly.
			pathHome.lineTo(lastX, getHomeBaseline());
			pathAway.lineTo(lastX, getAwayBaseline());

			pathHome.lineTo(0, getHomeBaseline());
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (still_loading) return;
		
		// draw stripes
		int i = 0;
		while (i < data.sections.size()) {
			Section section = data.sections.get(i);
			ShapeDrawable rect = new ShapeDrawable(new RectShape());
			// Colour 0 is transparent, so only odd-indexed sections show a stripe.
			rect.getPaint().setColor((i % 2 == 0) ? 0 : colorStripe);

			// Section bounds act as fractions of graphWidth: 0.25 to 0.5 on 800 pixels spans x 200
			// to 400.
			int startx = (int) (section.start * graphWidth);
			int endx = (int) (section.end * graphWidth);
			rect.setBounds(startx, 0, endx, mHeight);
			rect.draw(canvas);

            Paint paint = new Paint();
            paint.setColor(periodLinesColor);
            canvas.drawLine(startx, 0, startx, mHeight - OFFSET, paint);

            if(mShowBottomSectionMarkers) {

                ShapeDrawable rectb = new ShapeDrawable(new RectShape());
                rectb.setBounds(startx, mHeight - OFFSET, endx, mHeight);
                rectb.draw(canvas);

                // The band is redrawn in the label background colour over the first draw.
                rectb.getPaint().setColor(colorLabelsBackground);

                rectb.draw(canvas);
            }
			i++;
		}

        Paint paint = new Paint();



		// draw the section labels
		if(mShowBottomSectionMarkers) {
			paint.setColor(colorLabels);
			paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));
			paint.setTypeface(FontService.primaryBold());
			paint.setStyle(Paint.Style.FILL);

			for (Section section : data.sections) {
				// The midpoint fraction times graphWidth, minus half the text width, centres the
				// label; its baseline sits 15 pixels above the bottom.
				float x = (float) ((section.start + ((section.end - section.start) / 2.0)) * (graphWidth));
				canvas.drawText(section.label, x - paint.measureText(section.label) / 2, this.getHeight() - 15, paint);
			}
		}

		drawGameFlows(canvas,paint);

	}
	
	/**
	 * Strokes then fills each path; home gets the client colour when the client is home, and away
	 * gets the opposite.
	 */
	private void drawGameFlows(Canvas canvas,Paint paint){
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(data.client_is_home ? colorClient : colorOther);
		canvas.drawPath(pathHome, paint);
		paint.setColor(data.client_is_home ? colorOther : colorClient);
		canvas.drawPath(pathAway, paint);

		pathAway.setFillType(Path.FillType.WINDING);
		pathHome.setFillType(Path.FillType.WINDING);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(data.client_is_home ? colorClient : colorOther);
		canvas.drawPath(pathHome, paint);
		paint.setColor(data.client_is_home ? colorOther : colorClient);
		canvas.drawPath(pathAway, paint);
	}
}
