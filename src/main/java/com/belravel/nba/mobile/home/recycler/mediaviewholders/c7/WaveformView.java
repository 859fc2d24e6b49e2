package com.belravel.nba.mobile.home.recycler.mediaviewholders.c7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The waveform strip of the audio card (C7): evenly spaced vertical bars across the view's width,
 * drawn in one colour. With no audio samples at hand it draws a fixed repeating bar pattern.
 */
public class WaveformView extends View {

    private static final float[] BAR_HEIGHTS = {0.35f, 0.6f, 0.9f, 0.5f, 0.75f, 0.3f, 0.65f, 1f, 0.45f, 0.8f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        setMinimumHeight((int) (32 * getResources().getDisplayMetrics().density));
    }

    public void setWaveformColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = 3 * getResources().getDisplayMetrics().density;
        float step = barWidth * 2;
        float height = getHeight();
        int index = 0;
        for (float x = 0; x + barWidth <= getWidth(); x += step, index++) {
            float barHeight = height * BAR_HEIGHTS[index % BAR_HEIGHTS.length];
            float top = (height - barHeight) / 2;
            canvas.drawRect(x, top, x + barWidth, top + barHeight, paint);
        }
    }
}
