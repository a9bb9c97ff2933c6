// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project:
// called whenever a wheel of an OptionsPickerView moves.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
