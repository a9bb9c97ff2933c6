/*
 * Carries an Android Bundle of extras in a public, reassignable field.
 */
package com.torlanor.yunyao.model.events;

import android.os.Bundle;

public class InitSpotsFragmentEvent {

    public InitSpotsFragmentEvent(Bundle extras) {
        this.extras = extras;
    }

    public Bundle extras;

}
