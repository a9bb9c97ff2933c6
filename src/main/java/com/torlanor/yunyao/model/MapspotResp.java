package com.torlanor.yunyao.model;

import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry;

import java.util.HashMap;

import lombok.Data;

/**
 * A group mark without a spot, as the group's list gives it. The edit screen reads it as a DataItem.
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
    private Description description;
    private Geometry geometry;
    private String userid;
    private String groupid;
    private String layerid;
    private HashMap<String, Object> filesinfo;
}
