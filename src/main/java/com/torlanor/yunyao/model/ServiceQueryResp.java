package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The answer of services_query: the imagery (mosaic) services.
 */
@Data
public class ServiceQueryResp {
    private List<ContentBean> content;

    /**
     * One service: its names, its REST url and its properties (such as isbasemap).
     * yuan_index and leftValue are set by the app: the place in the picked list and the slider
     * value.
     */
    @Data
    public static class ContentBean {
        private String name;
        private String fullname;
        private String resturl;
        private List<PropsBean> props;
        private int yuan_index;
        private float leftValue;

        /**
         * The text shown for this service in a picker.
         */
        public String getPickerViewText() {
            return fullname;
        }

        @Data
        public static class PropsBean {
            private String code;
            private String value;
        }
    }
}
