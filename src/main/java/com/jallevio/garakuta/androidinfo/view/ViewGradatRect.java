/*
 * Draws a bar from the left edge whose width is the rate times the view width. The bar is filled
 * with a gradient from green to an end color that moves toward red as the rate rises. setRate
 * clamps the rate and writes both colors into mColor, and onDraw reads them, so every constructor
 * calls setRate before any draw.
 */
package com.jallevio.garakuta.androidinfo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ViewGradatRect extends View {
    static private String TAG = "ViewGradatRect";

    /**
     * Two entries, allocated on the first setRate call: the start color, then the end color.
     */
    private Color[] mColor = null;
    private float mRate = 1.0f;

    //--------------------------------------------------------------------------------
    public class Color
    {
        public int A;
        public int R;
        public int G;
        public int B;

        /**
         * Packs the channels into one ARGB int; each must be 0 to 255, or its bits spill into the
         * next channel.
         */
        public int getColor()
        {
            return ((A << 24) | (R << 16) | (G << 8) | (B));
        }
    }

    //--------------------------------------------------------------------------------
    public ViewGradatRect(Context context) {
        this(context, null);
        Log.d(TAG, "ViewGradatRect (1)>>");

        setRate(1.0f);

        Log.d(TAG, "ViewGradatRect (1)<<");
    }

    //--------------------------------------------------------------------------------
    public ViewGradatRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "ViewGradatRect (2)>>");

        setRate(1.0f);

        Log.d(TAG, "ViewGradatRect (2)<<");
    }

    //--------------------------------------------------------------------------------
    public ViewGradatRect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.d(TAG, "ViewGradatRect (3)>>");

        setRate(1.0f);

        Log.d(TAG, "ViewGradatRect (3)<<");
    }

    //--------------------------------------------------------------------------------
    public void setRate(float rate)
    {
        // Clamping keeps the bar inside the view and the red channel within 0 to 255.
        if (rate > 1.0f) rate = 1.0f;
        if (rate < 0.0f) rate = 0.0f;

        int colorNum = 2;
        if (mColor == null)
        {
            mColor = new Color[colorNum];
            for (int ii = 0 ; ii < mColor.length ; ii++) { mColor[ii] = new Color(); }
        }
        mColor[0].R = 0x00;
        mColor[0].G = 0xff;
        mColor[0].B = 0x00;
        mColor[0].A = 0xff;
        // Red grows with the rate and green falls by the same amount, so rate 0.5 gives R =
        // (int)127.5 = 127 and G = 128.
        mColor[1].R = (int)(0xff * rate);
        mColor[1].G = 0xff - mColor[1].R;
        mColor[1].B = 0x00;
        mColor[1].A = 0xff;

        // The rate is only stored here; the new bar shows on the next onDraw, so callers must
        // trigger a redraw.
        mRate = rate;
    }

    //--------------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas) {
        // グラデーション色を算出
        int[] colors    = { mColor[0].getColor(), mColor[1].getColor() };
        float[] space   = { 0, 1 };
        // The gradient runs diagonally from the top-left to the bottom-right corner of the drawn
        // rectangle; at rate 0 the rectangle has zero width and nothing shows.
        LinearGradient lg = new LinearGradient(0, 0, getWidth() * mRate, getHeight(), colors, space, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setShader(lg);
        canvas.drawRect(0, 0, getWidth() * mRate, getHeight(), paint);
    }
}
