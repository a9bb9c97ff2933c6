package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import lombok.Data;

/**
 * A place from the POI search (the "pois" of a search answer), kept in ObjectBox as search
 * history.
 */
@Data
@Entity
public class PoisBean {
    /**
     * The store's key; it has its own JSON name so that a POI's string "id" never lands here.
     */
    @Id
    @SerializedName("dbId")
    public long id;

    private String pcode;
    private String recommend;
    private String type;
    private String discount_num;
    private String gridcode;
    private String typecode;
    private String shopinfo;
    private String citycode;
    private String adname;
    private String indoor_map;
    private String timestamp;
    private String address;
    private String adcode;
    private String pname;
    private String cityname;
    private String match;
    private String name;
    private String location;
}
