package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A region (name and pac code) at a level: 1 town, 2 district, 3 city.
 */
@Data
public class RegionBean {
    private String name;
    private String pac;
    private int level;

    public RegionBean(String name, String pac, int level) {
        this.name = name;
        this.pac = pac;
        this.level = level;
    }
}
