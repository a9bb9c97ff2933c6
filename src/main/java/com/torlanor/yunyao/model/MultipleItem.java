package com.torlanor.yunyao.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * A row of a callout: itemType 1 for a field (key and value), 2 for the attachments.
 */
@Data
public class MultipleItem implements MultiItemEntity {
    private int itemType;
    private MapBean content;

    public MultipleItem(int itemType, MapBean content) {
        this.itemType = itemType;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Data
    public static class MapBean {
        private String key;
        private Object value;

        public MapBean(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
