/*
 * Shows a barcode-scanning screen for one vendor and sends each scanned or typed code to the
 * server to add it to the cart. On resume the vendor is fetched, by the UUID in the launch intent
 * or the default one, then the ad page is loaded, and only then are the preview and the manual
 * entry button shown and the camera started. Camera detections and the manual entry dialog both go
 * through submitScanData. The currentlyAddingItem flag lets just one scan run at a time and is
 * cleared only when the user closes the result or error dialog. Clearing vendorResponse at
 * checkout makes the next resume reload the vendor and the ads.
 */
package com.belravel.concessions.ui.scanning;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.ads.view.BannerAdView;
import com.belravel.concessions.ads.view.FullPageAdView;
import com.belravel.concessions.ads.view.SponsorBarView;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.VendorResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.checkout.CheckoutActivity;
import com.belravel.concessions.ui.profile.ProfileActivity;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Scan Items Screen has a camera viewfinder which continuously looks for barcodes. When a barcode is detected, it is sent to the server.
 * There is also a Manual Entry button as a secondary way to use the same functionality.
 */
public class ScanItemsActivity extends BaseActivity implements CartView.OnCheckoutClickListener{

    private SurfaceView surfaceView;
    private ImageButton manualEntryButton;
    /**
     * Gate shared by the detector callback and the manual entry dialog. getAndSet(true) lets only
     * the first caller through, and detections that arrive while it is set are dropped. It is set
     * back to false only from a dialog button or from error handling in submitScanData.
     */
    private AtomicBoolean currentlyAddingItem = new AtomicBoolean(false);
    private ProgressSpinnerView progressSpinner;
    private CartView cartView;

    private CameraSource cameraSource;
    /**
     * Both are disposed in onDestroy. scanItemsDisposable is overwritten by each scan, and the
     * flag keeps that to one live request at a time.
     */
    private Disposable vendorDisposable, scanItemsDisposable;
    /**
     * Null means the vendor still has to be loaded on the next onResume. It starts null, and
     * onCheckoutClick sets it back to null.
     */
    private VendorResponse vendorResponse;
    /**
     * Passed to requestPermissions in startCamera and matched again in onRequestPermissionsResult.
     */
    private static final int RC_CAMERA_PERMISSION = 2;

    private AdsManager.AdPage adPage;

    /**
     * Extra written by buildIntent and read in onResume. A missing or empty value selects the
     * default vendor.
     */
    private static final String VENDOR_UUID_KEY = "vendor-uuid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_scan_items);

        // One ad page for the life of the activity. It is given page data and loaded only after
        // the vendor arrives, because that data comes from getPage.
        this.adPage = ConcessionsSDK.getInstance().getAdsManager().newAdPage();

