package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The answer of a mark request.
 */
@Data
public class MarkResultBean {
    private boolean success;
    private String message;
}
