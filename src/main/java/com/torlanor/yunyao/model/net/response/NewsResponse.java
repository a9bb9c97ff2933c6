/*
 * Wraps one NewsBean under the result field, which is read and written only through its getter and
 * setter.
 */
package com.torlanor.yunyao.model.net.response;

import com.torlanor.yunyao.model.NewsBean;

public class NewsResponse {

    private NewsBean result;

    public NewsBean getResult() {
        return result;
    }

    public void setResult(NewsBean result) {
        this.result = result;
    }
}
