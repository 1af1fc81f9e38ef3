/*
 * Holds one memory usage rate as a fraction.
 */
package com.jallevio.garakuta.androidinfo.data;

public class DataMemoryUsage {
    /** メモリ 預け具合割合（０－１） */
    public double rate;
}
