/*
 * Wraps permission checks, permission requests, rationale queries and autofill structure calls in
 * static helpers, each passing its arguments unchanged to the activity or layout.
 */
package kotlin.streams.jdk8

import android.view.ViewStructure
import com.google.android.material.textfield.TextInputLayout
import com.nabinbhandari.android.permissions.PermissionsActivity

/** Direct calls to platform APIs that are only available on newer API levels. */
object PlatformApiCalls {
    /**
     * JvmStatic lets Java callers reach each helper as a plain static method.
     */
    @JvmStatic
    fun checkPermission(activity: PermissionsActivity, permission: String): Int {
        // Yields the platform's granted or denied code.
        return activity.checkSelfPermission(permission)
    }

    @JvmStatic
    fun provideAutofillStructure(compat: TextInputLayout, structure: ViewStructure, flags: Int) {
        compat.onProvideAutofillStructure(structure, flags)
    }

    @JvmStatic
    fun requestPermissions(activity: PermissionsActivity, permissions: Array<String>, requestCode: Int) {
        // The outcome arrives later through the activity's permission result callback, tagged with
        // requestCode.
        activity.requestPermissions(permissions, requestCode)
    }

    @JvmStatic
    fun shouldShowRationale(activity: PermissionsActivity, permission: String): Boolean {
        return activity.shouldShowRequestPermissionRationale(permission)
    }

    @JvmStatic
    fun provideAutofillVirtualStructure(compat: TextInputLayout, structure: ViewStructure, flags: Int) {
        compat.onProvideAutofillVirtualStructure(structure, flags)
    }
}
