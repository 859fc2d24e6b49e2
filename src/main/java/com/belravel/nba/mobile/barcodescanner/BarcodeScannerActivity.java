/*
 * Scans codes with the rear camera and reports the first one back to the caller. onCreate either
 * builds the camera source at once or asks for the camera permission, and a grant builds it and
 * starts the preview. onResume and onPause start and stop the preview with that source, and
 * onDestroy releases it. Each batch of detections replaces the outlines on the overlay. With auto
 * select on, the first code is returned through returnBarcode, which finishes the screen.
 */
package com.belravel.nba.mobile.barcodescanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.barcodescanner.ui.camera.CameraSourcePreview;
import com.belravel.nba.mobile.barcodescanner.ui.camera.GraphicOverlay;
import com.belravel.nba.rockets.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;

/**
 * Scans a code with the camera. The first code read is handed back to the caller as the
 * "Barcode" extra with the result CommonStatusCodes.SUCCESS; with "Auto Select" off, the codes
 * seen are only outlined. "AutoFocus" turns the camera's auto focus on.
 */
public class BarcodeScannerActivity extends YinzMenuActivity {
    public static final String EXTRA_AUTO_SELECT = "Auto Select";
    public static final String EXTRA_AUTO_FOCUS = "AutoFocus";
    public static final String EXTRA_BARCODE = "Barcode";
    private static final int CAMERA_PERMISSION_REQUEST = 2;

    CameraSourcePreview mPreview;
    GraphicOverlay mGraphicOverlay;
    private Unbinder unbinder;
    private CameraSource cameraSource;
    /**
     * Set by the first returnBarcode call, so later detections that arrive before finish takes
     * effect do not set the result or finish a second time.
     */
    private boolean returned;

    @Override
    protected void populateViews() {
        setContentView(R.layout.barcode_scanner_activity);
        unbinder = new BarcodeScannerActivity_ViewBinding(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission, cameraSource stays null, so onResume skips the preview until
        // onRequestPermissionsResult builds the source and starts it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    private void createCameraSource() {
        // Both extras default to false, so a caller that sets neither gets outlines only, with
        // auto focus off.
        final boolean autoSelect = getIntent().getBooleanExtra(EXTRA_AUTO_SELECT, false);
        BarcodeDetector detector = new BarcodeDetector.Builder(getApplicationContext()).build();
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // An empty batch gives an empty box list, which clears the outlines left from the
                // earlier frame.
                SparseArray<Barcode> items = detections.getDetectedItems();
                List<Rect> boxes = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) boxes.add(items.valueAt(i).getBoundingBox());
                mGraphicOverlay.setBoxes(boxes);
                if (autoSelect && items.size() > 0) {
                    // Setting the result and finishing belong on the UI thread, so the call is
                    // posted there. The value comes from the first item in this batch.
                    runOnUiThread(() -> returnBarcode(items.valueAt(0).rawValue));
                }
            }
        });
        // A detector that is not operational is only logged, and the camera source is still built
        // with it.
        if (!detector.isOperational()) {
            DLog.v("BarcodeScanner", "The barcode detector is not available yet");
        }
        cameraSource = new CameraSource.Builder(getApplicationContext(), detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(15f)
                .setAutoFocusEnabled(getIntent().getBooleanExtra(EXTRA_AUTO_FOCUS, false))
                .build();
    }

    /** Hands the code back to the caller once. */
    private void returnBarcode(String value) {
        if (returned) return;
        returned = true;
        Intent data = new Intent();
        data.putExtra(EXTRA_BARCODE, value);
        setResult(CommonStatusCodes.SUCCESS, data);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) return;
        // A cancelled request gives an empty grantResults, which counts as a denial and finishes
        // the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
            mPreview.start(cameraSource, mGraphicOverlay);
        } else {
            // without the camera nothing can be scanned
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraSource != null) mPreview.start(cameraSource, mGraphicOverlay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera but keeps the source, so onResume can start the same one again.
        mPreview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera source and clears the preview's reference to it.
        mPreview.release();
        unbinder.unbind();
    }
}