        progressSpinner = findViewById(R.id.concessions_progress_bar);
        cartView = findViewById(R.id.cart_view);
        cartView.setOnCheckoutClickListener(this);
        surfaceView = findViewById(R.id.camera_view);
        manualEntryButton = findViewById(R.id.manual_entry_button);
        manualEntryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog d = new AlertDialog.Builder(ScanItemsActivity.this)
                        .setTitle("Manual Entry")
                        .setView(R.layout.com_belravel_concessions_ui_activity_scan_items_manual_entry_dialog)
                        .setPositiveButton(R.string.com_belravel_concessions_ui_ok, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                AlertDialog alertDialog = (AlertDialog) dialog;
                                EditText scanData = alertDialog.findViewById(R.id.scan_data);
                                // Because of the short-circuit, empty text never touches the flag.
                                // Text entered while another scan is running is dropped when the
                                // dialog closes.
                                if(!TextUtils.isEmpty(scanData.getText().toString()) && !currentlyAddingItem.getAndSet(true)) {
                                    dialog.dismiss();
                                    AnalyticsManager.performAction(new Actions.ScanManualEntryAction(scanData.getText().toString(), vendorResponse), getPage());
                                    submitScanData(scanData.getText().toString());
                                } else {
                                    dialog.dismiss();
                                }
                            }})
                        .setNegativeButton(R.string.com_belravel_concessions_ui_cancel, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }})
                        .create();
                d.show();

                // Looked up after show(), because the dialog's custom view is only inflated once
                // the dialog is shown.
                d.findViewById(R.id.scan_data).requestFocus();
            }
        });

        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .build();

        // Frames from this source go to barcodeDetector. It is not started here; startCamera does
        // that once the vendor and ads are ready and the permission is granted.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(640, 480)
                .setAutoFocusEnabled(true)
                .build();

        // Called for each processed frame on the camera's processing thread, not the main thread.
        // That is why submitScanData moves its work onto the UI thread.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if(barcodes.size() > 0) {
                    if(!currentlyAddingItem.getAndSet(true)) {
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
                        // If a frame holds several barcodes, only the one at index 0 is sent.
                        final String scanData = barcodes.valueAt(0).displayValue;
                        AnalyticsManager.performAction(new Actions.ScanManualEntryAction(scanData, vendorResponse), getPage());
                        submitScanData(scanData);
                    }
                }
            }

            @Override
            public void release() {

            }
        });

        ((GradientDrawable)manualEntryButton.getBackground().getCurrent()).setColor(ConcessionsSDK.getInstance().getPrimaryColor());
        DrawableCompat.setTint(manualEntryButton.getDrawable(), ConcessionsSDK.getInstance().getPrimaryTextColor());
    }

    @Override
    protected void onPause() {
        // Only stopped here, not released, so onResume can start the same source again. It is
        // released in onDestroy.
        if (cameraSource != null)
            cameraSource.stop();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


        Single<VendorResponse> singleToObserve;
        if(!TextUtils.isEmpty(getIntent().getStringExtra(VENDOR_UUID_KEY)))
            singleToObserve = ConcessionsCoreManager.getInstance().getDataManager().getVendor(getIntent().getStringExtra(VENDOR_UUID_KEY));
        else
            singleToObserve = ConcessionsCoreManager.getInstance().getDataManager().getDefaultVendor();

        // The cart is refreshed on every resume, whether or not the vendor is reloaded.
        cartView.getCart(false);

        // True on the first resume and after a checkout cleared the vendor. Otherwise the already
        // loaded vendor is reused and only the camera is restarted.
        if(vendorResponse == null) {
            progressSpinner.start();

            vendorDisposable = singleToObserve
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ConcessionsSingleObserver<VendorResponse>(this) {
                        @Override
                        public void onSuccess(VendorResponse vendorResponse) {
                            // Stored before the ad setup, because getPage() builds its page from
                            // this field.
                            ScanItemsActivity.this.vendorResponse = vendorResponse;
                            ScanItemsActivity.this.setTitle(ScanItemsActivity.this.vendorResponse.getVendor().getName());

                            adPage.setData(ScanItemsActivity.this.getPage().getPageType().toString(), ScanItemsActivity.this.getPage().getMinor(), UIUtils.getFormFactor(ScanItemsActivity.this));
                            final AdsManager.AdPage adPage = ScanItemsActivity.this.adPage;
                            adPage.load(new AdsManager.OnLoadAdsListener() {
                                @Override
                                public void onSuccess(AdsManager.AdPage adPage) {
                                    SponsorBarView topSponsorBar = findViewById(R.id.sponsor_bar_view_top);
                                    SponsorBarView bottomSponsorBar = findViewById(R.id.sponsor_bar_view_bottom);
                                    FullPageAdView fullPageAdView = findViewById(R.id.full_page_ad_view);
                                    BannerAdView bannerAdView = findViewById(R.id.banner_ad_view);

                                    adPage.renderSponsorBar(topSponsorBar, bottomSponsorBar, ScanItemsActivity.this.getPage());
                                    adPage.renderFullPageAd(fullPageAdView, ScanItemsActivity.this.getPage());
                                    adPage.renderBannerAd(bannerAdView, ScanItemsActivity.this.getPage());
                                    progressSpinner.stop();
                                    surfaceView.setVisibility(View.VISIBLE);
                                    manualEntryButton.setVisibility(View.VISIBLE);
                                    startCamera();
                                }

                                // An ad failure goes down the success path, so the camera and
                                // manual entry still appear without ads.
                                @Override
                                public void onError(AdsManager.AdPage adPage, Throwable e) {
                                    onSuccess(adPage);
                                }
                            });
                        }

                        // If the vendor load fails, the spinner stops but startCamera is never
                        // called and the views are not made visible here.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            progressSpinner.stop();
                        }
                    });
        } else {

            // The surface may not exist yet when resume runs. The one-shot callback starts the
            // camera once the surface is created and then removes itself so it runs only once.
            if(!surfaceView.getHolder().getSurface().isValid()) {
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                        startCamera();
                        surfaceHolder.removeCallback(this);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    }
                });
            } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                // Restarts the camera that onPause stopped. Without the permission nothing is
                // asked here, since each permission prompt pauses and resumes the screen.
                startCamera();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending callbacks that would otherwise touch views after the activity is
        // gone.
        if(vendorDisposable != null && !vendorDisposable.isDisposed())
            vendorDisposable.dispose();

        if(scanItemsDisposable != null && !scanItemsDisposable.isDisposed())
            scanItemsDisposable.dispose();

        if (cameraSource != null)
            cameraSource.release();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.com_belravel_concessions_ui_profileonly, menu);
        // The profile icon is tinted to the SDK's action bar text color. A menu item without an
        // icon is left as it is.
        Drawable profileDrawable = menu.findItem(R.id.profile).getIcon();
        if (profileDrawable != null) {
            profileDrawable.setColorFilter(ConcessionsSDK.getInstance().getActionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.profile) {
            startActivity(ProfileActivity.buildIntent(ScanItemsActivity.this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Page getPage() {
        // A new page object is built on each call from the current vendorResponse, which is null
        // before the load finishes and after checkout.
        return new Pages.ScanItemsPage(vendorResponse);
    }

    /**
     * Called from the cart view and from the success dialog's checkout button. Clearing
     * vendorResponse makes returning to this screen fetch the vendor and load ads again.
     */
    @Override public void onCheckoutClick() {
        AnalyticsManager.performAction(new Actions.CheckoutAction(getPage()), getPage());
        vendorResponse = null;
        startActivity(CheckoutActivity.buildIntent(this));
    }

    /**
     * The caller must already have set currentlyAddingItem, and vendorResponse must be loaded,
     * since its vendor UUID goes into the request. It can be called from the detector thread or
     * from a dialog.
     */
    private void submitScanData(String scanData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressSpinner.start();

                // The scan request runs on an io thread, and its result is handled on the main
                // thread.
                scanItemsDisposable = ConcessionsCoreManager.getInstance().getDataManager().scanItems(vendorResponse.getVendor().getUUID(), scanData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(ScanItemsActivity.this) {
                            @Override
                            public void onSuccess(GenericResponse genericResponse) {
                                progressSpinner.stop();
                                // On success the cart is refreshed, and a dialog the user cannot
                                // cancel is shown. Because it cannot be cancelled, the flag can
                                // only be cleared through one of its two buttons.
                                if(genericResponse.isSuccessful()) {
                                    cartView.getCart(false);

                                    new AlertDialog.Builder(ScanItemsActivity.this)
                                            .setCancelable(false)
                                            .setTitle(genericResponse.getTitle())
                                            .setMessage(genericResponse.getMessage())
                                            .setPositiveButton(R.string.com_belravel_concessions_ui_scan_keep_scanning, new DialogInterface.OnClickListener() {
                                                @Override public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    ScanItemsActivity.this.currentlyAddingItem.set(false);
                                                }
                                            })
                                            .setNeutralButton(R.string.com_belravel_concessions_ui_cart_view_checkout, new DialogInterface.OnClickListener() {
                                                @Override public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Goes to checkout, which also clears
                                                    // vendorResponse, before the next scan is allowed.
                                                    onCheckoutClick();
                                                    ScanItemsActivity.this.currentlyAddingItem.set(false);
                                                }
                                            })
                                            .show();
                                } else {
                                    // A failed response is shown by UIUtils, and the flag is
                                    // cleared in the callback it is given, so scanning resumes
                                    // after that handling ends.
                                    UIUtils.handleGenericResponse(ScanItemsActivity.this, genericResponse, new Runnable() {
                                        @Override
                                        public void run() {
                                            ScanItemsActivity.this.currentlyAddingItem.set(false);
                                        }
                                    }, getPage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The flag is not cleared here but in errorDialogFinished, so no
                                // new scans are accepted while an error dialog is showing.
                                super.onError(e);
                                progressSpinner.stop();
                            }

                            @Override
                            protected void errorDialogFinished() {
                                super.errorDialogFinished();
                                ScanItemsActivity.this.currentlyAddingItem.set(false);
                            }
                        });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a grant for the camera request starts the camera. Other request codes, an empty
        // result and a denial all go to the base class.
        if (requestCode != RC_CAMERA_PERMISSION || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            startCamera();
        }
    }

    /**
     * If the permission is missing, it either asks directly or first shows a dialog explaining
     * why, depending on whether Android says a rationale should be shown. If the permission is
     * granted, it starts the preview on surfaceView's holder.
     */
    private void startCamera() {
        // handle permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            final String[] permissions = { Manifest.permission.CAMERA };
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // Once granted, onRequestPermissionsResult calls back into this method to start
                // the camera.
                ActivityCompat.requestPermissions(this, permissions, RC_CAMERA_PERMISSION);
            } else {
                AlertDialog d = new AlertDialog.Builder(this)
                        .setTitle(R.string.com_belravel_concessions_ui_scan_camera_permission_title)
                        .setMessage(R.string.com_belravel_concessions_ui_scan_camera_permission_message)
                        .setPositiveButton(R.string.com_belravel_concessions_ui_scan_camera_permission_grant, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(ScanItemsActivity.this, permissions, RC_CAMERA_PERMISSION);
                            }
                        })
                        .setNegativeButton(R.string.com_belravel_concessions_ui_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling leaves the camera off until the next resume or a
                                // later permission grant.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } else {
            try {
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The UUID is stored under VENDOR_UUID_KEY. Passing null or an empty string makes onResume
     * load the default vendor.
     */
    public static Intent buildIntent(Context context, String vendorUUID) {
        Intent i = new Intent(context, ScanItemsActivity.class);
        i.putExtra(VENDOR_UUID_KEY, vendorUUID);
        return i;
    }
}
