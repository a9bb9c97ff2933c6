/*
 * Shows a bottom sheet holding a single-column NumberPicker of city names and reports the chosen
 * city. show fills the picker from the list, starts it at defIndex and wires the Done and Cancel
 * buttons. Done passes the same list and picker to onDoneClicked, which reads the picker value as
 * a list index. Cancel only dismisses the sheet and never calls the listener.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.net.response.CityListBean;

import java.util.List;

public class CityWheelBottomSheet {
    /**
     * list must hold at least one city, since the picker range is 0 to size-1; with three cities
     * the range is 0..2.
     */
    public static void show(Activity activity, List<CityListBean> list, int defIndex, final OnCitySelectedListener onCitySelectedListener) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.wheel_single_city, null);
        bottomSheetDialog.setContentView(inflate);
        final NumberPicker numberPicker = (NumberPicker) inflate.findViewById(R.id.npCity);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(list.size() - 1);
        numberPicker.setValue(defIndex);
        // With wrapping off, scrolling stops at the first and the last city instead of looping
        // around.
        numberPicker.setWrapSelectorWheel(false);
        // One name for each index of the range, so names[i] is shown in place of the number i.
        String[] names = new String[list.size()];
        for (int index = 0; index < list.size(); index++) {
            names[index] = list.get(index).getName();
        }
        numberPicker.setDisplayedValues(names);
        inflate.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityWheelBottomSheet.onDoneClicked(onCitySelectedListener, list, numberPicker, bottomSheetDialog);
            }
        });
        inflate.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    // Reports the city currently shown by the picker, then closes the sheet.
    static void onDoneClicked(OnCitySelectedListener onCitySelectedListener, List<CityListBean> list, NumberPicker numberPicker, BottomSheetDialog bottomSheetDialog) {
        if (onCitySelectedListener != null) {
            // The minimum is 0, so the picker value is directly the list index of the city that is
            // shown.
            onCitySelectedListener.onSelected(list.get(numberPicker.getValue()));
        }
        bottomSheetDialog.dismiss();
    }

    public interface OnCitySelectedListener {
        void onSelected(CityListBean cityListBean);
    }
}
