/*
 * Checks the helper classes on their own, with no activity running. It covers UtilWiFi's band,
 * channel, address and MAC helpers, and UtilStorage's sizes and external-storage check against
 * Robolectric's StatFs and Environment shadows.
 */
package com.jallevio.garakuta.androidinfo;

import static com.jallevio.garakuta.androidinfo.UtilWiFi.FrequencyBand.FrequencyBand_24;
import static com.jallevio.garakuta.androidinfo.UtilWiFi.FrequencyBand.FrequencyBand_5_W52;
import static com.jallevio.garakuta.androidinfo.UtilWiFi.FrequencyBand.FrequencyBand_5_W53;
import static com.jallevio.garakuta.androidinfo.UtilWiFi.FrequencyBand.FrequencyBand_5_W56;
import static com.jallevio.garakuta.androidinfo.UtilWiFi.FrequencyBand.FrequencyBand_UnKnown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.net.NetworkInterface;

@RunWith(Host.Runner.class)
public class HelpersTest {
    @Test
    public void wifiBandsChannelsAndAddresses() throws Exception {
        // The band checks sit one MHz inside and outside each range's edges. 2.4 GHz runs from
        // 2412 to 2484, W53 from 5250 to 5350 with 5249 still in W52, and W56 from 5470 to 5725.
        assertEquals(FrequencyBand_UnKnown, UtilWiFi.GetFrequencyBand(2411));
        assertEquals(FrequencyBand_24, UtilWiFi.GetFrequencyBand(2412));
        assertEquals(FrequencyBand_24, UtilWiFi.GetFrequencyBand(2484));
        assertEquals(FrequencyBand_UnKnown, UtilWiFi.GetFrequencyBand(2485));
        assertEquals(FrequencyBand_5_W52, UtilWiFi.GetFrequencyBand(5249));
        assertEquals(FrequencyBand_5_W53, UtilWiFi.GetFrequencyBand(5250));
        assertEquals(FrequencyBand_5_W53, UtilWiFi.GetFrequencyBand(5350));
        assertEquals(FrequencyBand_UnKnown, UtilWiFi.GetFrequencyBand(5351));
        assertEquals(FrequencyBand_5_W56, UtilWiFi.GetFrequencyBand(5470));
        assertEquals(FrequencyBand_5_W56, UtilWiFi.GetFrequencyBand(5725));
        assertEquals(FrequencyBand_UnKnown, UtilWiFi.GetFrequencyBand(5726));

        // The expected channels fit a 5 MHz step: (f - 2407) / 5 on 2.4 GHz and (f - 5000) / 5 on
        // 5 GHz. The exception is 2484, which is pinned to 14. 5400 falls between W53 and W56 and
        // gives 0.
        assertEquals(1, UtilWiFi.GetChannelNumber(2412));
        assertEquals(6, UtilWiFi.GetChannelNumber(2437));
        assertEquals(14, UtilWiFi.GetChannelNumber(2484));
        assertEquals(48, UtilWiFi.GetChannelNumber(5240));
        assertEquals(64, UtilWiFi.GetChannelNumber(5320));
        assertEquals(140, UtilWiFi.GetChannelNumber(5700));
        assertEquals(0, UtilWiFi.GetChannelNumber(5400));

        // The int holds the first octet in its low byte; the two conversions are inverses.
        int address = 0xFE01A8C0;
        assertEquals("192.168.1.254", UtilWiFi.covertIPAddress(address));
        byte[] octets = {(byte) 192, (byte) 168, 1, (byte) 254};
        // 0xFE01A8C0 is negative as an int, so the long result is compared with the address masked
        // to its unsigned value, 4261521600.
        assertEquals(address & 0xFFFFFFFFL, UtilWiFi.convertIPAddress(octets));

        String mac = UtilWiFi.getMacAddress();
        // Without a wlan0 interface, the helper is expected to give the fixed 02:00:00:00:00:00.
        // With one, it gives an empty string or upper-case hex pairs joined by colons.
        if (NetworkInterface.getByName("wlan0") == null) {
            assertEquals("02:00:00:00:00:00", mac);
        } else {
            assertTrue(mac.isEmpty() || mac.matches("([0-9A-F]{2}:)*[0-9A-F]{2}"));
        }
    }

    @Test
    public void storageSizesAndTheMountedPath() {
        // registerStats takes the total, free and available block counts. The available size is
        // expected from the third count (20), not the free one (30).
        ShadowStatFs.registerStats("/mnt/card", 100, 30, 20);
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, UtilStorage.getTotalSize("/mnt/card"));
        assertEquals(20L * ShadowStatFs.BLOCK_SIZE, UtilStorage.getAvailableSize("/mnt/card"));
        // A null path gives -1 instead of throwing.
        assertEquals(-1, UtilStorage.getTotalSize(null));
        assertEquals(-1, UtilStorage.getAvailableSize(null));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory(), UtilStorage.getExternalMemoryMoutedPath());
        // Only MEDIA_MOUNTED gives a path; read-only and unmounted both give null.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertNull(UtilStorage.getExternalMemoryMoutedPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(UtilStorage.getExternalMemoryMoutedPath());
    }
}
