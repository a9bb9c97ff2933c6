/*
 * Checked exception that carries only a text message, with no cause.
 */
package com.cyrovik.sdk.out.exception;

public class EsException  extends Exception{

    public EsException(String message) {
        super(message);
    }
}
