package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The body of a generate-video request: the area (extent), the images (urls), the zoom and max
 * level, and the settings (fps, quality, logo, tag and satellite, 1 on and 0 off).
 */
@Data
public class GenerateVideoReq {
    private List<Double> extent;
    private int zoom;
    private String maxlevel;
    private int fps;
    private int logo;
    private int quality;
    private int satellite;
    private int tag;
    private List<UrlsBean> urls;

    /**
     * One image of the video: its service url, date, satellite, and whether it is a custom
     * (mosaic) one.
     */
    @Data
    public static class UrlsBean {
        private String url;
        private String imagedate;
        private int satellite;
        private int custom;
    }
}
