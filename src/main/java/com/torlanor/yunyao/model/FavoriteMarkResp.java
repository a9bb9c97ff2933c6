/*
 * Wraps a response as an integer code plus a FavoriteMarkData payload that carries the count and
 * the rows.
 */
package com.torlanor.yunyao.model;

public class FavoriteMarkResp {
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FavoriteMarkData getData() {
        return data;
    }

    public void setData(FavoriteMarkData data) {
        this.data = data;
    }

    FavoriteMarkData data;
}
