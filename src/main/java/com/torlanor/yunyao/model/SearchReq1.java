package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The query of a place search around a location.
 */
@Data
public class SearchReq1 extends BaseDTO {
    private String key;
    private String keywords;
    private String location;
    private String radius;
    private String city;
    private String offset;
    private String page;
    private String extensions;
}
