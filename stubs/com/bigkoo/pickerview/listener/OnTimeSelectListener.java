// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project:
// called by TimePickerView.returnData() with the selected date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
