/*
 * Reads two hardware figures: cpu0's maximum clock from sysfs and the total RAM reported by
 * ActivityManager.
 */
package com.ss.union.sdk.videoshare.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceInfoUtils {
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * cpu0's highest frequency in kHz, 0 when it cannot be read.
     */
    public static int getCpuFrequency() {
        // The reader is closed on every path; a missing file, a null line or non-numeric text all
        // fall to the catch and yield 0.
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The device's total memory in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, and totalMem is read from that snapshot.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
}
