package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A spot (tuban) of a group with the marks made on it; parsed with Gson from the spot list.
 */
@Data
public class GroupSpotBean {
    private String spotid;
    private String location;
    private double area;
    private int markcount;
    private Marks[] marks;

    /**
     * Who marked the spot and when.
     */
    @Data
    public static class Marks {
        private String operator;
        private String marktime;
    }
}
