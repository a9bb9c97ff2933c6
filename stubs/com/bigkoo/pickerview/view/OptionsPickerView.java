// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project:
// up to three linked wheels of items; an item shows its getPickerViewText() when it has one,
// else toString().
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final transient OptionsPickerBuilder builder;
    private final transient NumberPicker wheel1;
    private final transient NumberPicker wheel2;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.decorView, builder.layoutRes, builder.customListener, builder.outSideColor,
                "optionspicker");
        this.builder = builder;
        wheel1 = addWheel(builder.cyclic1);
        wheel2 = addWheel(builder.cyclic2);
        wheel2.setVisibility(android.view.View.GONE);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            refreshSecond();
            notifyChanged();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items1 = options1Items == null ? Collections.emptyList() : options1Items;
        items2 = options2Items;
        setWheelTexts(wheel1, texts(items1));
        refreshSecond();
    }

    public void setSelectOptions(int option1) {
        if (option1 >= 0 && option1 < items1.size()) {
            wheel1.setValue(option1);
            refreshSecond();
        }
    }

    /** Hands the selected positions to the select listener. */
    @Override
    public void returnData() {
        if (builder.selectListener != null) {
            // The third position is always 0, as this stub builds only two wheels; the library
            // reports its third wheel's position here.
            builder.selectListener.onOptionsSelect(wheel1.getValue(), second(), 0, content);
        }
    }

    private int second() {
        return wheel2.getVisibility() == android.view.View.VISIBLE ? wheel2.getValue() : 0;
    }

    private void refreshSecond() {
        int first = wheel1.getValue();
        if (items2 == null || first >= items2.size() || items2.get(first) == null) {
            setWheelTexts(wheel2, new String[0]);
        } else {
            setWheelTexts(wheel2, texts(items2.get(first)));
        }
    }

    private void notifyChanged() {
        if (builder.changeListener != null) {
            builder.changeListener.onOptionsSelectChanged(wheel1.getValue(), second(), 0);
        }
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = String.valueOf(item);
            if (item != null) {
                try {
                    // Any class with a public getPickerViewText() is read through reflection here,
                    // where the library calls it only on items that implement its IPickerViewData
                    // interface.
                    Method m = item.getClass().getMethod("getPickerViewText");
                    texts[i] = String.valueOf(m.invoke(item));
                } catch (ReflectiveOperationException ignored) {
                    // no getPickerViewText(): toString() stays
                }
            }
        }
        return texts;
    }
}
