package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The common answer of the server: code, success and message.
 */
@Data
public class BaseResponse {
    private int code;
    private boolean success;
    private String message;
}
