/*
 * Stand-in for MPAndroidChart (a charting library that the registry does not serve): only the
 * members that FragmentOverview calls.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }
}
