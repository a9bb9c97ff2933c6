/*
 * Renders a configuration form in which each FormItem is either a select row (type 4) or a
 * free-text row (type 5); every answer is stored back into the item's default value. Select rows
 * open a MultiSelectPop built from the item's alternatives with the current answer pre-ticked,
 * then save the ticked texts as a pipe-delimited string. Text rows attach a watcher that copies
 * each edit into the item and notifies the FormDataChangeListener. The filled-in form is read back
 * through getDefaultValue on the list items.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.textfield.TextInputEditText;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.MultiSelectPop;
import com.torlanor.yunyao.model.FormItem;
import com.torlanor.yunyao.model.StatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigAdapter extends BaseMultiItemQuickAdapter<FormItem, BaseViewHolder> {


    OptionsPickerView<String> selecFormPickerView;
    HashMap<Integer, OptionsPickerView<String>> mapPickers = new HashMap<>();

    public void setListener(FormDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; only text-row edits call it, while select rows update their items without
     * notifying.
     */
    FormDataChangeListener listener;
    public interface FormDataChangeListener{
        void onDataChange();
    }
    private Context context;


    public ConfigAdapter(Context context, List<FormItem> data) {
        super(data);
        this.context = context;
        addItemType(5, R.layout.item_config_type_input);
        addItemType(4, R.layout.item_config_type_select);

    }

    /**
     * Builds the popup's options from the item's alternatives, marking an option selected when it
     * equals one of the pipe-separated parts of the current value. Example: "|a|c|" splits into
     * "", "a" and "c", since split drops only trailing empties. The empty part is skipped, so
     * alternatives a, b and c come out selected, unselected and selected.
     */
    private List<StatusBean> getMultiStatus(FormItem item) {
        List<StatusBean> dataList = new ArrayList<>();
        String defaultValue = item.getDefaultValue();
        String[] defaultStrs=null;
        if (StringUtil.isNotEmpty(defaultValue)) {
            defaultStrs = defaultValue.split("\\|");
        }
        for (int i = 0; i < item.getAlternativeOption().size(); i++) {
            String s = item.getAlternativeOption().get(i);
            StatusBean entity =  new StatusBean(s, s);
            if (defaultStrs!=null&&defaultStrs.length>0){
                for (String defaultStr : defaultStrs) {
                    if (StringUtil.isNotEmpty(defaultStr)&&defaultStr.equals(s)){
                        entity.setSelected(true);
                    }
                }
            }
            dataList.add(entity);
        }
        return dataList;
    }



    @Override
    protected void convert(BaseViewHolder holder, FormItem item) {
        holder.setText(R.id.tv_key, item.getFieldName() + ":");
        switch (item.getItemType()) {
            // The value text shows the stored string as is, pipes included, or a prompt when
            // nothing is stored.
            case 4: {//单选 多选
                if (StringUtil.isNotEmpty(item.getDefaultValue())){
                    holder.setText(R.id.tv_value,item.getDefaultValue());
                }else {
                    holder.setText(R.id.tv_value,"请选择");
                }
                holder.itemView.setOnClickListener(view -> {
                    // A new popup is built on each tap from the item's current value, so it opens
                    // with the last saved choice ticked.
                    MultiSelectPop mBottomPopup = new MultiSelectPop(context, getMultiStatus(item),item.isMultiChoice());
                    mBottomPopup
                            .setAdjustInputMethod(true)
                            .setAdjustInputMode(1048576)
                            .setPopupGravity(Gravity.BOTTOM)
                            .showPopupWindow();
                    mBottomPopup.setListener(dataList -> {
                            // A null result clears the stored answer but returns before the shown
                            // text is changed.
                            if (dataList == null) {
                                item.setDefaultValue("");
                                return;
                            }
                            // Selected texts are wrapped in pipes, e.g. a and c give "|a|c|". With
                            // nothing selected only "|" is built, which has length 1, so the
                            // stored value becomes empty.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("|");
                            for (int i = 0; i < dataList.size(); i++) {
                                StatusBean entity = dataList.get(i);
                                if (entity.isSelected()){
                                    stringBuilder.append(entity.getText());
                                    stringBuilder.append("|");
                                }
                            }
                            item.setDefaultValue(stringBuilder.length() > 1 ? stringBuilder.toString() : "");
                            if (StringUtil.isNotEmpty(item.getDefaultValue())){
                                holder.setText(R.id.tv_value,item.getDefaultValue());
                            }else {
                                holder.setText(R.id.tv_value,"请选择");
                            }
                    });


                });
                break;
            }


            case 5: {//输入框
                TextInputEditText et_value = holder.getView(R.id.et_value);
                // A recycled view keeps the watcher of its previous row. It is removed before
                // setText so that filling this row neither overwrites the previous item's value
                // nor fires onDataChange.
                Object oldWatcher = et_value.getTag(R.id.et_value);
                if (oldWatcher instanceof TextWatcher) {
                    et_value.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                if (StringUtil.isNotEmpty(item.getDefaultValue())){
                    holder.setText(R.id.et_value,item.getDefaultValue());
                } else {
                    holder.setText(R.id.et_value,"");
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Stored untrimmed; each keystroke also notifies the listener.
                        item.setDefaultValue(et_value.getText().toString());
                        if (listener!=null){
                            listener.onDataChange();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                et_value.addTextChangedListener(watcher);
                et_value.setTag(R.id.et_value, watcher);
                break;
            }
        }

    }
}
