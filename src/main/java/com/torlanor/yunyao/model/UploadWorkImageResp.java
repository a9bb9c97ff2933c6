package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of an upload: the id of the stored file.
 */
@Data
public class UploadWorkImageResp {
    private ResultBean result;

    /**
     * The same result, under the name that some callers use.
     */
    public ResultBean getResultX() {
        return result;
    }

    @Data
    public static class ResultBean {
        private String id;
    }
}
