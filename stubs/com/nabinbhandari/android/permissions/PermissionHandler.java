/*
 * Stand-in for the nabinbhandari Android permissions library (not served by the registry): only
 * the members that the app calls.
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * What a permission request reports back.
 */
public abstract class PermissionHandler {
    /** Every permission asked for is granted. */
    public abstract void onGranted();

    /** Some were denied: deniedPermissions lists them. */
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
