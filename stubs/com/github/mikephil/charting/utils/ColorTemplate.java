/*
 * Stand-in for MPAndroidChart (a charting library that the registry does not serve): only the
 * members that FragmentOverview calls.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Four colours that tell a chart's lines apart: green, orange, indigo and red. */
    public static final int[] MATERIAL_COLORS = {
            0xFF2E7D32, 0xFFF57C00, 0xFF303F9F, 0xFFC62828,
    };
}
