/*
 * Maps a Wi-Fi frequency in MHz to a band and then to a channel, formats IPv4 addresses whose
 * first octet is held in the lowest byte, and reads the wlan0 hardware address as hex text.
 * GetChannelNumber relies on the ranges that GetFrequencyBand checks, and no method keeps state.
 */
package com.jallevio.garakuta.androidinfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * GetFrequencyBand returns FrequencyBand_24, FrequencyBand_5_W52, FrequencyBand_5_W53,
 * FrequencyBand_5_W56 or FrequencyBand_UnKnown; it never returns FrequencyBand_5_W52_W53.
 */
public class UtilWiFi {
    //--------------------------------------------------------------------------------
    public enum FrequencyBand {
        FrequencyBand_24,
        FrequencyBand_5_W52,
        FrequencyBand_5_W53,
        FrequencyBand_5_W56,
        FrequencyBand_5_W52_W53,
        FrequencyBand_UnKnown,
    }

    //--------------------------------------------------------------------------------
    static public FrequencyBand GetFrequencyBand(int frequency)
    {
        // 2.4GHzを判定
        if (frequency >= 2412 && frequency <= 2484)
        {
            return FrequencyBand.FrequencyBand_24;
        }
        // 5GHz(W52)を判定
        else if (frequency >= 5150 && frequency < 5250)
        {
            return FrequencyBand.FrequencyBand_5_W52;
        }
        // 5GHz(W53)を判定
        else if (frequency >= 5250 && frequency <= 5350)
        {
            return FrequencyBand.FrequencyBand_5_W53;
        }
        // 5GHz(W56)を判定
        else if (frequency >= 5470 && frequency <= 5725 )
        {
            return FrequencyBand.FrequencyBand_5_W56;
        }

        // 未サポートの周波数帯
        return FrequencyBand.FrequencyBand_UnKnown;
    }

    //--------------------------------------------------------------------------------
    static public int GetChannelNumber(int frequency)
    {
        int ch = 0;

        // チャンネル数を算出
        FrequencyBand br = GetFrequencyBand(frequency);
        // Each formula holds only inside the range GetFrequencyBand has checked;
        // FrequencyBand_UnKnown has no case, so ch stays 0.
        switch (br)
        {
            // Channels are 5 MHz apart from 2412, so 2437 gives (2437-2412)/5+1 = 6, while 2484 is
            // mapped to 14 directly.
            case FrequencyBand_24:
                // 2.4GHz帯
                ch = (frequency == 2484) ? 14 : (frequency - 2412) / 5 + 1;
                break;
            // Channels step by 4 per 20 MHz and the division truncates, so 5200 gives 40 and 5190
            // gives 36.
            case FrequencyBand_5_W52:
                // 5GHz(W52)
                ch = (frequency - 5180) / 20 * 4 + 36;
                break;
            case FrequencyBand_5_W53:
                // 5GHz(W53)
                ch = (frequency - 5260) / 20 * 4 + 52;
                break;
            // For example, 5580 gives 80/20*4+100 = 116.
            case FrequencyBand_5_W56:
                // 5GHz(W56)
                ch = (frequency - 5500) / 20 * 4 + 100;
                break;
        }

        return ch;
    }

    //--------------------------------------------------------------------------------
    static public String covertIPAddress(int ip_address)
    {
        StringBuilder sb = new StringBuilder();
        sb.append((ip_address >> 0) & 0xFF).append(".");
        sb.append((ip_address >> 8) & 0xFF).append(".");
        sb.append((ip_address >> 16) & 0xFF).append(".");
        sb.append((ip_address >> 24) & 0xFF);
        return sb.toString();
    }

    //--------------------------------------------------------------------------------
    static public long convertIPAddress(byte[] address)
    {
        // Uses the same byte order as covertIPAddress and needs at least four bytes; 0xFFL keeps
        // each byte unsigned, so the result lies in 0 to 0xFFFFFFFF.
        return ((address[3] & 0xFFL) << 24) + ((address[2] & 0xFFL) << 16) + ((address[1] & 0xFFL) << 8) + ((address[0] & 0xFFL));
    }

    //--------------------------------------------------------------------------------
    public static String getMacAddress(){
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two upper-case hex digits and a colon, and the last colon is
                // then removed; an empty address gives an empty string.
                for (byte b : mac) buf.append(String.format("%02X:",b));
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { }
        // Returned when no interface is named wlan0 or when any exception is thrown.
        return "02:00:00:00:00:00";
    }

}
