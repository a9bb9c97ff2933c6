package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The places found by a search, and their count.
 */
@Data
public class SearchResp {
    private int count;
    private List<PoisBean> pois;
}
