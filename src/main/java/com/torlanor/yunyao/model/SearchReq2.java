/*
 * Request holder for a search: city, keywords, extensions, a group id, a list of layer ids and
 * paging values, each with a plain getter and setter that does no checking.
 */
package com.torlanor.yunyao.model;

import java.util.List;

public class SearchReq2 extends BaseDTO {
    private String city;
    private String extensions;
    private String groupid;
    private String keywords;
    /**
     * Raw List, so the element type is not fixed here and any object can be stored in it.
     */
    private List layerids;
    /**
     * offset and page are held as strings, so no number parsing or range check happens in this
     * class.
     */
    private String offset;
    private String page;

    public String getExtensions() {
        return this.extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getGroupid() {
        return this.groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public List getLayerids() {
        return this.layerids;
    }

    public void setLayerids(List layerids) {
        this.layerids = layerids;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOffset() {
        return this.offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPage() {
        return this.page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
