/*
 * Mutable event holding an Intent, which stays null until setIntent is called.
 */
package com.torlanor.yunyao.model.events;

import android.content.Intent;

public class DiaoHuiEvent {

    Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
