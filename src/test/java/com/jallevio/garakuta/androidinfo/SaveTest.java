/*
 * Drives the save menu through the folder dialog and checks the text file written to the chosen
 * public folder. setUp grants the storage write permission and plants a model name and one light
 * sensor, so the file has known rows.
 */
package com.jallevio.garakuta.androidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(Host.Runner.class)
public class SaveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File documents;
    private File downloads;

    @Before
    public void setUp() {
        Host.prepareDevice();
        documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowBuild.setModel("Pixel 9");
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensor).setName("Light sensor");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
    }

    @Test
    public void savesTheListPagesIntoTheFolderPicked() throws Exception {
        // Both folders must exist, since listFiles gives null for a missing one.
        assertTrue(documents.isDirectory() && downloads.isDirectory());
        ActivityMain activity = Host.start().get();
        shadowOf(activity).clickMenuItem(R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        DialogSelectDirectory dialog = (DialogSelectDirectory) activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals(List.of(app.getString(R.string.dir_document), app.getString(R.string.dir_download)), dialog.items);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // Clicking item 1 sets the dialog's chosen index to the second folder, and OK passes that
        // index on.
        alert.getListView().performItemClick(null, 1, 1);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File[] files = downloads.listFiles();
        assertEquals(1, files.length);
        // The file name is expected to be AndroidInfo_, then eight digits, an underscore, six
        // digits and .txt.
        assertTrue(files[0].getName().matches("AndroidInfo_\\d{8}_\\d{6}\\.txt"));
        assertEquals(0, documents.listFiles().length);
        List<String> lines = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        assertEquals("=== Device ===", lines.get(0));
        String text = String.join("\n", lines);
        // Each row is written as its label, a tab, and its detail.
        assertTrue(text.contains("Model\tPixel 9"));
        int last = -1;
        // The file's section order puts Memory before Display, unlike the tabs. indexOf gives -1
        // for a missing heading, which also fails the at > last check.
        for (String section : new String[] {"Device", "Memory", "Display", "Camera", "Wi-Fi", "Sensor"}) {
            int at = text.indexOf("=== " + section + " ===");
            assertTrue(section, at > last);
            last = at;
        }
        // The sensor row comes after the last heading, as the Sensor section's content.
        assertTrue(text.indexOf("Sensor[0]\t") > last && text.contains("Light sensor"));
    }
}
