package com.belravel.nba.mobile.barcodescanner.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: an outline round each code the scanner sees, in the preview's
 * coordinates scaled to this view.
 */
public class GraphicOverlay extends View {
    private final Paint paint = new Paint();
    private final List<Rect> boxes = new ArrayList<>();
    private int previewWidth, previewHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /** The size of the camera frames the boxes are measured in. */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        postInvalidate();
    }

    /** Shows these boxes in place of the ones shown; may be called off the main thread. */
    public void setBoxes(List<Rect> newBoxes) {
        synchronized (boxes) {
            boxes.clear();
            boxes.addAll(newBoxes);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sx = previewWidth > 0 ? (float) getWidth() / previewWidth : 1f;
        float sy = previewHeight > 0 ? (float) getHeight() / previewHeight : 1f;
        synchronized (boxes) {
            for (Rect box : boxes) {
                canvas.drawRect(box.left * sx, box.top * sy, box.right * sx, box.bottom * sy, paint);
            }
        }
    }
}
