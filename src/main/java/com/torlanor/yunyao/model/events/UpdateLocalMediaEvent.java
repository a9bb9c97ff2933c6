/*
 * Event carrying a list of picked LocalMedia items. The constructor and setter store the list
 * reference without copying it, and the getter returns that same reference.
 */
package com.torlanor.yunyao.model.events;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UpdateLocalMediaEvent {

    List<LocalMedia> selectLists;

    public List<LocalMedia> getSelectLists() {
        return selectLists;
    }

    public void setSelectLists(List<LocalMedia> selectLists) {
        this.selectLists = selectLists;
    }

    public UpdateLocalMediaEvent(List<LocalMedia> selectLists) {
        this.selectLists = selectLists;
    }
}
