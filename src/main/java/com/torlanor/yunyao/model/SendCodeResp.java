package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of sending a code.
 */
@Data
public class SendCodeResp {
    private boolean succeed;
    private String message;
    private String detail;
}
