/*
 * Binds BarcodeScannerActivity's camera preview and graphic overlay from a root view onto the
 * activity's fields; each lookup requires the view to exist with the expected type. unbind nulls
 * both fields and may run only once.
 */
package com.belravel.nba.mobile.barcodescanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.mobile.barcodescanner.ui.camera.CameraSourcePreview;
import com.belravel.nba.mobile.barcodescanner.ui.camera.GraphicOverlay;
import com.belravel.nba.rockets.R;

public class BarcodeScannerActivity_ViewBinding implements Unbinder {
  private BarcodeScannerActivity target;

  public BarcodeScannerActivity_ViewBinding(BarcodeScannerActivity target) {
    // Defaults the root to the window's decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public BarcodeScannerActivity_ViewBinding(BarcodeScannerActivity target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_preview, "field 'mPreview'", CameraSourcePreview.class);
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_graphic_overlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
  }

  @Override
  public void unbind() {
    BarcodeScannerActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mGraphicOverlay = null;
  }
}
