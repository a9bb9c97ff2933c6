/*
 * Event with two separate flags, open tool and open sheet. The constructor sets both, and each has
 * its own getter and setter.
 */
package com.torlanor.yunyao.model.events;

public class ToolOpenEvent {

    boolean openTool;
    boolean openSheet;

    public ToolOpenEvent(boolean openTool, boolean openSheet) {
        this.openSheet = openSheet;
        this.openTool = openTool;
    }

    public boolean isOpenTool() {
        return openTool;
    }

    public void setOpenTool(boolean openTool) {
        this.openTool = openTool;
    }

    public boolean isOpenSheet() {
        return openSheet;
    }

    public void setOpenSheet(boolean openSheet) {
        this.openSheet = openSheet;
    }
}
