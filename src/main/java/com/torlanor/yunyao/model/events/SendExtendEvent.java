/*
 * Wraps an int extend value given to the constructor.
 */
package com.torlanor.yunyao.model.events;

public class SendExtendEvent {
    int extend;

    public SendExtendEvent(int extend) {
        this.extend = extend;
    }
}
