package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.adapters.GroupFormOptionAdapter;
import com.torlanor.yunyao.model.events.GroupFormChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds or edits one field of a group's or a layer's form, opened by GroupFormListActivity. Extras:
 * "type" add / edit (with the row index "select"), "layer" group / layer, "formdata" the current
 * form ({id, form:[...]}), and "groupdata" or layerid / groupid. A field is a map of fieldName,
 * controlType (文本框 or 下拉列表), multiChoice, defaultValue and alternativeOption. Saving sends the
 * whole form list and posts GroupFormChangeEvent so the list refetches.
 */
public class GroupFormAddActivity extends BaseActivity<GroupCreatePresenter> {
    public static final String TYPE_INPUT = "文本框";
    public static final String TYPE_SELECT = "下拉列表";
    TextView tvFormAddTitle;
    EditText etFieldName;
    RadioGroup rgControlType;
    RadioButton rbTypeSelect;
    EditText etDefaultValue;
    LinearLayout llFormOptions;
    CheckBox cbMultiChoice;
    EditText etFormOption;
    RecyclerView rvFormOptions;

    private String type;
    private String layer;
    private int select = -1;
    private Map formdata;
    private List<Map> formList = new ArrayList<>();
    private GroupFormOptionAdapter optionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_form_add);
        tvFormAddTitle = findViewById(R.id.tv_form_add_title);
        etFieldName = findViewById(R.id.et_field_name);
        rgControlType = findViewById(R.id.rg_control_type);
        rbTypeSelect = findViewById(R.id.rb_type_select);
        etDefaultValue = findViewById(R.id.et_default_value);
        llFormOptions = findViewById(R.id.ll_form_options);
        cbMultiChoice = findViewById(R.id.cb_multi_choice);
        etFormOption = findViewById(R.id.et_form_option);
        rvFormOptions = findViewById(R.id.rv_form_options);
        findViewById(R.id.iv_form_add_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_option_add).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_form_save).setOnClickListener(this::onViewClicked);
        setAndroidNativeLightStatusBar(this, true);
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");
        layer = extras.getString("layer");
        formdata = (Map) extras.getSerializable("formdata");
        if (formdata != null && formdata.get("form") != null) {
            formList = new ArrayList<>((List<Map>) formdata.get("form"));
        }
        optionAdapter = new GroupFormOptionAdapter(this, new ArrayList<>());
        rvFormOptions.setLayoutManager(new LinearLayoutManager(this));
        rvFormOptions.setAdapter(optionAdapter);
        rgControlType.setOnCheckedChangeListener((group, checkedId) -> {
            boolean isSelect = checkedId == R.id.rb_type_select;
            llFormOptions.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            etDefaultValue.setVisibility(isSelect ? View.GONE : View.VISIBLE);
        });
        if ("edit".equals(type) && extras.containsKey("select")) {
            select = (Integer) extras.getSerializable("select");
            tvFormAddTitle.setText(R.string.group_form_edit_title);
            showField(formList.get(select));
        } else {
            tvFormAddTitle.setText(R.string.group_form_add_title);
        }
    }

    private void showField(Map field) {
        etFieldName.setText((String) field.get("fieldName"));
        String defaultValue = field.get("defaultValue") == null ? "" : (String) field.get("defaultValue");
        if (TYPE_SELECT.equals(field.get("controlType"))) {
            rbTypeSelect.setChecked(true);
            cbMultiChoice.setChecked(Boolean.TRUE.equals(field.get("multiChoice")));
            List<String> options = (List<String>) field.get("alternativeOption");
            if (options != null) {
                for (String option : options) {
                    HashMap row = new HashMap();
                    row.put("key", option);
                    // A multiple choice default is "|A|B|"; a single one is the option itself.
                    row.put("select", defaultValue.equals(option) || defaultValue.contains("|" + option + "|") ? 1 : 0);
                    optionAdapter.addData(row);
                }
            }
        } else {
            etDefaultValue.setText(defaultValue);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_form_add_back:
                NavigationUtil.pop(this);
                break;
            case R.id.btn_option_add:
                String option = etFormOption.getText().toString().trim();
                if (StringUtil.isNotEmpty(option)) {
                    HashMap row = new HashMap();
                    row.put("key", option);
                    row.put("select", 0);
                    optionAdapter.addData(row);
                    etFormOption.setText("");
                }
                break;
            case R.id.btn_form_save:
                save();
                break;
        }
    }

    /**
     * The field as the form stores it; null (with a hint shown) when it is incomplete.
     */
    private Map<String, Object> buildField() {
        String fieldName = etFieldName.getText().toString().trim();
        if (StringUtil.isEmpty(fieldName)) {
            showToast(getString(R.string.group_form_name_empty));
            return null;
        }
        Map<String, Object> field = new LinkedHashMap<>();
        field.put("fieldName", fieldName);
        if (rbTypeSelect.isChecked()) {
            List<String> options = new ArrayList<>();
            StringBuilder selected = new StringBuilder();
            for (HashMap row : optionAdapter.getDataList()) {
                options.add((String) row.get("key"));
                if (Integer.valueOf(1).equals(row.get("select"))) {
                    if (cbMultiChoice.isChecked() && selected.length() == 0) {
                        selected.append("|");
                    }
                    selected.append(row.get("key"));
                    if (cbMultiChoice.isChecked()) {
                        selected.append("|");
                    }
                }
            }
            if (options.isEmpty()) {
                showToast(getString(R.string.group_form_option_empty));
                return null;
            }
            field.put("controlType", TYPE_SELECT);
            field.put("multiChoice", cbMultiChoice.isChecked());
            field.put("defaultValue", selected.toString());
            field.put("alternativeOption", options);
        } else {
            field.put("controlType", TYPE_INPUT);
            field.put("multiChoice", false);
            field.put("defaultValue", etDefaultValue.getText().toString().trim());
            field.put("alternativeOption", new ArrayList<>());
        }
        return field;
    }

    /**
     * A form that already has an id is replaced (PUT); a group or layer without one gets a new form
     * (POST).
     */
    public void save() {
        Map<String, Object> field = buildField();
        if (field == null) {
            return;
        }
        if (select >= 0 && select < formList.size()) {
            formList.set(select, field);
        } else {
            formList.add(field);
            select = formList.size() - 1;
        }
        Bundle extras = getIntent().getExtras();
        Object id = formdata != null && formdata.get("id") != null ? formdata.get("id") : extras.getSerializable("id");
        HashMap param = new HashMap();
        if ("layer".equals(layer)) {
            param.put("layerid", extras.getString("layerid"));
            param.put("groupid", extras.getString("groupid"));
        } else {
            param.put("groupid", ((Map) extras.getSerializable("groupdata")).get("id"));
        }
        param.put("form", formList);
        MyStringCallback callback = new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideLoading();
                showErrorInfo("保存失败，请重试");
            }

            @Override
            public void onResponse(String response, int i) {
                hideLoading();
                EventBus.getDefault().post(new GroupFormChangeEvent(type));
                finish();
            }
        };
        showLoading();
        if (id != null) {
            param.put("id", id);
            mPresent.editGroupForm(param, callback);
        } else {
            mPresent.addGroupForm(param, callback);
        }
    }

    @Override
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }
}
