/*
 * Runs ActivityMain under Robolectric with the device state that Host.prepareDevice sets before
 * each test. Each test selects tabs and checks the rows of the page that each tab puts into the
 * content area. Device values are planted through Robolectric shadows before Host.start, because
 * the pages are filled from what the system services report at start-up. Rows are looked up by
 * their title string through Host.detail, which gives null when no row has that title.
 */
package com.jallevio.garakuta.androidinfo;

import static com.jallevio.garakuta.androidinfo.Host.detail;
import static com.jallevio.garakuta.androidinfo.Host.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(Host.Runner.class)
public class ActivityMainTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.prepareDevice();
    }

    @Test
    public void startsWithSevenTabsAndTheOverview() {
        ActivityMain activity = Host.start().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Seven tabs are expected: the overview plus the six list pages that the next test visits
        // as tabs 1 to 6.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Overview", tabs.getTabAt(0).getText().toString());
        assertTrue(Host.content(activity) instanceof FragmentOverview);
    }

    @Test
    public void eachTabShowsThePageThatShowPageMapsItTo() {
        // One camera and one sensor are added so the camera and sensor pages have a first row to
        // check; on an empty page, mDB.get(0) would throw.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addSensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
        ActivityMain activity = Host.start().get();
        // page selects the tab and then reads the adapter of the fragment now in the content area,
        // so each line also checks that the tab switched the page.
        assertEquals(context.getString(R.string.DEVICE), page(activity, 1).mDB.get(0).title);
        assertEquals(context.getString(R.string.display_name), page(activity, 2).mDB.get(0).title);
        assertEquals(context.getString(R.string.totalMem), page(activity, 3).mDB.get(0).title);
        assertEquals(context.getString(R.string.camera_back), page(activity, 4).mDB.get(0).title);
        assertEquals(context.getString(R.string.wifiinfo_ssid), page(activity, 5).mDB.get(0).title);
        assertEquals("Sensor[0]", page(activity, 6).mDB.get(0).title);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        assertTrue(Host.content(activity) instanceof FragmentOverview);
    }

    @Test
    public void devicePageHasARowPerBuildValueAndPerAbi() {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setManufacturer("Google");
        // Two ABIs give two indexed rows, and the null for a third shows that no row is made past
        // the end of the array.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a"});
        AdapterListInfo rows = page(Host.start().get(), 1);
        assertEquals("Pixel 9", detail(rows, context.getString(R.string.MODEL)));
        assertEquals("Google", detail(rows, context.getString(R.string.MANUFACTURER)));
        // No SDK is configured here, so 35 is the level Robolectric runs the test at; the row is
        // expected to show it as plain digits.
        assertEquals("35", detail(rows, context.getString(R.string.SDK_INT)));
        assertEquals("arm64-v8a", detail(rows, "Supported ABIs[0]"));
        assertEquals("armeabi-v7a", detail(rows, "Supported ABIs[1]"));
        assertNull(detail(rows, "Supported ABIs[2]"));
        // Build.SERIAL is listed only below Android 8.0.
        assertNull(detail(rows, context.getString(R.string.SERIAL)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void displayPageNamesTheDensityBucketAndTheSizes() {
        AdapterListInfo rows = page(Host.start().get(), 2);
        // mdpi is 160 dpi, a scale of 1, so the 360 by 640 dp screen is also 360 by 640 pixels.
        assertEquals("mdpi", detail(rows, context.getString(R.string.DPI_mode)));
        assertEquals("160", detail(rows, context.getString(R.string.DPI)));
        assertEquals("360 x 640", detail(rows, context.getString(R.string.Screen_Size)));
        assertEquals("360 x 640", detail(rows, context.getString(R.string.DP_Size)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxxhdpi")
    public void displayPageDividesThePixelsByTheDensity() {
        AdapterListInfo rows = page(Host.start().get(), 2);
        assertEquals("xxxhdpi", detail(rows, context.getString(R.string.DPI_mode)));
        // xxxhdpi is 640 dpi, a scale of 4: 360 x 4 = 1440 and 640 x 4 = 2560 pixels, and dividing
        // those by the density gives back 360 x 640 dp.
        assertEquals("1440 x 2560", detail(rows, context.getString(R.string.Screen_Size)));
        assertEquals("360 x 640", detail(rows, context.getString(R.string.DP_Size)));
    }

    @Test
    public void memoryPageShowsWholeKilobytes() {
        // Host gives 1.5 GB available of 4 GB.
        AdapterListInfo rows = page(Host.start().get(), 3);
        // 4000000000 bytes / 1024 = 3906250 KB exactly. For the available memory, 1500000000 /
        // 1024 = 1464843.75, and the expected 1464843 shows that the fraction is cut off, not
        // rounded.
        assertEquals("3906250[KB]", detail(rows, context.getString(R.string.totalMem)));
        assertEquals("1464843[KB]", detail(rows, context.getString(R.string.availMem)));
    }

    @Test
    public void cameraPageHasAHeadingPerCameraFollowedByItsRows() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        AdapterListInfo rows = page(Host.start().get(), 4);
        int back = headingIndex(rows, R.string.camera_back);
        int front = headingIndex(rows, R.string.camera_front);
        // front > back + 1 means at least one row sits between the two headings, so each heading
        // is followed by its own camera's rows.
        assertTrue(back >= 0 && front > back + 1);
        assertEquals(context.getString(R.string.DisableShutterSound), rows.mDB.get(back + 1).title);
        assertFalse(rows.mDB.get(back + 1).isTitle);
        assertEquals(context.getString(R.string.DisableShutterSound), rows.mDB.get(front + 1).title);
        // The 90 comes from addCamera, which gives every camera that orientation.
        assertEquals("90", detail(rows, context.getString(R.string.orientation)));
    }

    @Test
    public void wifiPageLeavesOutZeroAddressesAndNamesBandAndChannel() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(info).setFrequency(5180);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = 0x00FFFFFF;
        dhcp.gateway = 0x0101A8C0;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(dhcp);
        AdapterListInfo rows = page(Host.start().get(), 5);
        assertEquals("192.168.1.20", detail(rows, context.getString(R.string.wifiinfo_ip_address)));
        assertEquals("255.255.255.0", detail(rows, context.getString(R.string.dhcpinfo_netmask)));
        assertEquals("192.168.1.1", detail(rows, context.getString(R.string.dhcpinfo_Gateway)));
        // DNS1 and DNS2 stay 0 in this DhcpInfo, and a zero address is expected to leave its row
        // out entirely.
        assertNull(detail(rows, context.getString(R.string.dhcpinfo_DNS1)));
        assertNull(detail(rows, context.getString(R.string.dhcpinfo_DNS2)));
        // 5180 MHz lies in the W52 range, and (5180 - 5000) / 5 = 36 matches the expected channel.
        assertEquals("5GHz(W52)", detail(rows, context.getString(R.string.wifiinfo_frequency)));
        assertEquals("36", detail(rows, context.getString(R.string.wifiinfo_channel)));
    }

    @Test
    public void sensorPageHasARowPerSensorWithOneFieldALine() {
        addSensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
        addSensor(Sensor.TYPE_GYROSCOPE, "Gyroscope");
        AdapterListInfo rows = page(Host.start().get(), 6);
        assertEquals(2, rows.getCount());
        String first = detail(rows, "Sensor[0]");
        assertTrue(first.contains("Accelerometer"));
        assertTrue(first.contains("\n"));
        // Each sensor's detail is expected to hold its fields on separate lines, with no braces or
        // commas left from a one-line form.
        assertFalse(first.contains("{") || first.contains("}") || first.contains(","));
        assertTrue(detail(rows, "Sensor[1]").contains("Gyroscope"));
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    // The shadow keeps sensors of one type in a hash set, in no set order; of distinct types they
    // come back in type order.
    private void addSensor(int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
    }

    /**
     * Gives the index of the heading row (isTitle set) whose text is the given string resource, or
     * -1 when there is none. A plain row with the same text does not count.
     */
    private int headingIndex(AdapterListInfo rows, int title) {
        for (int i = 0; i < rows.getCount(); i++) {
            DataInfo row = rows.mDB.get(i);
            if (row.isTitle && row.title.equals(context.getString(title))) {
                return i;
            }
        }
        return -1;
    }
}
