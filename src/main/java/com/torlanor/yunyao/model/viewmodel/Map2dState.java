/*
 * Holds one update of the 2D map screen: a bitmap, an extent string, and whether the search panel
 * shows. Each constructor sets only its own fields, so the others keep their defaults: null
 * bitmap, empty extent and panel hidden.
 */
package com.torlanor.yunyao.model.viewmodel;

import android.graphics.Bitmap;

public class Map2dState {
    Bitmap bitmap;
    /**
     * Starts empty, but the two-argument constructor may set it to null, as Map2dViewModel's
     * toggleSearchFragment does.
     */
    String sendExtend = "";

    private boolean isSearchFragmentShow;

    public void setSearchFragmentShow(boolean searchFragmentShow) {
        isSearchFragmentShow = searchFragmentShow;
    }

    public boolean isSearchFragmentShow() {
        return isSearchFragmentShow;
    }

    public Map2dState(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Map2dState(String sendExtend) {
        this.sendExtend = sendExtend;
    }

    public Map2dState(boolean searchFragmentShow, String sendExtend) {
        isSearchFragmentShow = searchFragmentShow;
        this.sendExtend = sendExtend;
    }

    public String getSendExtend() {
        return sendExtend;
    }

    public void setSendExtend(String sendExtend) {
        this.sendExtend = sendExtend;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
