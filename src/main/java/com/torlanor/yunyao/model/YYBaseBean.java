package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The common answer of the account services: code, succeed and detail.
 */
@Data
public class YYBaseBean {
    private int code;
    private boolean succeed;
    private String detail;
}
