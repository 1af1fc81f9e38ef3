package com.jallevio.garakuta.androidinfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * CPU times of one "cpu" line of /proc/stat, in clock ticks.
 */
public class LinuxProcStat {
    public long user;
    public long nice;
    public long system;
    public long idle;

    /**
     * One entry per line of /proc/stat that starts with "cpu", the all-CPU line first; null when
     * the file can't be read.
     */
    public static LinuxProcStat[] getStats() {
        ArrayList<LinuxProcStat> stats = new ArrayList<LinuxProcStat>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("cpu")) {
                    continue;
                }
                // cpuN user nice system idle ...
                String[] fields = line.trim().split("\\s+");
                LinuxProcStat stat = new LinuxProcStat();
                stat.user = Long.parseLong(fields[1]);
                stat.nice = Long.parseLong(fields[2]);
                stat.system = Long.parseLong(fields[3]);
                stat.idle = Long.parseLong(fields[4]);
                stats.add(stat);
            }
        } catch (IOException e) {
            return null;
        }
        return stats.toArray(new LinuxProcStat[0]);
    }
}
