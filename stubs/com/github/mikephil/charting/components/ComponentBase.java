/*
 * Stand-in for MPAndroidChart (a charting library that the registry does not serve): only the
 * members that FragmentOverview calls.
 */
package com.github.mikephil.charting.components;

/**
 * What every chart component shares: whether it is enabled.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
