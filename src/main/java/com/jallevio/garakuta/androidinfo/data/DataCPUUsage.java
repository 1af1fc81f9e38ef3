/*
 * Holds CPU time shares split into user, system, nice and idle parts.
 */
package com.jallevio.garakuta.androidinfo.data;

public class DataCPUUsage {
    public double rateUser;         // ユーザプロセスの使用率
    public double rateSys;          // システムプロセスの使用率
    public double rateNice;         // Niceプロセスの使用率
    public double rateIdle;         // アイドル時間の使用率
}
