/*
 * Carries one OfflineMapBean, kept by reference and returned unchanged by getTreeMap.
 */
package com.torlanor.yunyao.model.events;

import com.torlanor.yunyao.model.OfflineMapBean;

public class OfflineMapChangeEvent {
    OfflineMapBean treeMap;

    public OfflineMapBean getTreeMap() {
        return treeMap;
    }

    public OfflineMapChangeEvent(OfflineMapBean treeMap) {
        this.treeMap = treeMap;
    }
}
