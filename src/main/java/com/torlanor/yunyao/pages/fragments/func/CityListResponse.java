/*
 * Holds a reply made of a numeric code and a list of CityListBean items; Lombok's @Data generates
 * getters, setters, equals, hashCode and toString.
 */
package com.torlanor.yunyao.pages.fragments.func;

import com.torlanor.yunyao.model.net.response.CityListBean;

import java.util.List;

import lombok.Data;

/**
 * Provinces, cities or counties: {"code":0,"data":[...]}.
 */
@Data
public class CityListResponse {
    private int code;
    private List<CityListBean> data;
}
