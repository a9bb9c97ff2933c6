package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The query of a place search by keywords.
 */
@Data
public class SearchReq extends BaseDTO {
    private String key;
    private String keywords;
    private String city;
    private String offset;
    private String page;
    private String extensions;
}
