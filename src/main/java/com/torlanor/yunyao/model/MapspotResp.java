package com.torlanor.yunyao.model;

import java.util.HashMap;

import lombok.Data;

/**
 * A group mark without a spot, as the group's list gives it.
 */
@Data
public class MapspotResp {
    private String id;
    private String operator;
    private String regionname;
    private String createdAt;
    private HashMap<String, Object> filestime;
    private String itemType;
    private boolean collected;
    private String filename;
}
