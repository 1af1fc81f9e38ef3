/*
 * Stand-in for MPAndroidChart (a charting library that the registry does not serve): only the
 * members that FragmentOverview calls. It draws each data set as a line, filled below where asked,
 * and nothing else: no axes, labels, legend or touch handling.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    /**
     * Kept only: onDraw reads none of these three, though MPAndroidChart acts on each of them.
     */
    private int mMaxVisibleValueCount = 100;
    private boolean mPinchZoom = false;
    private boolean mDrawGridBackground = false;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    /**
     * The chart reads its data afresh on each draw, so only a redraw is needed.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getDataSetCount() == 0) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(Color.GRAY);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(14 * getResources().getDisplayMetrics().density);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, text);
            return;
        }
        // Every set is scaled by the left axis, whatever its axis dependency, and that range is
        // not fitted to the data as MPAndroidChart fits it.
        float min = mAxisLeft.getAxisMinimum();
        float range = mAxisLeft.getAxisMaximum() - min;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            // x runs from the first entry's x at the left edge to the last one's at the right.
            float firstX = values.get(0).getX();
            // Each set is stretched over the full width by its own first and last x, where
            // MPAndroidChart places all sets on one shared x range.
            float spanX = values.get(values.size() - 1).getX() - firstX;
            Path line = new Path();
            for (int j = 0; j < values.size(); j++) {
                Entry e = values.get(j);
                float x = spanX == 0 ? 0 : (e.getX() - firstX) / spanX * getWidth();
                float y = getHeight() - (e.getY() - min) / range * getHeight();
                if (j == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(spanX == 0 ? 0 : getWidth(), getHeight());
                fill.lineTo(0, getHeight());
                fill.close();
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(85);
                canvas.drawPath(fill, fillPaint);
            }
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(line, linePaint);
        }
    }
}
