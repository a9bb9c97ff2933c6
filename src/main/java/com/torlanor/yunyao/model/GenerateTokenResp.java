package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of generateToken: a token for the imagery services.
 */
@Data
public class GenerateTokenResp {
    private ContentBean content;

    @Data
    public static class ContentBean {
        private String token;
    }
}
