package com.draledex.elegant.app.util;

import android.content.pm.PackageManager;

/**
 * Checks the results of a runtime permission request.
 */
public abstract class PermissionUtil {

    /**
     * True when at least one result came back and every one of them is a grant.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
