package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The types of the picture library, two levels deep.
 */
@Data
public class MsTypeBean {
    private List<DataBean> data;

    /**
     * A type: id, value and label, and its sub-types.
     */
    @Data
    @NoArgsConstructor
    public static class DataBean {
        private int id;
        private int value;
        private String label;
        private List<DataBean> children;

        public DataBean(int id, int value, String label, List<DataBean> children) {
            this.id = id;
            this.value = value;
            this.label = label;
            this.children = children;
        }

        /**
         * The text shown for this type in a picker.
         */
        public String getPickerViewText() {
            return label;
        }
    }
}
