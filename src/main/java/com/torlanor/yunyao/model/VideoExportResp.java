package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The answer of a video export query.
 */
@Data
public class VideoExportResp {
    private boolean success;
    private List<ResultBean> result;

    /**
     * A video: status 1 is done, progress in percent.
     */
    @Data
    public static class ResultBean {
        private int status;
        private String progress;
    }
}
