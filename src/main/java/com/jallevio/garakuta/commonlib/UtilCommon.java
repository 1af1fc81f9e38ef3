package com.jallevio.garakuta.commonlib;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Helpers shared by the apps.
 */
public class UtilCommon {
    /**
     * The colour that the context's theme gives attr. A colour resource or colour state list is
     * resolved to its default colour.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor();
        }
        return value.data;
    }
}
