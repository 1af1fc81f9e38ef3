package com.jallevio.garakuta.androidinfo;

/**
 * One row of a list page: a label and its value. A row whose isTitle is set is a section heading.
 */
public class DataInfo {
    public String title;
    public String detail;
    public boolean isTitle = false;
}
