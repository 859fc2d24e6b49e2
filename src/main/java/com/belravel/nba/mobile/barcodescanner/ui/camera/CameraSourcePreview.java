/*
 * Hosts a SurfaceView that fills the view and shows the camera source's frames. The camera starts
 * only once start has handed over a source and the surface has been created, in either order. Both
 * paths end in startIfReady, which then gives the overlay the frame size so box coordinates can be
 * scaled to the view.
 */
package com.belravel.nba.mobile.barcodescanner.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * The camera's picture: a surface the camera source draws its frames on once the surface exists,
 * with the overlay told the frames' size.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface may appear after start was called, so the waiting start happens
                // here.
                surfaceAvailable = true;
                startIfReady();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /** Shows the camera source's frames, starting it as soon as the surface exists. */
    public void start(CameraSource source, GraphicOverlay graphicOverlay) {
        cameraSource = source;
        overlay = graphicOverlay;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) cameraSource.stop();
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() {
        // If either is missing, the camera waits. A released source is null and stays unstarted
        // until start hands over a new one.
        if (!surfaceAvailable || cameraSource == null) return;
        try {
            cameraSource.start(surfaceView.getHolder());
        } catch (IOException | RuntimeException e) {
            // no camera to open: the preview stays blank
            release();
            return;
        }
        // For example, 640 by 480 frames on a 1080 by 1440 view make the overlay scale boxes by
        // 1.6875 across and 3 down.
        if (overlay != null && cameraSource.getPreviewSize() != null) {
            overlay.setPreviewSize(cameraSource.getPreviewSize().getWidth(), cameraSource.getPreviewSize().getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        surfaceView.layout(0, 0, right - left, bottom - top);
    }
}
