/*
 * Holds one form field read from JSON, either a text input or a drop-down, and reports its row
 * type to the multi-item list adapter through getItemType. Field name, control type, default
 * value, option list and the multiChoice flag come from the JSON keys; the picker view is attached
 * later in code and kept out of the JSON.
 */
package com.torlanor.yunyao.model;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
* (表单-数据)、（下拉列表-数据）
* */
public class FormItem implements MultiItemEntity {
    /**
     * Row type codes returned by getItemType: 4 for a drop-down, 5 for a text input.
     */
    public static final int SELECT= 4;
    public static final int INPUT= 5;
    private int itemType;
    @Override
    public int getItemType() {
        // Recomputed from controlType on every call, so it overrides setItemType for "文本框" and
        // "下拉列表"; any other value returns the last stored type, or 0 if none was set. controlType
        // must be non-null here, since equals is called on it.
        if(getControlType().equals("文本框")) {
            itemType = INPUT;
        }else if(getControlType().equals("下拉列表")){
            itemType = SELECT;
        }
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    @SerializedName("multiChoice")
    private boolean multiChoice;
    @SerializedName("fieldName")
    private String fieldName;
    @SerializedName("controlType")
    private String controlType;
    @SerializedName("defaultValue")
    private String defaultValue;
    @SerializedName("alternativeOption")
    private List<String> alternativeOption;
    /**
     * Starts as null. It holds a picker built for this item, alongside the JSON data (Gson skips
     * it: a view is no JSON).
     */
    @SerializedName("selecFormPickerView")
    private transient OptionsPickerView<String> selecFormPickerView = null;

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    public String getFieldName() {
        return fieldName;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }
    public String getControlType() {
        return controlType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setAlternativeOption(List<String> alternativeOption) {
        this.alternativeOption = alternativeOption;
    }
    public List<String> getAlternativeOption() {
        return alternativeOption;
    }

    public void setSelecFormPickerView(OptionsPickerView<String> selecFormPickerView) {
        this.selecFormPickerView = selecFormPickerView;
    }
    public OptionsPickerView<String> getSelecFormPickerView() {
        return selecFormPickerView;
    }

}
