package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The body of a request that hands a saved work (by id) to the Hunan service.
 */
@Data
public class HuNanReq {
    private String id;

    public HuNanReq(String id) {
        this.id = id;
    }
}
