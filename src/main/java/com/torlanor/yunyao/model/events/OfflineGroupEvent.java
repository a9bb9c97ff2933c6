/*
 * Carries an offline-mode flag, a group name and a layerInfo string. All three are set together by
 * the single constructor and read through getters, and the class offers no setters for them.
 */
package com.torlanor.yunyao.model.events;

public class OfflineGroupEvent {
    boolean offlineMode;
    String groupName ;

    public String getLayerInfo() {
        return layerInfo;
    }

    private String layerInfo;

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public String getGroupName() {
        return groupName;
    }

    public OfflineGroupEvent(boolean offlineMode,String groupName,String layerInfo) {
        this.offlineMode = offlineMode;
        this.groupName = groupName;
        this.layerInfo = layerInfo;
    }
}
