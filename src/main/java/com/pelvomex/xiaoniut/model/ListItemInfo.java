/*
 * Describes one row of a generic selectable list: an id, a display description, a type, an image
 * URL, a value, a flag for showing a detail image, and sort letters used to group rows. It is a
 * serializable holder, and no accessor checks or changes the values it is given.
 */
package com.pelvomex.xiaoniut.model;

import java.io.Serializable;

public class ListItemInfo implements Serializable {

    /**
     * Defaults to false, so a new row shows no detail image until the flag is set.
     */
    private boolean isShowDetailImg;
    private String ItemID;
    private String ItemDesc;
    private String ItemType;
    private String ItemImgUrl;
    private String ItemValue;
    /**
     * Each row's sort key is kept apart from its description, so rows can be ordered or grouped by
     * these letters without touching the displayed text.
     */
    private String sortLetters;  //显示数据拼音的首字母
    public String getItemValue() {
        return ItemValue;
    }

    public void setItemValue(String itemValue) {
        ItemValue = itemValue;
    }

    public String getItemImgUrl() {
        return ItemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        ItemImgUrl = itemImgUrl;
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.ItemDesc = itemDesc;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public boolean isShowDetailImg() {
        return isShowDetailImg;
    }

    /**
     * The setter is named setIsShowDetailImg, while the matching getter is isShowDetailImg.
     */
    public void setIsShowDetailImg(boolean isShowDetailImg) {
        this.isShowDetailImg = isShowDetailImg;
    }

    public String getSortLetters(){
        return sortLetters;
    }

    public void setSortLetters(String sortLetters){
        this.sortLetters = sortLetters;
    }

}
