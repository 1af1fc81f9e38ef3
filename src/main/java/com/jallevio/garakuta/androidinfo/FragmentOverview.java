/*
 * Shows live CPU and memory usage as rolling line charts, plus a one-shot usage bar for internal
 * and external storage. onResume refills both 60-sample histories with baseline values, then
 * starts one background sampling thread per chart; the CPU thread starts only below Android 8.0.
 * It also reads storage once. onPause and onStop end the threads by setting a volatile stop flag
 * and joining. Each thread adds a sample to its history under the fragment's monitor, dropping the
 * oldest, then posts a redraw to the UI thread, which rebuilds chart entries from the history
 * under the same monitor.
 */
package com.jallevio.garakuta.androidinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jallevio.garakuta.androidinfo.data.DataCPUUsage;
import com.jallevio.garakuta.androidinfo.data.DataMemoryUsage;
import com.jallevio.garakuta.androidinfo.view.ViewGradatRect;
import com.jallevio.garakuta.commonlib.UtilCommon;

import java.util.ArrayList;

public class FragmentOverview extends Fragment {

    private static final String TAG           = "FragmentOverview";
    /**
     * Length of each rolling history. Both init methods fill exactly this many samples, and the
     * add methods remove one before adding one, so the x axis spans indexes 0 to 59.
     */
    private static final int    MAX_DATA_COUNT = 60;

    /**
     * Root of the inflated layout, set in onCreateView and used later by Storage_Update to find
     * the storage views.
     */
    private View                mView         = null;

    protected LineChart mChartCPU;
    protected LineChart mChartMemory;

    // CPU使用率取得 スレッド関連
    private Thread                      mThreadCPUUsage;
    /**
     * Polled by the CPU thread at the loop test and every 10 ms while it waits. It is volatile so
     * the write made on the UI thread in CPU_stop is seen by the worker.
     */
    private volatile Boolean            mIsStopCPUUsage;
    /**
     * Written by the sampling thread through CPU_add and read on the UI thread in
     * setDataLineChart. Every access goes through a synchronized method of this fragment, so reads
     * and writes never overlap.
     */
    private ArrayList<DataCPUUsage>     mArrayCPUUsage   = new ArrayList<DataCPUUsage>();

