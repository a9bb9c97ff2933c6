// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi), written for this project: the panorama
// renderer and Baidu's panorama service are not rebuilt here; what a panorama lookup found. With no panorama service the lookup
// finds none, so name and description stay null.
package com.baidu.lbsapi.model;

public class BaiduPanoData {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
