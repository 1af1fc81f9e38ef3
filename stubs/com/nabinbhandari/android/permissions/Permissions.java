/*
 * Stand-in for the nabinbhandari Android permissions library (not served by the registry): only
 * the members that the app calls.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;

public class Permissions {
    /**
     * The texts of the dialogs that PermissionsActivity shows, and whether a permission that may
     * not be asked again sends the user to the app's settings.
     */
    public static class Options implements Serializable {
        boolean sendDontAskAgainToSettings = true;
        String rationaleDialogTitle = "Permissions needed";
        String settingsText = "Settings";
        String settingsDialogTitle = "Permissions denied";
        String settingsDialogMessage = "Allow the denied permissions in Settings.";

        public Options sendDontAskAgainToSettings(boolean send) {
            sendDontAskAgainToSettings = send;
            return this;
        }

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsText(String text) {
            settingsText = text;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogMessage(String message) {
            settingsDialogMessage = message;
            return this;
        }
    }

    /**
     * Calls handler.onGranted() at once when every permission is granted; otherwise
     * PermissionsActivity asks for the missing ones and reports to the handler.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        PermissionsActivity.sHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale)
                .putExtra(PermissionsActivity.EXTRA_OPTIONS, options);
        context.startActivity(intent);
    }
}
