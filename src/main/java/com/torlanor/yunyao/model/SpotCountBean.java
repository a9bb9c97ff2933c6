package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * How many spots are marked and unmarked.
 */
@Data
public class SpotCountBean {
    private int marked;
    private int unmarked;
}
