/*
 * Receives status codes such as MOBILE_HIGH_OPEN/CLOSE and sound numbers to play.
 */
package com.cyrovik.sdk.out.listener;

public interface ESMobileHighStatusListener {

    void onChange(int status);

    void onPlaySounds(int sound);
}
