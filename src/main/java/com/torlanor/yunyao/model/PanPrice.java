package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The price list of cloud drive space.
 */
@Data
public class PanPrice {
    private boolean success;
    private DataBean data;

    @Data
    public static class DataBean {
        private List<PanBean> pan;

        /**
         * A plan: type 0 is the custom one, where the capacity is typed in.
         */
        @Data
        public static class PanBean {
            private int type;
            private String capacity;
            private String unit;
            private String price;
        }
    }
}
