/*
 * Request parameters for listing a group's layers, serialized with Gson. Each field carries
 * @SerializedName so the camelCase Java names become snake_case JSON keys such as "group_name" and
 * "layer_id". The three int fields default to 0 and so are always written, while an unset String
 * stays null and Gson's default settings leave it out.
 */
package com.torlanor.yunyao.model;

import com.google.gson.annotations.SerializedName;

public class GroupLayerListParams extends BaseDTO {

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("layer_id")
    private String layerId;

    @SerializedName("start")
    private int start;

    @SerializedName("limit")
    private int limit;

    @SerializedName("layer_type")
    private int layerType;

    @SerializedName("platform")
    private String platform;


    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLayerType(int layerType) {
        this.layerType = layerType;
    }

    public int getLayerType() {
        return layerType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


}
