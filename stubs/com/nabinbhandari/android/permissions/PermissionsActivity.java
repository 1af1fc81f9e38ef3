/*
 * Stand-in for the nabinbhandari Android permissions library (not served by the registry): only
 * the members that the app calls. Its platform calls go through PlatformApiCalls.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

import kotlin.streams.jdk8.PlatformApiCalls;

/**
 * Asks for the permissions that Permissions.check found missing, after a rationale dialog when a
 * rationale is given, and reports the result to the handler that check handed on.
 */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    static final String EXTRA_OPTIONS = "options";
    private static final int REQUEST_CODE = 6739;

    static PermissionHandler sHandler;

    private PermissionHandler mHandler;
    private Permissions.Options mOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = sHandler;
        sHandler = null;
        mOptions = (Permissions.Options) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS)) {
            if (PlatformApiCalls.checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted();
            return;
        }
        final String[] request = missing.toArray(new String[0]);
        String rationale = getIntent().getStringExtra(EXTRA_RATIONALE);
        if (rationale == null) {
            PlatformApiCalls.requestPermissions(this, request, REQUEST_CODE);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(mOptions.rationaleDialogTitle)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> PlatformApiCalls.requestPermissions(this, request, REQUEST_CODE))
                .setOnCancelListener(dialog -> denied(missing))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<String>();
        boolean askable = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                askable &= PlatformApiCalls.shouldShowRationale(this, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            granted();
        } else if (!askable && mOptions.sendDontAskAgainToSettings) {
            // A permission that may not be asked again can only be given in the app's settings.
            new AlertDialog.Builder(this)
                    .setTitle(mOptions.settingsDialogTitle)
                    .setMessage(mOptions.settingsDialogMessage)
                    .setPositiveButton(mOptions.settingsText, (dialog, which) -> startActivity(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null))))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(dialog -> denied(denied))
                    .show();
        } else {
            denied(denied);
        }
    }

    private void granted() {
        finish();
        mHandler.onGranted();
    }

    private void denied(ArrayList<String> permissions) {
        finish();
        mHandler.onDenied(this, permissions);
    }
}
