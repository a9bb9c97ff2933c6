// Stand-in for Material Dialogs (afollestad), written for this project: the button a dialog
// callback was fired for. The served core 0.9.6.0 is built on the old support library.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
