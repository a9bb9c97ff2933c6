/*
 * Response envelope with an integer code, a message and a nested data object. The data object
 * holds img, geom and requestData as plain strings, so any structure inside them is left for
 * callers to parse.
 */
package com.torlanor.yunyao.model.net.response;

public class YunChaXunResponse {

    /**
     * This is a primitive int, so an unset code reads as 0 and cannot be told apart from a real 0.
     */
    private int code;
    private String message;
    private YunChaXunImageData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public YunChaXunImageData getData() {
        return data;
    }

    public void setData(YunChaXunImageData data) {
        this.data = data;
    }

    /**
     * Its fields are package-private and normally reached through the accessors below. geom and
     * requestData stay raw strings rather than parsed objects.
     */
    public static class YunChaXunImageData {

        String img;
        String geom;
        String requestData;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGeom() {
            return geom;
        }

        public void setGeom(String geom) {
            this.geom = geom;
        }

        public String getRequestData() {
            return requestData;
        }

        public void setRequestData(String requestData) {
            this.requestData = requestData;
        }
    }
}
