/*
 * Checks the overview page's memory chart and storage rows, reads /proc/stat through
 * LinuxProcStat, and draws ViewGradatRect into a bitmap. Robolectric's native graphics mode lets
 * real pixels be tested. The storage rows are expected to be read again on each resume, so the
 * first test changes the mounted state and block counts between a pause and a resume.
 */
package com.jallevio.garakuta.androidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jallevio.garakuta.androidinfo.view.ViewGradatRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

@RunWith(Host.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverviewTest {
    @Test
    public void chartsMemoryAndShowsStorageWhileMounted() throws Exception {
        // Host gives 1.5 GB available of 4 GB memory and 16 GB free of a 64 GB data partition.
        Host.prepareDevice();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ActivityController<ActivityMain> controller = Host.start();
        ActivityMain activity = controller.get();
        LineChart memory = activity.findViewById(R.id.chart_memory);
        // The chart data appears only after start-up, so the main looper is run every 50 ms for up
        // to 100 rounds, about 5 seconds, until data is set.
        for (int i = 0; i < 100 && memory.getData() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Entry> values = memory.getData().getDataSetByIndex(0).getValues();
        // 60 points are expected. The last is (4 - 1.5) / 4 = 62.5, the percentage of memory in
        // use.
        assertEquals(60, values.size());
        assertEquals(62.5f, values.get(59).getY(), 0.001f);
        // Below Android 8.0 only: /proc/stat can't be read from 8.0 on.
        assertEquals(View.GONE, activity.findViewById(R.id.chart_cpu).getVisibility());
        // On the data partition, 4M of 16M blocks are available, so (16 - 4) / 16 = 75% is in use.
        assertEquals("75%", ((TextView) activity.findViewById(R.id.text_internal_storage_rate)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.storage_external).getVisibility());

        // Storage is read again on the next resume: now mounted, 10 of 40 blocks available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 40, 10, 10);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.storage_external).getVisibility());
        // On external storage, 10 of 40 blocks are available, which gives (40 - 10) / 40 = 75%
        // again.
        assertEquals("75%", ((TextView) activity.findViewById(R.id.text_external_storage_rate)).getText().toString());
        controller.pause();
    }

    @Test
    public void procStatHasAnEntryPerCpuLineAllCpusFirst() throws Exception {
        // Counts the cpu lines in the same file directly, to compare with the length that getStats
        // gives.
        int lines = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines += line.startsWith("cpu") ? 1 : 0;
            }
        }
        LinuxProcStat[] first = LinuxProcStat.getStats();
        assertNotNull(first);
        assertEquals(lines, first.length);
        // The all-CPU line comes first, so its total ticks are at least those of any single CPU.
        for (int i = 1; i < first.length; i++) {
            assertTrue(ticks(first[0]) >= ticks(first[i]));
        }
        Thread.sleep(20);
        LinuxProcStat[] later = LinuxProcStat.getStats();
        // The counters only grow, so a read 20 ms later must not be lower in any field.
        assertTrue(later[0].user >= first[0].user && later[0].idle >= first[0].idle);
        assertTrue(later[0].system >= first[0].system && later[0].nice >= first[0].nice);
    }

    @Test
    public void gradatRectWidthFollowsTheClampedRate() {
        ViewGradatRect view = new ViewGradatRect(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 10);
        // 1.5 is expected to be clamped to 1, filling the whole width, so the last column, 99, has
        // non-zero alpha (the top byte).
        view.setRate(1.5f);
        Bitmap full = draw(view);
        assertTrue((full.getPixel(99, 5) >>> 24) > 0);
        view.setRate(0.5f);
        Bitmap half = draw(view);
        assertTrue((half.getPixel(40, 5) >>> 24) > 0);
        // At 0.5 the fill stops near the middle: column 40 is painted, while columns 60 and 99
        // stay fully transparent.
        assertEquals(0, half.getPixel(60, 5));
        assertEquals(0, half.getPixel(99, 5));
    }

    private static long ticks(LinuxProcStat stat) {
        return stat.user + stat.nice + stat.system + stat.idle;
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
