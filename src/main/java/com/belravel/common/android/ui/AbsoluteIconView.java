/*
 * A custom View that keeps a list of icons and draws them in onDraw at positions scaled to its
 * current size. addIcon and clearIcons call invalidate so the change is drawn. Changing an Icon's
 * visible flag through getIcons does not redraw, so callers must call invalidate themselves.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws icons at given places over its area (a shot chart's court): each icon is centred at x and
 * y, fractions of the view's width and height, and is drawn while it is visible.
 */
public class AbsoluteIconView extends View {

    public static class Icon {
        public final Drawable drawable;
        public final float x;
        public final float y;
        public boolean visible = true;

        Icon(Drawable drawable, float x, float y) {
            this.drawable = drawable;
            this.x = x;
            this.y = y;
        }
    }

    private final List<Icon> icons = new ArrayList<>();

    public AbsoluteIconView(Context context) {
        super(context);
    }

    public AbsoluteIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsoluteIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Icon addIcon(int drawableRes, float x, float y) {
        // mutate gives this icon its own drawable state, so changing its tint or alpha leaves
        // other uses of the same resource alone.
        Icon icon = new Icon(ContextCompat.getDrawable(getContext(), drawableRes).mutate(), x, y);
        icons.add(icon);
        invalidate();
        return icon;
    }

    public void clearIcons() {
        icons.clear();
        invalidate();
    }

    public List<Icon> getIcons() {
        return icons;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Icon icon : icons) {
            if (!icon.visible) {
                continue;
            }
            int w = icon.drawable.getIntrinsicWidth();
            int h = icon.drawable.getIntrinsicHeight();
            // Positions follow the view's size; for example, x 0.5 in a 400 px wide view gives cx
            // 200.
            int cx = (int) (icon.x * getWidth());
            int cy = (int) (icon.y * getHeight());
            // The bounds keep the intrinsic size centred on cx and cy. For a width of 25 at cx
            // 200, left is 188 and right is 213, so the width stays 25 even though the size is
            // odd.
            icon.drawable.setBounds(cx - w / 2, cy - h / 2, cx + w - w / 2, cy + h - h / 2);
            icon.drawable.draw(canvas);
        }
    }
}
