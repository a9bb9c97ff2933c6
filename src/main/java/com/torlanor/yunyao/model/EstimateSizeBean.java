package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The estimated size of the chosen offline map package.
 */
@Data
public class EstimateSizeBean {
    private boolean success;
    private String message;
    private DataBean data;

    /**
     * size in bytes.
     */
    @Data
    public static class DataBean {
        private long size;
    }
}
