package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A shared work (picture or video) of the beauty-of-nature list.
 */
@Data
public class BeautyNatureBean {
    private String id;
    private String title;
    private String fullname;
    private String headImage;
    private String createdAt;
    private String type;
    private String media;
    private String realMedia;
    private String likeCount;
    public boolean liked;
    public boolean favorited;
}
