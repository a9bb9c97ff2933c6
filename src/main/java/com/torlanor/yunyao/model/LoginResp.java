package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of a login: the token, the user and the organisation.
 */
@Data
public class LoginResp {
    private boolean succeed;
    private String message;
    private ContentBean content;

    @Data
    public static class ContentBean {
        private String token;
        private String tokenId;
        private User user;
        private OrgBean org;

        @Data
        public static class OrgBean {
            private String name;
        }
    }
}
