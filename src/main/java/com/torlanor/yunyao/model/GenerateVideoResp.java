package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of a generate-video request: the id of the video.
 */
@Data
public class GenerateVideoResp {
    private boolean success;
    private ResultBean result;

    @Data
    public static class ResultBean {
        private String id;
    }
}
