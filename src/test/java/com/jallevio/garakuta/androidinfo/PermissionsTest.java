/*
 * Checks how ActivityMain rebuilds its camera and Wi-Fi pages when permissions change, using the
 * PermissionsActivity that the app starts to ask for them. Each test changes the SSID and adds a
 * camera after start, so the pages can show the new values only if they are rebuilt later.
 */
package com.jallevio.garakuta.androidinfo;

import static com.jallevio.garakuta.androidinfo.Host.detail;
import static com.jallevio.garakuta.androidinfo.Host.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(Host.Runner.class)
public class PermissionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.prepareDevice();
    }

    @Test
    public void aGrantRebuildsTheCameraAndWifiPagesOnResume() {
        // Both permissions are granted before start, so this test checks that a pause and a resume
        // alone rebuild the pages.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ActivityMain> controller = Host.start();
        setSsid("Changed");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        controller.pause().resume();
        // The expected SSID keeps its surrounding quotes.
        assertEquals("\"Changed\"", detail(page(controller.get(), 5), app.getString(R.string.wifiinfo_ssid)));
        assertEquals(app.getString(R.string.camera_back), page(controller.get(), 4).mDB.get(0).title);
    }

    @Test
    public void aDenialRebuildsTheGrantedPagesAndStopsTheAsking() {
        ActivityController<ActivityMain> controller = Host.start();
        ActivityMain activity = controller.get();
        // Only ACCESS_WIFI_STATE is granted, so start is expected to launch PermissionsActivity to
        // ask for the rest.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());

        setSsid("Changed");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).create().get();
        // The grant is put into the shadow before the result is delivered, so the app's own
        // permission check agrees with the result's GRANTED entry.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The camera may not be asked again: the settings dialog comes first, then onDenied.
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_settingsDialogTitle), shadowOf(settings).getTitle().toString());
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the settings dialog's negative button is expected to finish
        // PermissionsActivity.
        assertTrue(permissions.isFinishing());

        // The Wi-Fi page, whose location permission was granted, shows the new SSID. The camera
        // page was denied, so it has no rows even though a camera was added.
        assertEquals("\"Changed\"", detail(page(activity, 5), app.getString(R.string.wifiinfo_ssid)));
        assertEquals(0, page(activity, 4).getCount());
        // Drops the platform's own permission request that PermissionsActivity started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        controller.pause().resume();
        // After a denial, the next resume must start no new permission request.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Replaces the connection info so the Wi-Fi page's SSID row changes.
     */
    private void setSsid(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
