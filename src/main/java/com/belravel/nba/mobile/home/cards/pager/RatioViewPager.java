/*
 * A ViewPager whose height follows from its measured width and a width to height ratio, plus an
 * optional fixed extra height. The setters change the ratio, the width offset or the extra height,
 * then request a new layout, which applies the change on the next measure pass.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.ui.UiUtils;

public class RatioViewPager extends ViewPager {
    public RatioViewPager(Context context) {
        super(context);
    }

    public RatioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private int offset = 0;
    private int stackedPagerHeightOffset=0;
    //pick whatever ratio you want
    private float ratioHeight = 700;
    private float ratioWidth = 1160;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first, and the result is then overwritten with the ratio-based
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        //now set the new height
        int height = (int) ((width-offset) * (ratioHeight / ratioWidth)) + stackedPagerHeightOffset;
        // With the default 1160 by 700 ratio, a width of 1160 and no offsets, the height is 700,
        // and the stacked offset adds to that.
        setMeasuredDimension(width, height);

        //now set this height to child views
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // Children are measured with exactly the pager's own size, so every page fills it.
        measureChildren(childWidthSpec, childHeightSpec);
    }

    public void setWidthHeight(float width, float height){
        this.ratioHeight = height;
        this.ratioWidth = width;
        // requestLayout() remeasures the pager, so the new ratio sets its height at once.
        requestLayout();
        invalidate();
    }

    public void setWidthHeight(float width, float height, int pageCount){
        this.ratioHeight = height;
        this.ratioWidth = width;
        // Removes 2 pixels per page from the width before the ratio is applied, so 3 pages take 6
        // pixels off.
        this.offset = pageCount * 2;
        requestLayout();
        invalidate();
    }
    
    public void setStackedPagerHeightOffset() {
        // The extra 50dp is converted to pixels and added to the height after the ratio is
        // applied.
        this.stackedPagerHeightOffset = UiUtils.dpToPixels(50);
        requestLayout();
        invalidate();
    }
}
