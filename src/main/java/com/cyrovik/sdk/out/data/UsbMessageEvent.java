/*
 * Pairs a raw byte message with its timestamp; the constructor and setters keep the given array
 * and Date references directly, without copying them.
 */
package com.cyrovik.sdk.out.data;

import java.util.Date;

public class UsbMessageEvent {

    /**
     * 报文
     */
    private byte[] message;
    /**
     * 报文时间
     */
    private Date date;

    public  UsbMessageEvent(byte[] message, Date date){
        this.message = message;
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }
}
