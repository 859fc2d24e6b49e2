/*
 * Web screen that holds off loading its page until the camera permission is settled. onCreate
 * loads at once if permission is already granted; otherwise it asks, first showing an explanation
 * dialog when Android suggests one. A grant in onRequestPermissionsResult triggers load(), while a
 * refusal, a cancelled dialog or an empty result closes the activity. Its web chrome client then
 * grants page camera requests only when video capture is asked for alone.
 */
package com.belravel.common.android.web;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.PermissionRequest;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionWebActivity extends WebActivity
{
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, load() runs only from onRequestPermissionsResult after a
            // grant.
            requestCameraPermission();
        } else {
            load();
        }
    }

    private void requestCameraPermission() {
        // True when the user declined earlier without choosing not to be asked again, so the
        // reason is shown before asking once more.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(this)
                    .setMessage("This feature requires use of camera")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(PermissionWebActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA_PERMISSION);
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Cancelling the explanation closes the screen rather than opening the
                            // page without camera access.
                            finish();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(PermissionWebActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Passes the geo and camera flags inherited from WebActivity to the client that answers page
     * permission requests.
     */
    protected YinzPermissionWebChromeClient getWebChromeClient()
    {
        return new YinzPermissionWebChromeClient(this, enable_geo, enable_camera_capture);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Android delivers empty arrays when the request is interrupted; that fails these length
        // checks and so finishes the activity below.
        if (requestCode == REQUEST_CAMERA_PERMISSION
                && permissions.length == 1
                && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            load();

        } else if (requestCode != REQUEST_CAMERA_PERMISSION){

            // Other request codes belong to the base class and are passed on unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            finish();
        }
    }

    /**
     * Always true; load() is called here only once the camera permission outcome is known.
     */
    protected boolean deferLoad() {
        return true;
    }

/***************************** YinzPermissionWebChromeClient *****************************/

    public class YinzPermissionWebChromeClient extends YinzBaseWebChromeClient {

        public YinzPermissionWebChromeClient(ComponentActivity activityref, boolean enable_geo_access, boolean enable_camera_capture)
        {
            super(activityref, enable_geo_access, enable_camera_capture);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request)
        {
           // Grants only when video capture is the sole resource asked; any other request,
           // including video with audio, is denied.
           String[] asked_resources = request.getResources();
           for(String resource : asked_resources)
           {
                if(resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) && asked_resources.length == 1)
                {
                    // At this point the array holds only the video capture resource, so nothing
                    // else is granted.
                    request.grant(asked_resources);
                    return;
                }
            }
            // Also reached when the request lists no resources, since the loop then never runs.
            request.deny();
        }

        /**
         * Adds nothing to the base client's handling.
         */
        @Override
        public void onPermissionRequestCanceled(PermissionRequest request)
        {
            super.onPermissionRequestCanceled(request);
        }
    }


}