    // メモリ使用率取得 スレッド関連
    private Thread                      mThreadMemoryUsage;
    private volatile Boolean            mIsStopMemoryUsage;
    /**
     * Memory history, shared between threads like the CPU list and guarded by the same
     * synchronized methods.
     */
    private ArrayList<DataMemoryUsage>  mArrayMemory    = new ArrayList<DataMemoryUsage>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_overview, container, false);

        mChartCPU = mView.findViewById(R.id.chart_cpu);
        mChartMemory = mView.findViewById(R.id.chart_memory);

        // The CPU chart is configured only below Android 8.0. onResume, onPause and onStop use the
        // same version check to skip the CPU thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            initChar(mChartCPU);
        } else {
            // Android 8.0以降はCPU使用率取得できないので、グラフ非表示・テキストも非表示
            mChartCPU.setVisibility(View.GONE);
            TextView nonCPUText = mView.findViewById(R.id.text_cpu);
            nonCPUText.setVisibility(View.GONE);
        }
        initChar(mChartMemory);

        // The CPU chart has three stacked series, so its legend is drawn inside the top right
        // corner. The memory chart has a single series, so its legend is turned off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Legend l = mChartCPU.getLegend();
            l.setEnabled(true);
            l.setDrawInside(true);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        }
        Legend l2 = mChartMemory.getLegend();
        l2.setEnabled(false);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "onStart >>");

        Log.v(TAG, "onStart <<");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume >>");

        // Both histories are reset before any thread starts. After a pause, the charts therefore
        // restart from a flat baseline instead of continuing the old samples.
        CPU_initi_data();
        Memory_initi_data();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CPU_start();
        }

        Memory_start();

        // Storage is read only here, once per resume, and not on a timer like the charts.
        Storage_Update();

        Log.v(TAG, "onResume <<");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "onPause >>");

        // Blocks the UI thread until each worker ends. The CPU worker notices the flag within
        // about 10 ms; the memory worker can take up to about a second because of its plain sleep.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CPU_stop();
        }
        Memory_stop();

        Log.v(TAG, "onPause <<");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(TAG, "onStop >>");

        // Repeats the stops from onPause. If the threads have already ended, each stop method
        // finds isAlive false, logs and returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            CPU_stop();
        }
        Memory_stop();

        Log.v(TAG, "onStop <<");
    }

    /**
     * Gives both charts the same look: a fixed 0 to 100 left axis with five labels, hidden x
     * labels, and a right axis with no labels or grid. Axis text uses the theme's primary text
     * color.
     */
    private void initChar(LineChart chart) {
        // no description text
        chart.getDescription().setEnabled(false);

        chart.setMaxVisibleValueCount(MAX_DATA_COUNT);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.getDescription().setText("");
        chart.setNoDataText("");

        // X軸
        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
        x.setGranularity(1f);
        x.setDrawLabels(false);
        x.setTextColor(UtilCommon.getThemeColor(this.getActivity(), android.R.attr.textColorPrimary));

        // Y軸 左
        YAxis y = chart.getAxisLeft();
        y.setLabelCount(5, false);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setGranularity(1.0f);
        // The range is fixed because every plotted value is a percentage. The top CPU line,
        // nice+system+user, equals 100 minus the idle share.
        y.setAxisMaximum(100.0f);
        y.setAxisMinimum(0.0f);
        y.setTextColor(UtilCommon.getThemeColor(this.getActivity(), android.R.attr.textColorPrimary));

        // Y軸 右
        YAxis yRight = chart.getAxisRight();
        yRight.setDrawLabels(false);
        yRight.setDrawGridLines(false);
    }

    /* CPU使用率のグラフ描画 */
    private synchronized void setDataLineChart(LineChart chart) {
        Log.v(TAG, "setDataLineChart >>");

        ArrayList<Entry> graphUserValues   = new ArrayList<Entry>();
        ArrayList<Entry> graphSystemValues = new ArrayList<Entry>();
        ArrayList<Entry> graphNiceValues   = new ArrayList<Entry>();

        // The series are stacked as running sums. With nice 5, system 10 and user 20 at index i,
        // the entries are Nice 5, System 15 and User 35, so each filled area forms a band above
        // the one below it.
        for (int i=0; i<mArrayCPUUsage.size(); i++) {
            DataCPUUsage data = mArrayCPUUsage.get(i);
            graphNiceValues.add(new Entry(i, (float) data.rateNice));
            graphSystemValues.add(new Entry(i, (float) (data.rateNice + data.rateSys)));
            graphUserValues.add(new Entry(i, (float) (data.rateNice + data.rateSys + data.rateUser)));
        }

        // Once data sets exist, only their values are replaced, and the chart recomputes its
        // bounds and redraws. Indexes 0 User, 1 System and 2 Nice must match the order in which
        // the else branch adds the sets.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            ((LineDataSet)chart.getData().getDataSetByIndex(0)).setValues(graphUserValues);
            ((LineDataSet)chart.getData().getDataSetByIndex(1)).setValues(graphSystemValues);
            ((LineDataSet)chart.getData().getDataSetByIndex(2)).setValues(graphNiceValues);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {
            // The first three material colors give one color per band; the same color is used for
            // the line, fill and highlight.
            int chartColorUser  = ColorTemplate.MATERIAL_COLORS[0];
            int chartColorSys   = ColorTemplate.MATERIAL_COLORS[1];
            int chartColorNice  = ColorTemplate.MATERIAL_COLORS[2];

            LineData data = new LineData();

            // User, the largest sum, is added first, then System, then Nice. This order fixes the
            // indexes used in the update branch above.
            LineDataSet userData = new LineDataSet(graphUserValues, null);
            userData.setAxisDependency(YAxis.AxisDependency.LEFT);
            userData.setColor(chartColorUser);
            userData.setCircleColor(chartColorUser);
            userData.setValueTextColor(chartColorUser);
            userData.setLineWidth(2f);
            userData.setFillColor(chartColorUser);
            userData.setDrawFilled(true);
            userData.setDrawCircles(false);
            userData.setDrawValues(false);
            userData.setHighLightColor(chartColorUser);
            userData.setDrawCircleHole(false);
            userData.setLabel("User");
            data.addDataSet(userData);

            LineDataSet systemData = new LineDataSet(graphSystemValues, null);
            systemData.setAxisDependency(YAxis.AxisDependency.LEFT);
            systemData.setColor(chartColorSys);
            systemData.setCircleColor(chartColorSys);
            systemData.setValueTextColor(chartColorSys);
            systemData.setLineWidth(2f);
            systemData.setFillColor(chartColorSys);
            systemData.setDrawFilled(true);
            systemData.setDrawCircles(false);
            systemData.setDrawValues(false);
            systemData.setHighLightColor(chartColorSys);
            systemData.setDrawCircleHole(false);
            systemData.setLabel("System");
            data.addDataSet(systemData);

            LineDataSet niceData = new LineDataSet(graphNiceValues, null);
            niceData.setAxisDependency(YAxis.AxisDependency.LEFT);
            niceData.setColor(chartColorNice);
            niceData.setCircleColor(chartColorNice);
            niceData.setValueTextColor(chartColorNice);
            niceData.setLineWidth(2f);
            niceData.setFillColor(chartColorNice);
            niceData.setDrawFilled(true);
            niceData.setDrawCircles(false);
            niceData.setDrawValues(false);
            niceData.setHighLightColor(chartColorNice);
            niceData.setDrawCircleHole(false);
            niceData.setLabel("Nice");
            data.addDataSet(niceData);

            data.setValueTextColor(chartColorUser);
            // A value text size of 0, together with setDrawValues(false) on each set, keeps
            // numbers off the lines.
            data.setValueTextSize(0f);

            chart.setData(data);
        }

        Log.v(TAG, "setDataLineChart <<");
    }

    /* Memory使用率のグラフ描画 */
    private synchronized void setDataLineChartMemory(LineChart chart) {
        Log.v(TAG, "setDataLineChartMemory >>");

        // One entry per history slot, with x being the slot index, so the newest sample appears at
        // the right edge.
        ArrayList<Entry> graphValues   = new ArrayList<Entry>();

        for (int i=0; i<mArrayCPUUsage.size(); i++) {
            DataMemoryUsage data = mArrayMemory.get(i);
            graphValues.add(new Entry(i, (float) data.rate));
        }

        // Uses the same update-or-create pattern as the CPU chart, but with a single data set at
        // index 0.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            ((LineDataSet)chart.getData().getDataSetByIndex(0)).setValues(graphValues);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {
            int chartColor  = ColorTemplate.MATERIAL_COLORS[1];

            LineDataSet data = new LineDataSet(graphValues, null);
            data.setAxisDependency(YAxis.AxisDependency.LEFT);
            data.setColor(chartColor);
            data.setCircleColor(chartColor);
            data.setValueTextColor(chartColor);
            data.setLineWidth(2f);
            data.setFillColor(chartColor);
            data.setDrawFilled(true);
            data.setDrawCircles(false);
            data.setDrawValues(false);
            data.setHighLightColor(chartColor);
            data.setDrawCircleHole(false);

            LineData lineData = new LineData(data);
            lineData.setValueTextColor(chartColor);
            lineData.setValueTextSize(0f);

            chart.setData(lineData);
        }

        Log.v(TAG, "setDataLineChartMemory <<");
    }

    private void CPU_start() {
        Log.v(TAG, "CPU_start >>");

        // A thread is created only when none exists or the previous one has ended, so repeated
        // resumes never run two CPU samplers at once.
        if (mThreadCPUUsage == null || mThreadCPUUsage.isAlive() == false ) {
            mIsStopCPUUsage = false;

            mThreadCPUUsage = new Thread(new Runnable() {

                @Override
                public void run() {
                    Log.v(TAG, "CPU_start Thread >>");

                    // The first delta is taken against a freshly constructed LinuxProcStat; each
                    // later delta uses the previous reading, assigned at the end of the loop.
                    LinuxProcStat pre = new LinuxProcStat();
                    while (mIsStopCPUUsage == false) {

                        LinuxProcStat[] arData = LinuxProcStat.getStats();
                        // If no stats can be read, the thread waits about a second and retries. It
                        // records no sample and leaves pre unchanged.
                        if (arData == null || arData.length == 0) {
                            try {
                                // 100 sleeps of 10 ms give about one second, while still letting
                                // the stop flag end the wait within about 10 ms.
                                for (int i = 0; i < 10 * 10; i++) {
                                    if (mIsStopCPUUsage == true) {
                                        break;
                                    }
                                    Thread.sleep(10);
                                }
                            } catch (InterruptedException e) {
                            }
                            continue;
                        }

                        // Only the first returned entry is sampled.
                        LinuxProcStat cur = arData[0];

                        long total = calcTotalTime(cur, pre);
                        DataCPUUsage data = new DataCPUUsage();
                        // Each rate is that counter's growth divided by the total growth of the
                        // four counters, times 100. Deltas of user 30, nice 0, system 10 and idle
                        // 60 give a total of 100 and rates of 30, 0, 10 and 60.
                        data.rateIdle = 100 * (cur.idle - pre.idle) / (double) total;
                        data.rateNice = 100 * (cur.nice - pre.nice) / (double) total;
                        data.rateSys = 100 * (cur.system - pre.system) / (double) total;
                        data.rateUser = 100 * (cur.user - pre.user) / (double) total;

                        // The sample is stored before the redraw is posted, so the UI-thread
                        // rebuild includes it.
                        CPU_add(data);

                        // グラフ描画
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDataLineChart(mChartCPU);
                            }
                        });

                        // 遅延
                        try {
                            for (int i = 0; i < 10 * 10; i++) {
                                if (mIsStopCPUUsage == true) {
                                    break;
                                }
                                Thread.sleep(10);
                            }
                        } catch (InterruptedException e) {
                        }

                        // The current reading becomes the baseline for the next iteration's
                        // deltas.
                        pre = cur;
                    }

                    Log.v(TAG, "CPU_start Thread <<");
                }
            });

            mThreadCPUUsage.start();
        } else {
            Log.v(TAG, "CPU_start << already run");
            return;
        }

        Log.v(TAG, "CPU_start <<");
    }

    private void CPU_stop() {
        Log.v(TAG, "CPU_stop >>");

        if (mThreadCPUUsage != null && mThreadCPUUsage.isAlive() == true) {
            // Sets the flag, then waits for the worker to finish, so no further sample is added
            // after this returns.
            mIsStopCPUUsage = true;
            try {
                mThreadCPUUsage.join();
            } catch (Exception e) {
               Log.e(TAG, "CPU_stop error = " + e.getMessage());
            }
        } else {
            Log.v(TAG, "CPU_stop << thread is already stopped");
            return;
        }

        Log.v(TAG, "CPU_stop <<");
    }

    /**
     * Fills the history with MAX_DATA_COUNT fully idle samples, so the stacked CPU chart starts
     * flat at zero.
     */
    private synchronized void CPU_initi_data() {
        Log.v(TAG, "CPU_initi_data >>");

        mArrayCPUUsage.clear();
        for (int i=0; i<MAX_DATA_COUNT; i++) {
            DataCPUUsage data = new DataCPUUsage();
            data.rateIdle = 100;
            data.rateNice = 0;
            data.rateSys = 0;
            data.rateUser = 0;

            mArrayCPUUsage.add(data);
        }

        Log.v(TAG, "CPU_initi_data <<");
    }

    private synchronized void CPU_add(DataCPUUsage data) {
        Log.v(TAG, "CPU_add >>");

        // Keeps a fixed-length window: the oldest entry at index 0 is dropped and the new one is
        // appended. Starting from 60 entries, the size stays 60.
        if (mArrayCPUUsage.size() > 0) {
            mArrayCPUUsage.remove(0);
        }
        mArrayCPUUsage.add(data);

        Log.v(TAG, "CPU_add <<");
    }

    /**
     * Sums the four counter deltas between two readings. Every rate uses this as its denominator,
     * so the four rates add up to 100.
     */
    private static long calcTotalTime(LinuxProcStat cur, LinuxProcStat pre) {
        long dtUsr = cur.user - pre.user;
        long dtNic = cur.nice - pre.nice;
        long dtSys = cur.system - pre.system;
        long dtIdle = cur.idle - pre.idle;
        return dtUsr + dtNic + dtSys + dtIdle;
    }

    private void Memory_start() {
        Log.v(TAG, "Memory_start >>");

        // Uses the same start guard as CPU_start, so only one memory sampler runs at a time.
        if (mThreadMemoryUsage == null || mThreadMemoryUsage.isAlive() == false ) {
            mIsStopMemoryUsage = false;

            mThreadMemoryUsage = new Thread(new Runnable() {

                @Override
                public void run() {
                    Log.v(TAG, "Memory_start Thread >>");

                    while (mIsStopMemoryUsage == false) {
                        // Memory info is read each iteration through the activity's
                        // ActivityManager service.
                        ActivityManager activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);

                        DataMemoryUsage data = new DataMemoryUsage();
                        // The used share is 100 minus the available share. availMem of 1 GB out of
                        // a totalMem of 4 GB gives 100 - 25 = 75.
                        data.rate = 100- (double)memoryInfo.availMem / (double)memoryInfo.totalMem * 100.0;

                        Memory_add(data);

                        // グラフ描画
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDataLineChartMemory(mChartMemory);
                            }
                        });

                        // 遅延
                        try {
                            // A plain one-second sleep, so the stop flag is seen only at the next
                            // loop test, up to about a second after Memory_stop sets it.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }

                    Log.v(TAG, "Memory_start Thread <<");
                }
            });

            mThreadMemoryUsage.start();
        } else {
            Log.v(TAG, "Memory_start << already run");
            return;
        }

        Log.v(TAG, "Memory_start <<");
    }

    private void Memory_stop() {
        Log.v(TAG, "Memory_stop >>");

        if (mThreadMemoryUsage != null && mThreadMemoryUsage.isAlive() == true) {
            // Sets the flag, then joins, so no memory sample is added after this returns.
            mIsStopMemoryUsage = true;
            try {
                mThreadMemoryUsage.join();
            } catch (Exception e) {
                Log.e(TAG, "Memory_stop error = " + e.getMessage());
            }
        } else {
            Log.v(TAG, "Memory_stop << thread is already stopped");
            return;
        }

        Log.v(TAG, "Memory_stop <<");
    }

    /**
     * Fills the history with MAX_DATA_COUNT zero samples, so the memory chart starts flat at zero.
     */
    private synchronized void Memory_initi_data() {
        Log.v(TAG, "Memory_initi_data >>");

        mArrayMemory.clear();
        for (int i=0; i<MAX_DATA_COUNT; i++) {
            DataMemoryUsage data = new DataMemoryUsage();
            data.rate = 0;

            mArrayMemory.add(data);
        }

        Log.v(TAG, "Memory_initi_data <<");
    }

    private synchronized void Memory_add(DataMemoryUsage data) {
        Log.v(TAG, "Memory_add >>");

        // Uses the same fixed-length window as CPU_add: drop the oldest, append the newest.
        if (mArrayMemory.size() > 0) {
            mArrayMemory.remove(0);
        }
        mArrayMemory.add(data);

        Log.v(TAG, "Memory_add <<");
    }

    /* ストレージ情報の表示更新 */
    private void Storage_Update() {
        // Finds the storage views through mView, so onCreateView must have run first. Internal
        // storage is always shown; the external block is shown only when external storage is
        // mounted.
        ConstraintLayout cExternalStorage = mView.findViewById(R.id.storage_external);

        ViewGradatRect  vInternalStorage    = mView.findViewById(R.id.view_gradat_internal);
        ViewGradatRect  vExternalStorage    = mView.findViewById(R.id.view_gradat_external);
        TextView        tInternalStorage    = mView.findViewById(R.id.text_internal_storage_rate);
        TextView        tExternalStorage    = mView.findViewById(R.id.text_external_storage_rate);

        // The path is read up front but used only when external storage is mounted.
        String strExternalpath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // 内部ストレージ
        String path = Environment.getDataDirectory().getPath();
        long totalSize = UtilStorage.getTotalSize(path);
        long availableSize = UtilStorage.getAvailableSize(path);
        // The used share is 1 minus available/total. 16 GB free out of 64 GB gives 0.75, shown as
        // 75%. The int cast truncates, so 0.759 also shows 75%.
        float fUsedUpRate = 1-(float)availableSize/(float)totalSize;
        vInternalStorage.setRate(fUsedUpRate);
        tInternalStorage.setText(String.format("%d%%", (int)(fUsedUpRate*100)));

        // 外部ストレージ
        if (UtilStorage.canUseExternalMemory() == false) {
            cExternalStorage.setVisibility(View.GONE);
        } else {
            cExternalStorage.setVisibility(View.VISIBLE);

            long totalSizeExt = UtilStorage.getTotalSize(strExternalpath);
            long availableSizeExt = UtilStorage.getAvailableSize(strExternalpath);
            float fUsedUpRateExt = 1-(float)availableSizeExt/(float)totalSizeExt;
            vExternalStorage.setRate(fUsedUpRateExt);
            tExternalStorage.setText(String.format("%d%%", (int)(fUsedUpRateExt*100)));
        }
    }
}
