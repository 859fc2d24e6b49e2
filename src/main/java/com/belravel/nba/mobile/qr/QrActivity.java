/*
 * Runs a camera QR scan and opens whatever screen the scanned text resolves to. The scanner
 * launches in onCreate and again each time the scan button is tapped. A successful scan is wrapped
 * in a YCUrl and passed to YCUrlResolver, with this activity as the listener. The resolver then
 * calls back either onIntentReceived, which starts the resulting intent, or onError, which shows
 * an error popup; both first reset the spinner and icon on the UI thread. populateViews asks for
 * camera permission, and cancelled scans are reported with a toast.
 */
package com.belravel.nba.mobile.qr;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

public class QrActivity extends YinzMenuActivity implements QRProcessor.QRProcessorListner, View.OnClickListener {

    private static final String TAG = "QrActivity";

    /**
     * Request code sent with both camera permission requests in populateViews.
     */
    private final static int CAMERA_PERMISSION_REQUEST_CODE = 1;

    /**
     * Icon and spinner are switched by the resolver callbacks; the button relaunches the scanner
     * through onClick.
     */
    private View icon;
    private View spinner;
    private View button;

    //-------------------------------------------------------------------------
    // Lifecycle
    //-------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // Views must be bound before the scanner launches, because the result callbacks touch
        // spinner and icon.
        populate();
        launchScanner();
    }

    @Override
    protected void populateTitlebar(){

        // Falls back to the QR string resource only when no title was already set, so a supplied
        // title wins.
        if (TextUtils.isEmpty(mTitle))
            mTitle = getResources().getString(R.string.qr);

        // The parent is called after mTitle is settled so it renders the final title.
        super.populateTitlebar();
    }

    //-------------------------------------------------------------------------
    // QRProcessorListner
    //-------------------------------------------------------------------------

    @Override
    public void onError (Exception err){

        //Update the UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                spinner.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);

            }
        });

        DLog.e(TAG, "Error processing qr code " + err);

        // The error message is formatted with the app name string inserted into it.
        Popup.popup(this,
                    getString(R.string.qr_code_scan_error_title),
                    getString(R.string.qr_code_scan_error_message, getString(io.rover.axs.R.string.app_name)));
    }

    @Override
    public void onIntentReceived (Intent theIntent){

        //Update the UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                spinner.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.VISIBLE);

            }
        });

        //Send the user to their destination
        super.startActivity(theIntent);
    }

    //-------------------------------------------------------------------------
    // View.OnClickListener
    //-------------------------------------------------------------------------

    @Override
    public void onClick(View v) {

        // Only the scan button triggers a rescan; clicks from any other view are ignored.
        if (v.equals(button))
            launchScanner();
    }

    //-------------------------------------------------------------------------
    // Implementation
    //-------------------------------------------------------------------------

    /**
     * Populate views
     */
    private void populate(){

        setContentView(R.layout.qr_activity);

        icon = findViewById(R.id.qr_activity_icon);
        spinner = findViewById(R.id.qr_activity_spinner);
        // Hidden with GONE at start; the callbacks later set it INVISIBLE, which keeps its layout
        // space.
        spinner.setVisibility(View.GONE);
        button = findViewById(R.id.qr_activity_button);
        button.setOnClickListener(this);
    }

    @Override
    protected void populateViews(){

        // Does nothing when the camera permission is already granted; otherwise it shows a
        // rationale dialog whose OK button makes the request, or requests straight away when no
        // rationale is due.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.CAMERA)) {

                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.qr_code_permission_message))
                        .setPositiveButton(
                                getString(R.string.qr_code_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                                    }
                                }
                        )
                        .create()
                        .show();
            } else {
                // Without the rationale dialog, the request is made straight away.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            }
        }

    }

    private void launchScanner() {
        // Launches with default ScanOptions; the outcome arrives in the barcodeLauncher callback
        // below.
        barcodeLauncher.launch(new ScanOptions());
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(), result -> {
    // Null contents means nothing was scanned. A null original intent is a plain cancel; an intent
    // with the MISSING_CAMERA_PERMISSION extra gets the permission toast; any other intent
    // produces no message.
    if(result.getContents() == null) {
        Intent originalIntent = result.getOriginalIntent();
        if (originalIntent == null) {
            Log.d(TAG, "Cancelled scan");
            Toast.makeText(QrActivity.this, getString(R.string.qr_code_cancelled_generic), Toast.LENGTH_LONG).show();
        } else if(originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
            Log.d(TAG, "Cancelled scan due to missing camera permission");
            Toast.makeText(QrActivity.this, getString(R.string.qr_code_cancelled_permission), Toast.LENGTH_LONG).show();
        }
    } else {
        Log.d(TAG, "Scanned");

        // The raw scanned text is wrapped unchanged; the resolver reports back through
        // onIntentReceived or onError.
        YCUrl ycUrl = new YCUrl(result.getContents());

        YCUrlResolver.get().resolveUrl(ycUrl, this);
    }
});

    @Override
    protected int getAnalyticsMajorResource(){
        // Analytics resource that identifies this screen.
        return R.string.analytics_res_major_qr;
    }

}
