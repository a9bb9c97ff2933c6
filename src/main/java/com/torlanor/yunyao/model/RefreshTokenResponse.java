/*
 * Read-only holder for a token refresh reply. It has no setters, so its values can only be set
 * reflectively, and succeed reads false whenever it was never set.
 */
package com.torlanor.yunyao.model;

public class RefreshTokenResponse {

    private String content;
    private String code;
    private String detail;
    private String message;
    private boolean succeed;

    public String getCode() {
        return code;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }
}
