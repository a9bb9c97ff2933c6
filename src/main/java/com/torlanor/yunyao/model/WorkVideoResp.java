package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of a video upload: the id of the stored video.
 */
@Data
public class WorkVideoResp {
    private ResultBean result;

    @Data
    public static class ResultBean {
        private String id;
    }
}
