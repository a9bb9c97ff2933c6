package com.torlanor.yunyao.pages.yunchaxun.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One data source of a cloud query (yunchaxun) result: its column and label, its values by key,
 * its geometry and picture; select marks the shown one.
 */
@Data
public class YxcTable {
    private String column;
    private String label;
    private List<ColumnBean> cols;
    private String geomtryString;
    private String image;
    private boolean select;

    /**
     * A value (an area) under its key.
     */
    @Data
    @NoArgsConstructor
    public static class ColumnBean {
        private String key;
        private double value;

        public ColumnBean(String key, double value) {
            this.key = key;
            this.value = value;
        }
    }
}
