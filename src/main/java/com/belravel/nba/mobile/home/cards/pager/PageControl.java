/*
 * Draws a page indicator itself on a canvas, with no child views. setNumberOfDots and setSelected
 * keep the selected index inside the page count, and updateStyling chooses the colours and the
 * mark style. onDraw reads that state on every draw: it paints either one bar filled in proportion
 * to the current page, or a row of dots or dashes centred across the width. The height is 16dp
 * unless the parent forces another.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.nba.mobile.home.cards.Style;

/**
 * The page indicator under a carousel or pager: one mark a page (dots, dashes, or a bar that fills
 * up to the current page), the current one in the selected colour.
 */
public class PageControl extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfDots;
    private int selected;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private Style.CardCarousalPaginationStyles paginationStyle = Style.CardCarousalPaginationStyles.DOTS;

    public PageControl(Context context) {
        this(context, null);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberOfDots(int numberOfDots) {
        this.numberOfDots = Math.max(0, numberOfDots);
        // A shrinking count resets a selection that no longer fits: selected 4, then a count of 3,
        // gives 0.
        if (selected >= this.numberOfDots) selected = 0;
        requestLayout();
        invalidate();
    }

    public int getNumberOfDots() {
        return numberOfDots;
    }

    public void setSelected(int position) {
        // The position is clamped to the pages: with 5 pages, 7 becomes 4 and -2 becomes 0; with
        // no pages the selection is 0.
        selected = numberOfDots == 0 ? 0 : Math.max(0, Math.min(position, numberOfDots - 1));
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void updateStyling(int selectedColor, int unselectedColor, Style.CardCarousalPaginationStyles style) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        // A null style draws dots.
        this.paginationStyle = style == null ? Style.CardCarousalPaginationStyles.DOTS : style;
        invalidate();
    }

    private float dp(float value) {
        // Converts dp to pixels by screen density: at density 2, dp(6) is 12 pixels.
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) dp(16);
        // The width is the parent's exact size, or under wrap_content only the suggested minimum,
        // since the number of marks never adds to it.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page nothing is drawn.
        if (numberOfDots <= 1) return;
        float centerY = getHeight() / 2f;
        if (paginationStyle == Style.CardCarousalPaginationStyles.FILL_BAR) {
            float barHeight = dp(3);
            paint.setColor(unselectedColor);
            canvas.drawRect(0, centerY - barHeight / 2, getWidth(), centerY + barHeight / 2, paint);
            paint.setColor(selectedColor);
            // The filled part reaches the end of the current page: 4 pages with index 1 selected
            // fill (1+1)/4, half the width.
            canvas.drawRect(0, centerY - barHeight / 2, getWidth() * (selected + 1f) / numberOfDots, centerY + barHeight / 2, paint);
            return;
        }
        boolean dashes = paginationStyle == Style.CardCarousalPaginationStyles.DASHES;
        float markWidth = dashes ? dp(12) : dp(6);
        float gap = dp(6);
        // With 5 dots: 5 × 6dp + 4 × 6dp gaps = 54dp, which starts at (width − 54dp) / 2. A row
        // wider than the view starts left of 0, and its ends are cut off.
        float total = numberOfDots * markWidth + (numberOfDots - 1) * gap;
        float x = (getWidth() - total) / 2f;
        for (int i = 0; i < numberOfDots; i++) {
            paint.setColor(i == selected ? selectedColor : unselectedColor);
            if (dashes) {
                // A dash is 12dp wide and 3dp tall, centred vertically like the dots.
                canvas.drawRect(x, centerY - dp(1.5f), x + markWidth, centerY + dp(1.5f), paint);
            } else {
                canvas.drawCircle(x + markWidth / 2, centerY, markWidth / 2, paint);
            }
            x += markWidth + gap;
        }
    }
}
