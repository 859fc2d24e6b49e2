/*
 * Handles the WebView's browser-side events for its host: page requests for the camera and
 * location, file and photo pickers, console output and requests to open new windows. Runtime
 * permission prompts share one launcher registered at construction. The pending camera request or
 * location callback is kept in fields and answered when that launcher returns. Picker and camera
 * intents start with the two request codes. The pending ValueCallbacks and the captured photo Uri
 * stay here until the host's onActivityResult reads and clears them through the getters and
 * setters.
 */
package com.belravel.common.android.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class YinzBaseWebChromeClient extends WebChromeClient {

    /**
     * The host's onActivityResult tells picker results from capture results by these two codes, so
     * the values must match there.
     */
    public static final int CHOOSE_FILE_REQUEST_CODE = 666;
    public static final int PICTURE_CAPTURE_REQUEST_CODE = 99;

    protected ValueCallback<Uri[]> cameraCaptureCallback = null;
    protected ValueCallback<Uri> oldApiCameraCaptureCallback = null;
    private ValueCallback<Uri[]> fileChooserCallback = null;

    private Activity activity;

    /**
     * Set only through setFragment; when present, intents are started from the fragment, so the
     * results go to its onActivityResult.
     */
    private Fragment fragment;

    /**
     * Content Uri of the file the camera was asked to write; the host hands it to the capture
     * callback on success.
     */
    private Uri currentPictureUrl;

    private boolean enableGeo;
    private boolean enableCameraCapture;


    /**
     * A single launcher serves both the camera and the location prompts; permissionRequest and the
     * location fields record which one is waiting.
     */
    final ActivityResultLauncher<String> requestPermissionLauncher;
    PermissionRequest permissionRequest;

    GeolocationPermissions.Callback locationPermissionRequest;
    String locationPermissionOrigin;

    /**
     * registerForActivityResult must be called before the activity is started, so this client has
     * to be built early in the host's lifecycle.
     */
    public YinzBaseWebChromeClient(ComponentActivity activity, boolean enableGeo, boolean enableCameraCapture) {
        this.activity = activity;
        this.enableGeo = enableGeo;
        this.enableCameraCapture = enableCameraCapture;

        requestPermissionLauncher =
                activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {
                        if(permissionRequest != null) {
                            permissionRequest.grant(permissionRequest.getResources());
                        }
                        if(locationPermissionRequest != null) {
                            // Passing false for retain means the grant is not remembered, so the
                            // page's next request asks again.
                            locationPermissionRequest.invoke(locationPermissionOrigin, true, false);
                        }

                    } else {
                        if(permissionRequest != null) {
                            permissionRequest.deny();
                        }
                        if(locationPermissionRequest != null) {
                            locationPermissionRequest.invoke(locationPermissionOrigin, false, false);
                        }
                    }
                });
    }

    public YinzBaseWebChromeClient(Fragment fragment, boolean enableGeo, boolean enableCameraCapture) {
        // This constructor registers the launcher on the fragment but does not set the fragment
        // field; setFragment does that.
        this.activity = fragment.requireActivity();
        this.enableGeo = enableGeo;
        this.enableCameraCapture = enableCameraCapture;
        requestPermissionLauncher =
                fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {
                        if(permissionRequest != null) {
                            permissionRequest.grant(permissionRequest.getResources());
                        }
                        if(locationPermissionRequest != null) {
                            locationPermissionRequest.invoke(locationPermissionOrigin, true, false);
                        }

                    } else {
                        if(permissionRequest != null) {
                            permissionRequest.deny();
                        }
                        if(locationPermissionRequest != null) {
                            locationPermissionRequest.invoke(locationPermissionOrigin, false, false);
                        }
                    }
                });
    }

    public void setCameraCaptureCallback(ValueCallback<Uri[]> cameraCaptureCallback) {
        this.cameraCaptureCallback = cameraCaptureCallback;
    }

    public ValueCallback<Uri[]> getCameraCaptureCallback() {
        return cameraCaptureCallback;
    }

    public void setOldApiCameraCaptureCallback(ValueCallback<Uri> cameraCaptureCallback) {
        this.oldApiCameraCaptureCallback = cameraCaptureCallback;
    }

    public ValueCallback<Uri> getOldApiCameraCaptureCallback() {
        return oldApiCameraCaptureCallback;
    }

    public void setFileChooserCallback(ValueCallback<Uri[]> fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public ValueCallback<Uri[]> getFileChooserCallback() {
        return fileChooserCallback;
    }

    public void setCurrentPictureUrl(Uri currentPictureUrl) {
        this.currentPictureUrl = currentPictureUrl;
    }

    public Uri getCurrentPictureUrl() {
        return currentPictureUrl;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        DLog.v("JS Console: " + cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId());
        // Returning true marks the message as handled, so it is logged only through DLog.
        return true;
    }

    @Override
    public void onPermissionRequest(@NonNull PermissionRequest request) {
        String permission = null;
        // Only the first requested resource decides what happens, and a grant covers every
        // resource in the request.
        switch (request.getResources()[0]) {
            case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                permission = Manifest.permission.CAMERA;
                break;

            case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                // Protected media id is granted straight away, with no runtime permission.
                request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                break;

            default:
                // Unsupported resources are reported to Crashlytics and denied.
                FirebaseCrashlytics.getInstance().recordException(new Exception("unknown permission: " + request.getResources()[0]));
                request.deny();
                break;
        }

        if(!TextUtils.isEmpty(permission)) {
            // An app that already holds the permission grants at once; otherwise the request is
            // kept and the system prompt is launched.
            if (ContextCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                request.grant(request.getResources());
            } else {
                // Clearing the location fields makes sure the launcher's result answers only this
                // camera request.
                permissionRequest = request;
                locationPermissionRequest = null;
                locationPermissionOrigin = null;
                requestPermissionLauncher.launch(permission);
            }
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        // With geolocation turned off, this method does not answer the prompt.
        if (enableGeo) {
            DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: "
                    + origin);

            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                // Clearing permissionRequest makes sure the launcher's result answers only this
                // location callback.
                permissionRequest = null;
                locationPermissionRequest = callback;
                locationPermissionOrigin = origin;
                requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {


        // Both fields hold the same callback; the request code of the returning intent decides
        // which path in the host answers it.
        fileChooserCallback = filePathCallback;
        cameraCaptureCallback = filePathCallback;

        // A capture-enabled input uses the fragment's image picker when a fragment is set, and the
        // camera otherwise.
        if(fileChooserParams.isCaptureEnabled()) {

            if (fragment != null) {
                // This branch opens the gallery chooser, but under the capture request code.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent = Intent.createChooser(intent, "Select Picture");
                fragment.startActivityForResult(intent, PICTURE_CAPTURE_REQUEST_CODE);
            } else if (activity != null) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                Calendar cal = Calendar.getInstance();
                Date tm = cal.getTime();
                // The file name is the current time, for example 14:05:09 gives "140509.jpg" in
                // the public Pictures folder.
                SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

                File picture;

                picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        sdf.format(cal.getTime()) + ".jpg");

                // The camera app cannot write to a plain file path, so it gets a content Uri from
                // the FileProvider whose authority is the package name plus ".fileprovider".
                currentPictureUrl = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", picture);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, currentPictureUrl);

                if (fragment != null) {
                    fragment.startActivityForResult(intent, PICTURE_CAPTURE_REQUEST_CODE);
                } else if (activity != null) {
                    activity.startActivityForResult(intent, PICTURE_CAPTURE_REQUEST_CODE);
                }

            }
            // Returning true tells WebView that the app will call the callback once the result
            // arrives.
            return true;
        }


        if ((activity != null) || (fragment != null) ) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            // The chooser allows several images, although the host passes on only one Uri.
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            i.setType("image/*");
            i = Intent.createChooser(i, "Select Picture");

            if (fragment != null) {
                fragment.startActivityForResult(i, CHOOSE_FILE_REQUEST_CODE);
            } else if (activity != null) {
                activity.startActivityForResult(i, CHOOSE_FILE_REQUEST_CODE);
            }
            return true;
        }

        // The default handling is used only when there is neither an activity nor a fragment to
        // start an intent from.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // The hit test's extra is the URL of the link or image that was tapped.
        WebView.HitTestResult result = view.getHitTestResult();
        String data = result.getExtra();

        // data is a URL if its a link or an image

        YCUrl ycUrl = new YCUrl(Uri.parse("yc://feature/WEB").buildUpon()
                .appendQueryParameter("url", data)
                .build().toString());

        YCUrlResolver.get().resolveUrl(ycUrl, view.getContext());

        // Returning false means no new WebView window is created and resultMsg is never sent.
        return false;
    }

}
