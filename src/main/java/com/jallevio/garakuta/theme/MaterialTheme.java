package com.jallevio.garakuta.theme;

/**
 * The app's themes, each a Material Components style.
 */
public enum MaterialTheme {
    THEME_TEAL(R.style.Theme_Teal);

    private final int mThemeResId;

    MaterialTheme(int themeResId) {
        mThemeResId = themeResId;
    }

    public int getThemeResId() {
        return mThemeResId;
    }
}
