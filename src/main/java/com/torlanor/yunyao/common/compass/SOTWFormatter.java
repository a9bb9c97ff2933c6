package com.torlanor.yunyao.common.compass;

import android.content.Context;

/**
 * Side-of-the-world text for a heading; the map screens create one next to their compass but
 * call none of its members.
 */
public class SOTWFormatter {

    public SOTWFormatter(Context context) {
    }
}
