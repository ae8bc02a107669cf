package com.quararia.mobile.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks once per screen, at onResume, for the location permissions that are not granted (asking on
 * every resume would loop after a refusal, since the permission dialog pauses the screen).
 */
public class CheckPermissionsActivity extends BaseActivity {
    private static final String[] NEED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private boolean asked;

    @Override
    protected void onResume() {
        super.onResume();
        if (asked) {
            return;
        }
        for (String permission : NEED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                asked = true;
                ActivityCompat.requestPermissions(this, NEED_PERMISSIONS, 0);
                return;
            }
        }
    }

    /**
     * Once granted, the screen starts over so that its location runs with the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (grantResults.length > 0) {
            recreate();
        }
    }
}
