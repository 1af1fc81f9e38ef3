/*
 * Builds a tabbed device-information screen. At creation it reads build, display, memory, sensor,
 * Wi-Fi and camera data from platform services into one list fragment per topic, filling each with
 * title/detail rows through its adapter's addData. Tab selections go through onTabSelected to
 * showPage, which swaps the chosen prebuilt fragment into the content container. onResume asks for
 * camera and fine-location permission and, once answers arrive, rebuilds the camera and Wi-Fi rows
 * in place and notifies their adapters. The save menu item asks for storage permission, lets the
 * user pick a public folder and writes every list except the overview to a timestamped text file.
 */
package com.jallevio.garakuta.androidinfo;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.kobakei.ratethisapp.RateThisApp;
import com.jallevio.garakuta.theme.MaterialTheme;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the TabLayout listener in onCreate. All page fragments are held as fields,
 * so onCreate must build them before any tab callback, permission callback or save reads them.
 */
public class ActivityMain extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "ActivityMain";
    /**
     * The enum order is not the tab order: tab positions 4, 5 and 6 map to camera, Wi-Fi and
     * sensor. For that reason showPage(int) and onTabSelected translate positions with explicit
     * switches instead of using ordinals.
     */
    private enum PAGE_TYPE {
        PAGE_OVERVIEW,
        PAGE_DEVICE,
        PAGE_DISPLAY,
        PAGE_MEMORY,
        PAGE_WIFI,
        PAGE_SENSOR,
        PAGE_CAMERA,
    }
    /**
     * One fragment per page, created once in onCreate and reused on every tab switch. showPage
     * passes these straight to replace, so they must be non-null before any page is shown.
     */
    private FragmentOverview mFragmentOverview;
    private FragmentListInfo mFragmentDevice;
    private FragmentListInfo mFragmentDisplay;
    private FragmentListInfo mFragmentMemory;
    private FragmentListInfo mFragmentSensor;
    private FragmentListInfo mFragmentWiFi;
    private FragmentListInfo mFragmentCamera;
    /**
     * Set the first time a permission answer includes a denial. After that, onResume skips the
     * request, so this activity instance does not prompt again on later resumes.
     */
    private boolean mIsPermissionDenied = false;

    /**
     * Adds rows from Build and Build.VERSION in display order. onSave writes them in this same
     * order under the device heading.
     */
    private FragmentListInfo createFragmentDevice() {
        FragmentListInfo f = new FragmentListInfo();
        // Marked retained, as every list fragment here is, so the fragment manager keeps the
        // instance across configuration changes.
        f.setRetainInstance(true);

        f.mAdapter = new AdapterListInfo(this);
        f.mAdapter.addData(getString(R.string.DEVICE), Build.DEVICE);
        f.mAdapter.addData(getString(R.string.BRAND), Build.BRAND);
        f.mAdapter.addData(getString(R.string.RELEASE), Build.VERSION.RELEASE);
        // BASE_OS exists only from API 23, so this row is present only on M or later. Because rows
        // are added or left out by version, row positions differ between devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            f.mAdapter.addData(getString(R.string.BASE_OS), Build.VERSION.BASE_OS);
        }
        f.mAdapter.addData(getString(R.string.SDK_INT), String.valueOf(Build.VERSION.SDK_INT));
        f.mAdapter.addData(getString(R.string.BOARD), Build.BOARD);
        f.mAdapter.addData(getString(R.string.BOOTLOADER), Build.BOOTLOADER);
        f.mAdapter.addData(getString(R.string.DISPLAY), Build.DISPLAY);
        f.mAdapter.addData(getString(R.string.FINGERPRINT), Build.FINGERPRINT);
        f.mAdapter.addData(getString(R.string.RadioVersion), Build.getRadioVersion());
        // Build.SERIAL is read only below O. From O on, the row is left out entirely rather than
        // shown empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            f.mAdapter.addData(getString(R.string.SERIAL), Build.SERIAL);
        }
        f.mAdapter.addData(getString(R.string.HARDWARE), Build.HARDWARE);
        f.mAdapter.addData(getString(R.string.HOST), Build.HOST);
        f.mAdapter.addData(getString(R.string.ID), Build.ID);
        f.mAdapter.addData(getString(R.string.MANUFACTURER), Build.MANUFACTURER);
        f.mAdapter.addData(getString(R.string.MODEL), Build.MODEL);
        f.mAdapter.addData(getString(R.string.PRODUCT), Build.PRODUCT);
        f.mAdapter.addData(getString(R.string.TAGS), Build.TAGS);
        f.mAdapter.addData(getString(R.string.TYPE), Build.TYPE);
        f.mAdapter.addData(getString(R.string.UNKNOWN), Build.UNKNOWN);
        f.mAdapter.addData(getString(R.string.USER), Build.USER);

        // One row per ABI entry, labelled with the resource text plus the index. For example, a
        // device listing two ABIs gets the label followed by "[0]" and then "[1]". An empty array
        // adds no rows.
        for(int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            f.mAdapter.addData(
                    String.format(getString(R.string.SUPPORTED_ABIS) + "[%d]", i),
                    Build.SUPPORTED_ABIS[i]);
        }
        for(int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
            f.mAdapter.addData(
                    String.format(getString(R.string.SUPPORTED_32_BIT_ABIS) + "[%d]", i),
                    Build.SUPPORTED_32_BIT_ABIS[i]);
        }
        // The 64-bit list follows the same pattern. On a 32-bit-only device it is typically empty
        // and contributes nothing.
        for(int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
            f.mAdapter.addData(
                    String.format(getString(R.string.SUPPORTED_64_BIT_ABIS) + "[%d]", i),
                    Build.SUPPORTED_64_BIT_ABIS[i]);
        }
        f.mAdapter.addData(getString(R.string.CODENAME), Build.VERSION.CODENAME);
        f.mAdapter.addData(getString(R.string.INCREMENTAL), Build.VERSION.INCREMENTAL);
        // SECURITY_PATCH is also an API 23 field, so it shares the M guard used for BASE_OS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            f.mAdapter.addData(getString(R.string.SECURITY_PATCH), Build.VERSION.SECURITY_PATCH);
        }
        return f;
    }

    /**
     * Combines Display queries with the helper methods further down. All values are captured once
     * at creation and are not refreshed if the display configuration changes later.
     */
    private FragmentListInfo createFragmentDisplay() {
        FragmentListInfo f = new FragmentListInfo();
        f.setRetainInstance(true);
        f.mAdapter = new AdapterListInfo(this);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        f.mAdapter.addData(getString(R.string.display_name), display.getName());
        // The "" + prefix turns the DPIMODE enum into its constant name, so the detail reads, for
        // example, xhdpi.
        f.mAdapter.addData(getString(R.string.DPI_mode), "" + getDPIMode());
        f.mAdapter.addData(getString(R.string.Screen_Size), "" + getScreenSize());
        f.mAdapter.addData(getString(R.string.DP_Size), "" + getDPSize());
        f.mAdapter.addData(getString(R.string.DPI), String.valueOf(getResources().getDisplayMetrics().densityDpi));
        // Display.getMode is available from API 23. The rate is a float, so a 60 Hz panel shows as
        // "60.0fps".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            f.mAdapter.addData(getString(R.string.refresh_rate), String.valueOf(display.getMode().getRefreshRate()) + "fps");
        }
        // The OpenGL ES version comes from ActivityManager's device configuration, not from the
        // Display. Its label is a literal string rather than a resource.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        f.mAdapter.addData("OpenGL Version", info.getGlEsVersion());
        return f;
    }

    /**
     * Takes a single MemoryInfo snapshot at creation; memory figures are not updated afterwards.
     */
    private FragmentListInfo createFragmentMemory() {
        FragmentListInfo f = new FragmentListInfo();
        f.setRetainInstance(true);
        f.mAdapter = new AdapterListInfo(this);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        // The byte counts are divided by 1024 with integer truncation. For example, 4,000,000,000
        // bytes shows as "3906250[KB]".
        f.mAdapter.addData(getString(R.string.totalMem), String.valueOf(mi.totalMem / 1024) + "[KB]");
        f.mAdapter.addData(getString(R.string.availMem), String.valueOf(mi.availMem / 1024) + "[KB]");
        return f;
    }

    /**
     * Lists every sensor of any type, one row per sensor, labelled by its index in the returned
     * list.
     */
    private FragmentListInfo createFragmentSensor() {
        FragmentListInfo f = new FragmentListInfo();
        f.setRetainInstance(true);
        f.mAdapter = new AdapterListInfo(this);
        SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> listSensor = sensorMgr.getSensorList(Sensor.TYPE_ALL);
        for(int i = 0; i < listSensor.size(); i++) {
            // The detail is the sensor's toString with braces removed and each comma turned into a
            // line break, so each field lands on its own line. A comma inside a field value would
            // split that value as well.
            String s = listSensor.get(i).toString();
            s = s.replace("{", "");
            s = s.replace("}", "");
            s = s.replace(",", "\n");
            f.mAdapter.addData(String.format(getString(R.string.Sensor) + "[%d]", i), s);
        }
        return f;
    }

    /**
     * Rebuilds the Wi-Fi rows of an existing fragment. It clears the adapter's mDB first, so it
     * can run again from the permission callbacks without duplicating rows. The caller must call
     * notifyDataSetChanged afterwards, as onResume does.
     */
    private void updateWiFiInfo(FragmentListInfo f) {
        // The Wi-Fi service is taken from the application context rather than from the activity.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        f.mAdapter.mDB.clear();
        {
            // A zero address is treated as unset, so each of these five address rows is added only
            // when its field is non-zero. The rows after them are added regardless, except the
            // frequency row.
            if (wifiInfo.getIpAddress() != 0) {
                f.mAdapter.addData(getString(R.string.wifiinfo_ip_address), UtilWiFi.covertIPAddress(wifiInfo.getIpAddress()));
            }
            if (dhcpInfo.netmask != 0) {
                f.mAdapter.addData(getString(R.string.dhcpinfo_netmask), UtilWiFi.covertIPAddress(dhcpInfo.netmask));
            }
            if (dhcpInfo.dns1 != 0) {
                f.mAdapter.addData(getString(R.string.dhcpinfo_DNS1), UtilWiFi.covertIPAddress(dhcpInfo.dns1));
            }
            if (dhcpInfo.dns2 != 0) {
                f.mAdapter.addData(getString(R.string.dhcpinfo_DNS2), UtilWiFi.covertIPAddress(dhcpInfo.dns2));
            }
            if (dhcpInfo.gateway != 0) {
                f.mAdapter.addData(getString(R.string.dhcpinfo_Gateway), UtilWiFi.covertIPAddress(dhcpInfo.gateway));
            }

            f.mAdapter.addData(getString(R.string.wifiinfo_ssid), wifiInfo.getSSID());
            f.mAdapter.addData(getString(R.string.wifiinfo_bssid), wifiInfo.getBSSID());
            {
                // 周波数帯域
                UtilWiFi.FrequencyBand freq = UtilWiFi.GetFrequencyBand(wifiInfo.getFrequency());
                // Only four band values produce a row. Any other value from GetFrequencyBand falls
                // through the switch and leaves the frequency row out, while the channel row below
                // is still added.
                switch (freq) {
                    case FrequencyBand_24:
                        f.mAdapter.addData(getString(R.string.wifiinfo_frequency), "2.4GHz");
                        break;
                    case FrequencyBand_5_W52:
                        f.mAdapter.addData(getString(R.string.wifiinfo_frequency), "5GHz(W52)");
                        break;
                    case FrequencyBand_5_W53:
                        f.mAdapter.addData(getString(R.string.wifiinfo_frequency), "5GHz(W53)");
                        break;
                    case FrequencyBand_5_W56:
                        f.mAdapter.addData(getString(R.string.wifiinfo_frequency), "5GHz(W56)");
                        break;
                }
                // チャンネル番号
                int channelNumber = UtilWiFi.GetChannelNumber(wifiInfo.getFrequency());
                f.mAdapter.addData(getString(R.string.wifiinfo_channel), String.valueOf(channelNumber));
            }
            // Link speed gets a " Mbps" suffix and RSSI a " dBm" suffix. The MAC address comes
            // from UtilWiFi rather than from WifiInfo.
            f.mAdapter.addData(getString(R.string.wifiinfo_link_speed), String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps");
            f.mAdapter.addData(getString(R.string.wifiinfo_mac_address), UtilWiFi.getMacAddress());
            f.mAdapter.addData(getString(R.string.wifiinfo_network_id), String.valueOf(wifiInfo.getNetworkId()));
            f.mAdapter.addData(getString(R.string.wifiinfo_rssid), String.valueOf(wifiInfo.getRssi()) + " dBm");
            f.mAdapter.addData(getString(R.string.wifiinfo_supplicant_state), wifiInfo.getSupplicantState().toString());
        }
    }

    /**
     * The first fill happens during onCreate, before any permission answer. The onResume callbacks
     * refill it through updateWiFiInfo.
     */
    private FragmentListInfo createFragmentWiFi() {
        FragmentListInfo f = new FragmentListInfo();
        f.setRetainInstance(true);
        f.mAdapter = new AdapterListInfo(this);
        updateWiFiInfo(f);
        return f;
    }

    /**
     * Clears the camera rows, then for each camera index adds a facing header row, rows from
     * CameraInfo, and rows from the opened camera's Parameters. Each index is handled inside its
     * own try. If a step throws, for example when open fails, that camera's rows stop at the
     * failing step and the loop moves on to the next index. The caller must notify the adapter
     * afterwards.
     */
    private void updateCameraInfo(FragmentListInfo f) {
        f.mAdapter.mDB.clear();
        android.hardware.Camera camera = null;
        // One CameraInfo object is reused for all indexes; getCameraInfo overwrites its fields on
        // each call.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            try {
                android.hardware.Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                    f.mAdapter.addData(getString(R.string.camera_back), "");
                } else {
                    f.mAdapter.addData(getString(R.string.camera_front), "");
                }
                ((DataInfo) f.mAdapter.getItem(f.mAdapter.getCount() - 1)).isTitle = true;   // セクションタイトル扱い
                if (cameraInfo.canDisableShutterSound) {
                    f.mAdapter.addData(getString(R.string.DisableShutterSound), getString(R.string.support));
                } else {
                    f.mAdapter.addData(getString(R.string.DisableShutterSound), getString(R.string.not_support));
                }
                f.mAdapter.addData(getString(R.string.orientation), String.format("%d", cameraInfo.orientation));

                StringBuilder sb = new StringBuilder();
                // The camera is opened only after the CameraInfo rows are added, so those rows
                // exist even if open throws.
                camera = android.hardware.Camera.open(i);
                Camera.Parameters params = camera.getParameters();
                if (params.isAutoExposureLockSupported()) {
                    f.mAdapter.addData(getString(R.string.AutoExposureLock), getString(R.string.support));
                } else {
                    f.mAdapter.addData(getString(R.string.AutoExposureLock), getString(R.string.not_support));
                }
                if (params.isAutoWhiteBalanceLockSupported()) {
                    f.mAdapter.addData(getString(R.string.AutoWhiteBalanceLock), getString(R.string.support));
                } else {
                    f.mAdapter.addData(getString(R.string.AutoWhiteBalanceLock), getString(R.string.not_support));
                }
                if (params.isZoomSupported()) {
                    f.mAdapter.addData(getString(R.string.Zoom), getString(R.string.support));
                } else {
                    f.mAdapter.addData(getString(R.string.Zoom), getString(R.string.not_support));
                }
                if (params.isSmoothZoomSupported()) {
                    f.mAdapter.addData(getString(R.string.SmoothZoom), getString(R.string.support));
                } else {
                    f.mAdapter.addData(getString(R.string.SmoothZoom), getString(R.string.not_support));
                }
                if (params.isVideoSnapshotSupported()) {
                    f.mAdapter.addData(getString(R.string.VideoSnapshot), getString(R.string.support));
                } else {
                    f.mAdapter.addData(getString(R.string.VideoSnapshot), getString(R.string.not_support));
                }
                if (params.isVideoStabilizationSupported()) {
                    f.mAdapter.addData(getString(R.string.VideoStabilization), getString(R.string.support));
                } else {
                    f.mAdapter.addData(getString(R.string.VideoStabilization), getString(R.string.not_support));
                }

                // サポートされている画像サイズ
                List<Camera.Size> list = params.getSupportedPictureSizes();
                // Each list below is joined into one multi-line detail. A separator is added only
                // when the builder already has text, so sizes 1920x1080 and 1280x720 give "1920 x
                // 1080\n1280 x 720". A null list adds no row.
                if (list != null) {
                    sb.setLength(0);
                    for (Camera.Size item : list) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(String.format("%d x %d", item.width, item.height));
                    }
                    f.mAdapter.addData(getString(R.string.PictureSizes), sb.toString());
                }
                // サポートされているプレビューサイズ
                list = params.getSupportedPreviewSizes();
                if (list != null) {
                    sb.setLength(0);
                    for (Camera.Size item : list) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(String.format("%d x %d", item.width, item.height));
                    }
                    f.mAdapter.addData(getString(R.string.PreviewSizes), sb.toString());
                }
                // 対応しているjpegのサムネイルサイズ
                list = params.getSupportedJpegThumbnailSizes();
                if (list != null) {
                    sb.setLength(0);
                    for (Camera.Size item : list) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(String.format("%d x %d", item.width, item.height));
                    }
                    f.mAdapter.addData(getString(R.string.JpegThumbnailSizes), sb.toString());
                }
                // サポートされているビデオサイズ
                list = params.getSupportedVideoSizes();
                if (list != null) {
                    sb.setLength(0);
                    for (Camera.Size item : list) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(String.format("%d x %d", item.width, item.height));
                    }
                    f.mAdapter.addData(getString(R.string.VideoSizes), sb.toString());
                }

                // サポートされている画像フォーマット
                List<Integer> listFormat = params.getSupportedPictureFormats();
                // Formats are integer codes translated by getImageFormatString, so a code it does
                // not know becomes an empty line in the joined text.
                if (listFormat != null) {
                    sb.setLength(0);
                    for (Integer item : listFormat) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(getImageFormatString(item));
                    }
                    f.mAdapter.addData(getString(R.string.PictureFormats), sb.toString());
                }
                // サポートされているプレビューフォーマット
                listFormat = params.getSupportedPreviewFormats();
                if (listFormat != null) {
                    sb.setLength(0);
                    for (Integer item : listFormat) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(getImageFormatString(item));
                    }
                    f.mAdapter.addData(getString(R.string.PreviewFormats), sb.toString());
                }

                // Zoom ratios are read only when zoom is supported. They are the integer values
                // the parameters return, printed one per line.
                if (params.isZoomSupported()) {
                    List<Integer> listInteger = params.getZoomRatios();
                    sb.setLength(0);
                    for (Integer item : listInteger) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(String.format("%d", item));
                    }
                    f.mAdapter.addData(getString(R.string.ZoomRatios), sb.toString());
                }

                // アンチバンディング設定
                List<String> listString;
                // The string-valued mode lists below are joined the same way. Each null list
                // leaves its row out.
                listString = params.getSupportedAntibanding();
                if (listString != null) {
                    sb.setLength(0);
                    for (String item : listString) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(item);
                    }
                    f.mAdapter.addData(getString(R.string.Antibanding), sb.toString());
                }
                // サポートされている色設定
                listString = params.getSupportedColorEffects();
                if (listString != null) {
                    sb.setLength(0);
                    for (String item : listString) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(item);
                    }
                    f.mAdapter.addData(getString(R.string.ColorEffects), sb.toString());
                }
                // フラッシュライトモード
                listString = params.getSupportedFlashModes();
                if (listString != null) {
                    sb.setLength(0);
                    for (String item : listString) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(item);
                    }
                    f.mAdapter.addData(getString(R.string.FlashModes), sb.toString());
                }
                // 焦点合わせの方法
                listString = params.getSupportedFocusModes();
                if (listString != null) {
                    sb.setLength(0);
                    for (String item : listString) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(item);
                    }
                    f.mAdapter.addData(getString(R.string.FocusModes), sb.toString());
                }
                // サポートされているシーンモード
                listString = params.getSupportedSceneModes();
                if (listString != null) {
                    sb.setLength(0);
                    for (String item : listString) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(item);
                    }
                    f.mAdapter.addData(getString(R.string.SceneModes), sb.toString());
                }
                // ホワイトバランス設定
                listString = params.getSupportedWhiteBalance();
                if (listString != null) {
                    sb.setLength(0);
                    for (String item : listString) {
                        if (!sb.toString().equals("")) sb.append("\n");
                        sb.append(item);
                    }
                    f.mAdapter.addData(getString(R.string.WhiteBalance), sb.toString());
                }
            } catch (Exception e) {
            }
            // Release sits outside the try, so a camera opened before an exception is still freed.
            // Resetting to null keeps the next index from releasing the same object again if its
            // own open fails.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Built in onCreate, possibly before camera permission is granted, so its first contents may
     * be partial. onResume's callbacks rebuild it.
     */
    private FragmentListInfo createFragmentCamera() {
        FragmentListInfo f = new FragmentListInfo();
        f.setRetainInstance(true);
        f.mAdapter = new AdapterListInfo(this);
        updateCameraInfo(f);
        return f;
    }

    /**
     * undefined is returned for densities below DENSITY_LOW.
     */
    private enum DPIMODE {
        ldpi,
        mdpi,
        hdpi,
        xhdpi,
        xxhdpi,
        xxxhdpi,
        undefined,
    }
    /**
     * DPIモードの取得
     * @return DPIモード
     */
    private DPIMODE getDPIMode() {
        // Buckets densityDpi into half-open ranges between the platform density constants. For
        // example, 420 dpi is at least DENSITY_XHIGH (320) and below DENSITY_XXHIGH (480), so it
        // yields xhdpi. Anything under DENSITY_LOW (120) stays undefined.
        DPIMODE ret = DPIMODE.undefined;
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if ((dpi >= DisplayMetrics.DENSITY_LOW) && (dpi < DisplayMetrics.DENSITY_MEDIUM)) {
            ret = DPIMODE.ldpi;
        }
        else if ((dpi >= DisplayMetrics.DENSITY_MEDIUM) && (dpi < DisplayMetrics.DENSITY_HIGH)) {
            ret = DPIMODE.mdpi;
        }
        else if ((dpi >= DisplayMetrics.DENSITY_HIGH) && (dpi < DisplayMetrics.DENSITY_XHIGH)) {
            ret = DPIMODE.hdpi;
        }
        else if ((dpi >= DisplayMetrics.DENSITY_XHIGH) && (dpi < DisplayMetrics.DENSITY_XXHIGH)) {
            ret = DPIMODE.xhdpi;
        }
        else if ((dpi >= DisplayMetrics.DENSITY_XXHIGH) && (dpi < DisplayMetrics.DENSITY_XXXHIGH)) {
            ret = DPIMODE.xxhdpi;
        }
        else if (dpi >= DisplayMetrics.DENSITY_XXXHIGH) {
            ret = DPIMODE.xxxhdpi;
        }
        return ret;
    }

    /**
     * スクリーンサイズの取得
     * @return スクリーンサイズ
     */
    private String getScreenSize() {
        // getRealSize reports the full pixel size of the default display without subtracting
        // system decoration, formatted as, for example, "1080 x 2340".
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        return String.format("%d x %d", p.x, p.y);
    }

    /**
     * DPサイズの取得
     * @return DPサイズ
     */
    private String getDPSize() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        // Converts pixels to dp by dividing by the density scale and truncating the result. For
        // example, 1080 x 2340 px at density 2.625 gives 411 x 891.
        int x = (int)( ((float)p.x) / getResources().getDisplayMetrics().density );
        int y = (int)( ((float)p.y) / getResources().getDisplayMetrics().density );
        return String.format("%d x %d", x, y);
    }

    /**
     * Banner view looked up and loaded once in onCreate; nothing else in this class uses it.
     */
    private AdView m_AdView;

    /**
     * Translates a tab position into a page; positions outside 0 to 6 do nothing. This mapping
     * must match the one in onTabSelected.
     */
    public void showPage(int tabNo) {
        switch (tabNo) {
            case 0:
                showPage(PAGE_TYPE.PAGE_OVERVIEW);
                break;
            case 1:
                showPage(PAGE_TYPE.PAGE_DEVICE);
                break;
            case 2:
                showPage(PAGE_TYPE.PAGE_DISPLAY);
                break;
            case 3:
                showPage(PAGE_TYPE.PAGE_MEMORY);
                break;
            case 4:
                showPage(PAGE_TYPE.PAGE_CAMERA);
                break;
            case 5:
                showPage(PAGE_TYPE.PAGE_WIFI);
                break;
            case 6:
                showPage(PAGE_TYPE.PAGE_SENSOR);
                break;
        }
    }
    /**
     * Replaces whatever is in the content container with the chosen prebuilt fragment, tagged
     * "content", using a fade in and out. commit schedules the change rather than applying it
     * immediately.
     */
    public void showPage(PAGE_TYPE type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        switch (type) {
            case PAGE_OVERVIEW:
                transaction.replace(R.id.content, mFragmentOverview, "content");
                break;
            case PAGE_DEVICE:
                transaction.replace(R.id.content, mFragmentDevice,   "content");
                break;
            case PAGE_DISPLAY:
                transaction.replace(R.id.content, mFragmentDisplay,  "content");
                break;
            case PAGE_MEMORY:
                transaction.replace(R.id.content, mFragmentMemory,   "content");
                break;
            case PAGE_WIFI:
                transaction.replace(R.id.content, mFragmentWiFi,     "content");
                break;
            case PAGE_SENSOR:
                transaction.replace(R.id.content, mFragmentSensor,   "content");
                break;
            case PAGE_CAMERA:
                transaction.replace(R.id.content, mFragmentCamera,   "content");
                break;
        }
        transaction.commit();
    }

    /**
     * 生成直後。
     * @param savedInstanceState ステートデータ
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set after super.onCreate but before setContentView, so the layout is
        // inflated with it.
        super.onCreate(savedInstanceState);
        {
            setTheme(MaterialTheme.THEME_TEAL.getThemeResId());
        }
        setContentView(R.layout.activity_main);

        // Every fragment is built before showPage(0) below, which needs mFragmentOverview to be
        // non-null.
        mFragmentOverview = new FragmentOverview();

        // Each create call queries the system right away. Camera and Wi-Fi are read before
        // permissions are checked in onResume and are refreshed there.
        mFragmentDevice  = createFragmentDevice();
        mFragmentDisplay = createFragmentDisplay();
        mFragmentMemory  = createFragmentMemory();
        mFragmentSensor  = createFragmentSensor();
        mFragmentWiFi    = createFragmentWiFi();
        mFragmentCamera  = createFragmentCamera();

        Toolbar toolbar = findViewById(R.id.activity_home_toolbar);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The overview is then shown by calling showPage(0) directly rather than through a tab
        // callback.
        tabLayout.addOnTabSelectedListener(this);
        showPage(0);

        setSupportActionBar(toolbar);

        // RateThisApp gets a Config built from 2 and 5, records this launch in onCreate, and shows
        // its rating dialog only if its own criteria are met.
        RateThisApp.Config config = new RateThisApp.Config(2, 5);
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);

        // Ads are initialised with the application context, and one banner request is loaded on
        // each activity creation.
        MobileAds.initialize(getApplicationContext());
        m_AdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        m_AdView.loadAd(adRequest);
    }

    /**
     * 再開時に呼び出される。
     * 実行権の取得が必要か確認し、ダイアログの表示を行う。
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Camera access feeds the camera page and fine location feeds the Wi-Fi page. The
        // callbacks below refresh only the pages whose permission was not denied.
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        // These options send the user to system settings after a "don't ask again" denial, using
        // the given dialog texts; onSave builds identical options.
        Permissions.Options options = new Permissions.Options();
        options.sendDontAskAgainToSettings(true);
        options.setRationaleDialogTitle(getString(R.string.permission_rationaleDialogTitle));
        options.setSettingsText(getString(R.string.permission_settingsText));
        options.setSettingsDialogTitle(getString(R.string.permission_settingsDialogTitle));
        options.setSettingsDialogMessage(getString(R.string.permission_settingsDialogMessage));
        // Once any denial has been seen, no further check runs for this instance, so the two pages
        // keep whatever they showed last.
        if (!mIsPermissionDenied) {
            Permissions.check(this, permissions, null, options, new PermissionHandler() {
                @Override
                public void onGranted() {
                    Log.v(TAG, "onGranted >>");
                    // Both pages are rebuilt in place and their adapters notified so the visible
                    // lists redraw.
                    updateCameraInfo(mFragmentCamera);
                    mFragmentCamera.mAdapter.notifyDataSetChanged();
                    updateWiFiInfo(mFragmentWiFi);
                    mFragmentWiFi.mAdapter.notifyDataSetChanged();
                    Log.v(TAG, "onGranted <<");
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    Log.v(TAG, "onDenied >>");
                    // The flag is recorded before refreshing, so later resumes skip the check. A
                    // partial denial still refreshes the page whose permission was granted.
                    mIsPermissionDenied = true;
                    if (!deniedPermissions.contains(Manifest.permission.CAMERA)) {
                        updateCameraInfo(mFragmentCamera);
                        mFragmentCamera.mAdapter.notifyDataSetChanged();
                    }
                    if (!deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        updateWiFiInfo(mFragmentWiFi);
                        mFragmentWiFi.mAdapter.notifyDataSetChanged();
                    }
                    Log.v(TAG, "onDenied <<");
                }
            });
        }
    }

    /**
     * Inflates the menu containing the save item; returning true makes it visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_option_menu, menu);
        return true;
    }

    /**
     * Items other than save are ignored but still reported as handled, because the method returns
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            onSave();
        }
        return true;
    }

    /**
     * Requests storage write permission, then offers whichever of the public Documents and
     * Downloads folders exist. Choosing one writes the export; a denial does nothing.
     */
    private void onSave() {
        Permissions.Options options = new Permissions.Options();
        options.sendDontAskAgainToSettings(true);
        options.setRationaleDialogTitle(getString(R.string.permission_rationaleDialogTitle));
        options.setSettingsText(getString(R.string.permission_settingsText));
        options.setSettingsDialogTitle(getString(R.string.permission_settingsDialogTitle));
        options.setSettingsDialogMessage(getString(R.string.permission_settingsDialogMessage));
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Permissions.check(this, permissions, null, options, new PermissionHandler() {
            @Override
            public void onGranted() {
                DialogSelectDirectory dialog = new DialogSelectDirectory();
                // dirs is kept parallel to dialog.items, so the index reported on OK selects the
                // matching folder. Both lists must always be added to together.
                final ArrayList<String> dirs = new ArrayList<String>();
                {
                    File d;
                    // ドキュメント
                    d = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    if (d.exists() && d.isDirectory()) {
                        dialog.items.add(getString(R.string.dir_document));
                        dirs.add(Environment.DIRECTORY_DOCUMENTS);
                    }
                    // ダウンロード
                    d = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (d.exists() && d.isDirectory()) {
                        dialog.items.add(getString(R.string.dir_download));
                        dirs.add(Environment.DIRECTORY_DOWNLOADS);
                    }
                }
                // If neither folder exists, no dialog is shown and nothing is saved.
                if (dirs.size() > 0) {
                    dialog.mOkClickListener = (dialog1, which) -> {
                        Calendar calendar = Calendar.getInstance();
                        String filename;
                        // Builds a local-time name of the form AndroidInfo_YYYYMMDD_HHMMSS.txt.
                        // Calendar.MONTH is zero-based, hence the +1, and %02d pads single-digit
                        // values with a zero.
                        filename = String.format("AndroidInfo_%d%02d%02d_%02d%02d%02d.txt",
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1,
                                calendar.get(Calendar.DATE),
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE),
                                calendar.get(Calendar.SECOND)
                        );
                        File file = new File(Environment.getExternalStoragePublicDirectory(dirs.get(which)), filename);
                        FileWriter writer = null;
                        // Writes each page under a "=== name ===" line in the order device,
                        // memory, display, camera, Wi-Fi, sensor, which differs from the tab
                        // order. Each row is written as title, a tab, then detail. Multi-line
                        // details carry their line breaks into the file, and camera section titles
                        // appear as rows with an empty detail.
                        try {
                            writer = new FileWriter(file);
                            DataInfo data;
                            writer.write("=== " + getString(R.string.tab_device) + " ===\n");
                            for (int i = 0; i < mFragmentDevice.mAdapter.getCount(); i++) {
                                data = (DataInfo)mFragmentDevice.mAdapter.getItem(i);
                                writer.write(data.title + "\t" + data.detail + "\n");
                            }
                            writer.write("\n=== " + getString(R.string.tab_memory) + " ===\n");
                            for (int i = 0; i < mFragmentMemory.mAdapter.getCount(); i++) {
                                data = (DataInfo)mFragmentMemory.mAdapter.getItem(i);
                                writer.write(data.title + "\t" + data.detail + "\n");
                            }
                            writer.write("\n=== " + getString(R.string.tab_display) + " ===\n");
                            for (int i = 0; i < mFragmentDisplay.mAdapter.getCount(); i++) {
                                data = (DataInfo)mFragmentDisplay.mAdapter.getItem(i);
                                writer.write(data.title + "\t" + data.detail + "\n");
                            }
                            writer.write("\n=== " + getString(R.string.tab_camera) + " ===\n");
                            for (int i = 0; i < mFragmentCamera.mAdapter.getCount(); i++) {
                                data = (DataInfo)mFragmentCamera.mAdapter.getItem(i);
                                writer.write(data.title + "\t" + data.detail + "\n");
                            }
                            writer.write("\n=== " + getString(R.string.tab_wifi) + " ===\n");
                            for (int i = 0; i < mFragmentWiFi.mAdapter.getCount(); i++) {
                                data = (DataInfo)mFragmentWiFi.mAdapter.getItem(i);
                                writer.write(data.title + "\t" + data.detail + "\n");
                            }
                            writer.write("\n=== " + getString(R.string.tab_sensor) + " ===\n");
                            for (int i = 0; i < mFragmentSensor.mAdapter.getCount(); i++) {
                                data = (DataInfo)mFragmentSensor.mAdapter.getItem(i);
                                writer.write(data.title + "\t" + data.detail + "\n");
                            }
                        } catch (Exception e) {
                            // A failure while opening or writing is only logged, and the file may
                            // be left partly written.
                            Log.e(TAG, "onClick_save [Error]" + e.getMessage());
                        } finally {
                            // Closing in finally releases the writer whether or not writing
                            // failed. A null writer means the constructor itself threw.
                            if (writer != null) {
                                try {
                                    writer.close();
                                } catch (Exception e) {
                                    Log.e(TAG, "onClick_save [Error]" + e.getMessage());
                                }
                            }
                        }
                    };
                    dialog.show(getSupportFragmentManager(), "tag");
                }
            }

            // A denied storage request ends silently; no dialog or message is shown.
            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
            }
        });
    }

    /**
     * TabLayout関連
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Uses the same position-to-page mapping as showPage(int); the two switches must be kept
        // identical.
        switch (tab.getPosition()) {
            case 0:
                showPage(PAGE_TYPE.PAGE_OVERVIEW);
                break;
            case 1:
                showPage(PAGE_TYPE.PAGE_DEVICE);
                break;
            case 2:
                showPage(PAGE_TYPE.PAGE_DISPLAY);
                break;
            case 3:
                showPage(PAGE_TYPE.PAGE_MEMORY);
                break;
            case 4:
                showPage(PAGE_TYPE.PAGE_CAMERA);
                break;
            case 5:
                showPage(PAGE_TYPE.PAGE_WIFI);
                break;
            case 6:
                showPage(PAGE_TYPE.PAGE_SENSOR);
                break;
        }
    }

    /**
     * No work is needed here, since selecting a tab already replaces the page.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * 以下、IMAGE_FORMATを文字列として取得するための処理
     */
    private String getImageFormatString(int format) {
        // Maps ImageFormat constants to their names for the camera format rows. Any code not
        // listed returns an empty string, which shows as a blank line in the joined detail.
        switch (format) {
            case ImageFormat.FLEX_RGBA_8888:
                return "FLEX_RGBA_8888";
            case ImageFormat.FLEX_RGB_888:
                return "FLEX_RGB_888";
            case ImageFormat.DEPTH_POINT_CLOUD:
                return "DEPTH_POINT_CLOUD";
            case ImageFormat.PRIVATE:
                return "PRIVATE";
            case ImageFormat.YUV_444_888:
                return "YUV_444_888";
            case ImageFormat.YUV_422_888:
                return "YUV_422_888";
            case ImageFormat.YUV_420_888:
                return "YUV_420_888";
            case ImageFormat.NV21:
                return "NV21";
            case ImageFormat.RAW12:
                return "RAW12";
            case ImageFormat.RAW10:
                return "RAW10";
            case ImageFormat.RAW_PRIVATE:
                return "RAW_PRIVATE";
            case ImageFormat.RAW_SENSOR:
                return "RAW_SENSOR";
            case ImageFormat.DEPTH16:
                return "DEPTH16";
            case ImageFormat.JPEG:
                return "JPEG";
            case ImageFormat.YV12:
                return "YV12";
            case ImageFormat.RGB_565:
                return "RGB_565";
            case ImageFormat.NV16:
                return "NV16";
            case ImageFormat.YUY2:
                return "YUY2";
            case ImageFormat.UNKNOWN:
                return "UNKNOWN";
            default:
                return "";
        }
    }
}
