package com.torlanor.yunyao.model.net.response;

import lombok.Data;

/**
 * A province, city or county: its code, name and full name.
 */
@Data
public class CityListBean {
    private String code;
    private String name;
    private String prettyname;
}
