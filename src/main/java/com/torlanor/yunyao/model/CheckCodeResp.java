package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of a code check.
 */
@Data
public class CheckCodeResp {
    private boolean success;
    private ResultBean result;

    @Data
    public static class ResultBean {
        private String id;
    }
}
