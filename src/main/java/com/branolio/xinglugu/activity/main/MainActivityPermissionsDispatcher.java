/*
 * Runs MainActivity.getMulti only once write-external-storage access is granted. The check runs
 * getMulti at once if access is already held, otherwise it requests it under code 0. The activity
 * must forward its permission result to onRequestPermissionsResult, which ignores other request
 * codes.
 */
package com.branolio.xinglugu.activity.main;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_GETMULTI = 0;

    private static final String[] PERMISSION_GETMULTI = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainActivityPermissionsDispatcher() {
    }

    static void getMultiWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
            target.getMulti();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETMULTI:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getMulti();
                } else {
                    // A denial with no rationale to show goes to multiNeverAsk; a denial where a
                    // rationale can still be shown goes to multiDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
                        target.multiNeverAsk();
                    } else {
                        target.multiDenied();
                    }
                }
                break;
        }
    }
}
