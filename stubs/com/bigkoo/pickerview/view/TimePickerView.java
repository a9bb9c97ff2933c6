// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project:
// wheels for the date and time fields that setType turns on (year, month, day, hours, minutes,
// seconds), starting at the current time.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder builder;
    private final NumberPicker[] fieldWheels = new NumberPicker[FIELDS.length];

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.decorView, builder.layoutRes, builder.customListener, builder.outSideColor,
                "timepicker");
        this.builder = builder;
        Calendar now = Calendar.getInstance();
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = addWheel(false);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            wheel.setVisibility(builder.type[i] ? android.view.View.VISIBLE : android.view.View.GONE);
            fieldWheels[i] = wheel;
        }
        NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
        fieldWheels[0].setOnValueChangedListener(fitDays);
        fieldWheels[1].setOnValueChangedListener(fitDays);
        fitDays();
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(fieldWheels[0].getValue(), fieldWheels[1].getValue() - 1, 1);
        fieldWheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Hands the selected date to the select listener. */
    @Override
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            c.set(FIELDS[i], fieldWheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        if (builder.selectListener != null) {
            // Hands over the picker's content view as v, while the library hands over the view
            // given to show(View), or null after plain show(); this stub's show() takes no view.
            builder.selectListener.onTimeSelect(c.getTime(), content);
        }
    }
}
