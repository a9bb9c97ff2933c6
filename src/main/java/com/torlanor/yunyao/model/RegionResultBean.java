package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The regions offered by the 3D results page.
 */
@Data
public class RegionResultBean {
    private List<Result> result;

    /**
     * A region: name, pac code and level.
     */
    @Data
    @NoArgsConstructor
    public static class Result {
        private String name;
        private String pac;
        private int level;

        public Result(String name, String pac, int level) {
            this.name = name;
            this.pac = pac;
            this.level = level;
        }

        /**
         * The text shown for this region in a picker.
         */
        public String getPickerViewText() {
            return name;
        }
    }
}
