/*
 * Callback reporting whether antenna authentication succeeded, with a message.
 */
package com.cyrovik.sdk.out.listener;

public interface ESAntennaAuthListener {
    void onAuthentication(boolean success, String message);
}
