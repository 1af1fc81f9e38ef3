/*
 * Stand-in for MPAndroidChart (a charting library that the registry does not serve): only the
 * members that FragmentOverview calls.
 */
package com.github.mikephil.charting.components;

/**
 * What the X and Y axes share.
 */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected int mTextColor = 0xFF000000;

    public void setDrawGridLines(boolean drawGridLines) {
        mDrawGridLines = drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        mDrawLabels = drawLabels;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
