/*
 * Collects a gift card number, either typed in or read by the camera from a barcode. The Done
 * button is enabled only while the number field holds text. Tapping scan hides the keyboard, shows
 * the camera surface and builds a barcode detector with a camera source. The camera starts when
 * the surface is created, after a permission check that may ask for camera access first and start
 * it again once access is granted. The first barcode detected fills the field and hides the camera
 * view.
 */
package com.belravel.concessions.ui.creditcard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;

import java.io.IOException;

public class AddGiftCardActivity extends BaseActivity {
    /**
     * Request code sent with the camera permission request.
     */
    private static final int RC_CAMERA_PERMISSION = 2;
    protected static final int RC = 9796;

    protected ProgressSpinnerView progressSpinnerView;
    protected EditText cardNumberEditText;
    protected Button doneButton;
    protected Button cancelButton;
    protected ImageView scanButton;
    private SurfaceView cameraView;

    /**
     * Built anew on each scan tap. It is set to null if starting fails, which makes
     * startCameraSource do nothing until the next tap.
     */
    private CameraSource cameraSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.com_belravel_concessions_ui_activity_add_gift_card);

        progressSpinnerView = findViewById(R.id.concessions_progress_bar);
        cardNumberEditText = findViewById(R.id.card_number);
        doneButton = findViewById(R.id.done);
        cancelButton = findViewById(R.id.cancel);
        scanButton = findViewById(R.id.scan_button);
        cameraView = findViewById(R.id.camera_view);

        // The surface is created on a later layout pass, after this handler returns. By then
        // createCameraSource has added the callback that starts the camera.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();

                cameraView.setVisibility(View.VISIBLE);
                createCameraSource();
            }
        });

        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled exactly when the field is non-empty; clearing the text grays out and
                // disables Done again.
                if (s.length() > 0) {
                    doneButton.setTextColor(Color.BLACK);
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setTextColor(Color.GRAY);
                    doneButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public Page getPage() {
        return null;
    }

    private void requestCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};

        ActivityCompat.requestPermissions(this, permissions, RC_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An empty result array, as when the permission request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }

        // Only the camera permission is requested, so the first entry is the only one checked.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraSource();
        } else {
            // When access is denied, a dialog explains this, and its OK button hides the camera
            // view.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cameraView.setVisibility(View.GONE);

                    dialog.dismiss();
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.com_belravel_concessions_ui_error_title)
                    .setMessage(R.string.com_belravel_concessions_ui_no_camera_permission)
                    .setPositiveButton(R.string.com_belravel_concessions_ui_ok, dialogClickListener)
                    .show();
        }
    }

    private void createCameraSource() {
        // Built with no format restriction set on the builder.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(AddGiftCardActivity.this).build();

        // Asks for a 640x480 preview with autofocus; the camera may choose the closest size it
        // supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(640, 480)
                .setAutoFocusEnabled(true)
                .build();

        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startCameraSource();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Hides the view and stops and releases the camera when the surface goes away, for
                // example when the activity leaves the screen.
                cameraView.setVisibility(View.GONE);
                if (cameraSource != null) {
                    cameraSource.stop();
                    cameraSource.release();
                }
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Detections arrive off the main thread, so the text update is posted to the
                // field's view. Setting the text fires the watcher above, which enables Done.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    cardNumberEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            cardNumberEditText.setText(barcodes.valueAt(0).displayValue);
                            cameraView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                // Without the permission it asks for it and returns. A grant then calls this
                // method again from onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                    return;
                }

                cameraSource.start(cameraView.getHolder());
            } catch (IOException ioe) {
                // If the camera fails to start, it hides the view, releases the source and clears
                // the field so no stale source is reused.
                cameraView.setVisibility(View.GONE);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }
}
