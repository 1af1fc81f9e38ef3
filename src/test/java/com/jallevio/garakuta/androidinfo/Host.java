package com.jallevio.garakuta.androidinfo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the host's part for the tests and the launcher: the device state that a real one has,
 * and ActivityMain started as the system starts it.
 */
public class Host {
    /**
     * Robolectric leaves the kotlin package to the test's class loader, so PlatformApiCalls (in
     * kotlin.streams.jdk8) would see other PermissionsActivity classes than the sandbox's. Here the
     * sandbox loads it with the app, as a device loads every class of the app.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            InstrumentationConfiguration.Builder builder =
                    new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
            builder.packagesToNotAcquire.remove("kotlin.");
            return builder.build();
        }
    }

    /**
     * ACCESS_WIFI_STATE is granted at install; a real WifiManager always has DhcpInfo, which
     * Robolectric leaves null; a real data partition has a size (here 64 GB, 16 GB free) and
     * real memory a total (here 1.5 GB available of 4 GB).
     */
    public static void prepareDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000000000L;
        memory.availMem = 1500000000L;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 * 1024 * 1024, 4 * 1024 * 1024, 4 * 1024 * 1024);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
    }

    /** ActivityMain through create, start, resume and visible, with the main looper run. */
    public static ActivityController<ActivityMain> start() {
        ActivityController<ActivityMain> controller =
                Robolectric.buildActivity(ActivityMain.class).create().start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Selects the tab and gives the rows of the list page that it puts into @id/content. */
    public static AdapterListInfo page(ActivityMain activity, int tab) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(tab).select();
        return ((FragmentListInfo) content(activity)).mAdapter;
    }

    /** The detail of the first row with this title, or null. */
    public static String detail(AdapterListInfo rows, String title) {
        for (DataInfo row : rows.mDB) {
            if (row.title.equals(title)) {
                return row.detail;
            }
        }
        return null;
    }

    /** The page that is in @id/content. */
    public static Fragment content(ActivityMain activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
