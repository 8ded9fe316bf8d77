/*
 * Base activity that checks permissions, asks the system only for the missing ones, and reports
 * the result to a listener kept until the matching onRequestPermissionsResult. request and the
 * result handler share one pending listener and one flag that picks the callback family, so only
 * the latest request gets an answer. Below Android M nothing is checked and every request counts
 * as already satisfied. openPermissionSettings opens system settings with its own request code.
 */
package com.soltavex.cleanmaster;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.soltavex.cleanmaster.base.BaseActivity;
import com.soltavex.cleanmaster.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and hands the outcome to a PermissionListener. The two request
 * methods report to their own callbacks: checkAndRequestPermissions to onPermissionSkipped /
 * onPermissionDenied / onPermissionGranted, askForPermissions to onGranted / onDenied /
 * onPermanentlyDenied.
 */
public abstract class PermissionActivity extends BaseActivity {

    /**
     * Default list from PermissionHelper, copied into each instance's permissions field.
     */
    public static String[] requiredPermissions = PermissionHelper.requiredPermissions;
    /** The result of openPermissionSettings arrives with this request code. */
    public static final int REQUEST_SETTINGS = 1001;
    private static final int REQUEST_PERMISSIONS = 1000;

    protected String[] permissions = requiredPermissions;
    private PermissionListener pendingListener;
    private boolean pendingAskForm;

    public static abstract class PermissionListener {
        /** Nothing needed asking (all granted, or below Android M). */
        public void onPermissionSkipped() {
        }

        public void onPermissionDenied(List<String> permissionsDenied) {
        }

        public void onPermissionGranted(List<String> permissionsAllGranted) {
        }

        public void onGranted() {
        }

        public void onDenied(List<String> permissionsDenied) {
        }

        /** Denied with "don't ask again": only the settings screen can grant them now. */
        public void onPermanentlyDenied(List<String> permissionsDenied) {
        }
    }

    public void checkAndRequestPermissions(String[] permissions, PermissionListener listener) {
        request(permissions, listener, false);
    }

    public void askForPermissions(String[] permissions, PermissionListener listener) {
        request(permissions, listener, true);
    }

    private void request(String[] permissions, PermissionListener listener, boolean askForm) {
        List<String> missing = new ArrayList<String>();
        // Below M the missing list stays empty, so the request is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (askForm) {
                listener.onGranted();
            } else {
                listener.onPermissionSkipped();
            }
            return;
        }
        // A later request overwrites these, and the earlier listener then never hears back.
        pendingListener = listener;
        pendingAskForm = askForm;
        // Asks only for the missing permissions, under the code onRequestPermissionsResult looks
        // for.
        PermissionHelper.requestPermissions(this, REQUEST_PERMISSIONS, missing.toArray(new String[0]));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, or results with no pending request, are ignored.
        if (requestCode != REQUEST_PERMISSIONS || pendingListener == null) {
            return;
        }
        PermissionListener listener = pendingListener;
        // Cleared before the callbacks run, so a callback can start a new request.
        pendingListener = null;
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        boolean canAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            // An entry with no matching result counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // True if any denied permission may still be asked for in a dialog.
                canAskAgain |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // An interrupted request comes back empty: nothing was granted.
        boolean allGranted = denied.isEmpty() && !granted.isEmpty();
        if (!pendingAskForm) {
            if (allGranted) {
                listener.onPermissionGranted(granted);
            } else {
                listener.onPermissionDenied(denied);
            }
        } else if (allGranted) {
            listener.onGranted();
        } else if (canAskAgain || denied.isEmpty()) {
            listener.onDenied(denied);
        } else {
            // Every denied permission has its rationale flag false.
            listener.onPermanentlyDenied(denied);
        }
    }

    /** Opens the usage-access settings (the app's details where there are none) for a result. */
    public void openPermissionSettings() {
        try {
            // The caller's onActivityResult gets REQUEST_SETTINGS when the user comes back.
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_SETTINGS);
        } catch (ActivityNotFoundException e) {
            // Falls back to this app's details page in settings.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, REQUEST_SETTINGS);
        }
    }
}
