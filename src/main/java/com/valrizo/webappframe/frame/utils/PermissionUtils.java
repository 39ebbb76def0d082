/*
 * Checks the camera permission and, when it is missing, starts the runtime request for it.
 */
package com.valrizo.webappframe.frame.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    private static final int REQUEST_CAMERA = 10;

    /**
     * True when the camera permission is granted; otherwise asks for it and returns false.
     */
    public static boolean checkCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request runs asynchronously, and the user's answer reaches the activity's
        // onRequestPermissionsResult with REQUEST_CAMERA as its code. The caller gets false now
        // and has to act again once that answer arrives.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }
}
