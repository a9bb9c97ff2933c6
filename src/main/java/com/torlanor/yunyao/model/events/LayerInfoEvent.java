/*
 * Bundles an int type, a list of RowsItem and an itemDownload flag. All three are set by the
 * constructor and can be replaced through setters.
 */
package com.torlanor.yunyao.model.events;

import com.torlanor.yunyao.model.RowsItem;

import java.util.List;

public class LayerInfoEvent {
    public LayerInfoEvent(int type, List<RowsItem> maps, boolean itemDownload) {
        this.type = type;
        this.maps = maps;
        this.itemDownload = itemDownload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RowsItem> getMaps() {
        return maps;
    }

    public void setMaps(List<RowsItem> maps) {
        this.maps = maps;
    }

    public boolean isItemDownload() {
        return itemDownload;
    }

    public void setItemDownload(boolean itemDownload) {
        this.itemDownload = itemDownload;
    }

    int type;

    /**
     * Kept by reference, so the receiver sees the sender's list itself and not a copy.
     */
    List<RowsItem> maps;

    boolean itemDownload;

}
