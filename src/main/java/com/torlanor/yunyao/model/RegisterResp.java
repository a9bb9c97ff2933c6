package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of a registration: the token, or the reason in detail.
 */
@Data
public class RegisterResp {
    private String detail;
    private ContentBean content;

    @Data
    public static class ContentBean {
        private String token;
    }
}
