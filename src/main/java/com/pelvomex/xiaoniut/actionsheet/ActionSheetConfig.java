package com.pelvomex.xiaoniut.actionsheet;

import android.view.View;

/**
 * Plain settings holder for an action sheet; every field is public and read as-is, and isShowImg
 * is the only one given an explicit default.
 */
public class ActionSheetConfig {

    public String title;

    public String[] actionSheetStrings;

    public int[] colors;

    public float[] actionSheetTextSize;

    public boolean isDismissCancel;

    /**
     * The image named by imgId is only meant to be shown when this flag is set.
     */
    public boolean isShowImg = false;

    public int imgId;

    /**
     * if used custom layout, need specify with custom layout's view, as your layout's title layout
     */
    public View titleLayout;

    public int actionsheetStyle;
}
