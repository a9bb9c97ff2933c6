package com.torlanor.yunyao.model;

import com.torlanor.yunyao.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * The imagery time line: one result per image.
 */
@Data
public class TimeLineResp {
    private List<ResultBean> result;

    /**
     * One image: id (sensor_...), appid of its service, date (ms), resolution (m), satellite, max
     * level and footprint.
     * yuan_index and leftValue are set by the app: the place in the picked list and the slider
     * value.
     */
    @Data
    public static class ResultBean {
        private String id;
        private String appid;
        private String imagedate;
        private Double resolution;
        private int satelliteid;
        private int maxlevel;
        private GeomBean geom;
        private int yuan_index;
        private float leftValue;

        /**
         * The text shown for this image in a picker: its day.
         */
        public String getPickerViewText() {
            return DateUtil.dateToCHineseString(new Date(Long.parseLong(imagedate)), DateUtil.DatePattern.ONLY_DAY);
        }

        /**
         * The footprint: a GeoJSON MultiPolygon and its bounding box.
         */
        @Data
        public static class GeomBean {
            private String type;
            private List<Double> bbox;
            private List<List<List<List<Double>>>> coordinates;
        }
    }
}
