/*
 * Stand-in for MPAndroidChart (a charting library that the registry does not serve): only the
 * members that FragmentOverview calls.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a line chart.
 */
public class LineData {
    private final List<LineDataSet> mDataSets;
    private int mValueTextColor = 0xFF000000;
    private float mValueTextSize = 10f;

    public LineData(LineDataSet... dataSets) {
        mDataSets = new ArrayList<LineDataSet>(Arrays.asList(dataSets));
    }

    public void addDataSet(LineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /**
     * Nothing is derived from the values and kept, so there is nothing to recompute.
     */
    public void notifyDataChanged() {
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
