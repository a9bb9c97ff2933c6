/*
 * Lists the user's cloud files and lets them filter, open and delete them. loadFiles reads the
 * current filter state (groupId, layerId, the two date texts and the two size inputs) into request
 * parameters, and the response replaces the list and adds to the group and layer name maps. The
 * title menus offer only names from files already loaded, so the choices grow as results arrive.
 * Selection lives on each PanFile's select flag, which the long press and select-all icon change
 * and deleteSelected reads.
 */
package com.torlanor.yunyao.pages.me;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.PanFile;
import com.torlanor.yunyao.model.PanFileResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.FileManagePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 云盘文件, opened from PanActivity: the files in the user's cloud storage, filtered by group,
 * layer, upload time and size ("全部文件" drops the filters). Tapping a file opens PanFileDetailActivity, a long press selects
 * it for deletion.
 */
public class PanFileManageActivity extends BaseActivity<FileManagePresenter> {

    @BindView(R.id.iv_arrow_down1)
    ImageView iv_arrow_down1;
    @BindView(R.id.iv_arrow_down2)
    ImageView iv_arrow_down2;
    @BindView(R.id.srl_pan_file)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_pan_file)
    RecyclerView rv_pan_file;
    @BindView(R.id.iv_file_select_all)
    ImageView iv_file_select_all;
    @BindView(R.id.ll_title_group)
    LinearLayout ll_title_group;
    @BindView(R.id.tv_title_group)
    TextView tv_title_group;
    @BindView(R.id.ll_title_layer)
    LinearLayout ll_title_layer;
    @BindView(R.id.tv_title_layer)
    TextView tv_title_layer;
    @BindView(R.id.iv_title_group)
    ImageView iv_title_group;
    @BindView(R.id.iv_title_layer)
    ImageView iv_title_layer;
    @BindView(R.id.tv_pan_file)
    TextView tv_pan_file;
    @BindView(R.id.ll_file_filter_time)
    LinearLayout ll_file_filter_time;
    @BindView(R.id.ll_file_filter_content_time)
    LinearLayout ll_file_filter_content_time;
    @BindView(R.id.tv_file_filter_time_start)
    TextView tv_file_filter_time_start;
    @BindView(R.id.tv_file_filter_time_end)
    TextView tv_file_filter_time_end;
    @BindView(R.id.tv_file_filter_time_reset)
    TextView tv_file_filter_time_reset;
    @BindView(R.id.tv_file_filter_time_confirm)
    TextView tv_file_filter_time_confirm;
    @BindView(R.id.btn_delete_file)
    MaterialButton btn_delete_file;
    @BindView(R.id.ll_file_filter_size)
    LinearLayout ll_file_filter_size;
    @BindView(R.id.et_file_size_start)
    EditText et_file_size_start;
    @BindView(R.id.et_file_size_end)
    EditText et_file_size_end;
    @BindView(R.id.ll_file_filter_content_size)
    LinearLayout ll_file_filter_content_size;
    @BindView(R.id.tv_file_filter_size_reset)
    TextView tv_file_filter_size_reset;
    @BindView(R.id.tv_file_filter_size_confirm)
    TextView tv_file_filter_size_confirm;

    private BaseQuickAdapter<PanFile, BaseViewHolder> fileAdapter;
    /** Group and layer names by id, from the files loaded so far, for the two title filters. */
    private final LinkedHashMap<String, String> groups = new LinkedHashMap<>();
    /**
     * Neither map is cleared on reload, so groups and layers stay in the menus after a filter
     * hides their files. A repeated id overwrites the name but keeps its first menu position.
     */
    private final LinkedHashMap<String, String> layers = new LinkedHashMap<>();
    /**
     * null means no group filter. Only choose() and the "all files" reset change it.
     */
    private String groupId;
    private String layerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_file_manage);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        tv_pan_file.setText(R.string.pan_file_all);
        // Both filter panels start hidden, so the first tap on their headers opens them through
        // toggle().
        ll_file_filter_content_time.setVisibility(View.GONE);
        ll_file_filter_content_size.setVisibility(View.GONE);

        // Uses the platform's multiple-choice row, so each item is a single CheckedTextView that
        // shows the name, the size and a check mark.
        fileAdapter = new BaseQuickAdapter<PanFile, BaseViewHolder>(android.R.layout.simple_list_item_multiple_choice, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, PanFile item) {
                CheckedTextView tv = helper.getView(android.R.id.text1);
                tv.setText(item.getName() + "  " + sizeText(item.getSize()));
                // A null select flag counts as unchecked.
                tv.setChecked(Boolean.TRUE.equals(item.getSelect()));
                // The whole PanFile goes to the detail page as a Serializable, so PanFile has to
                // stay serializable.
                helper.itemView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PanFileDetailActivity.EXTRA_FILE, item);
                    NavigationUtil.push(PanFileManageActivity.this, PanFileDetailActivity.class, bundle);
                });
                // A long press flips the file's select flag and redraws the list. Returning true
                // keeps the short-click handler from also firing and opening the detail page.
                helper.itemView.setOnLongClickListener(v -> {
                    item.setSelect(!Boolean.TRUE.equals(item.getSelect()));
                    notifyDataSetChanged();
                    return true;
                });
            }
        };
        rv_pan_file.setLayoutManager(new LinearLayoutManager(this));
        rv_pan_file.setAdapter(fileAdapter);
        // Pull-to-refresh reuses the current filters. Both callbacks in loadFiles call
        // finishRefresh to stop the spinner.
        refreshLayout.setOnRefreshListener(layout -> loadFiles());
        loadFiles();
    }

    @Override
    protected FileManagePresenter createPresent() {
        return new FileManagePresenter();
    }

    /**
     * Treats size as bytes, with a 1 MiB cut-off. For example, 512000 gives 512000/1024 =
     * "500.0KB", 3145728 gives 3145728/1024/1024 = "3.0MB", and null gives "".
     */
    static String sizeText(Double size) {
        if (size == null) return "";
        // Locale.CHINA keeps the decimal separator a dot whatever the device locale is.
        if (size < 1024 * 1024) return String.format(Locale.CHINA, "%.1fKB", size / 1024);
        return String.format(Locale.CHINA, "%.1fMB", size / 1024 / 1024);
    }

    private void loadFiles() {
        // Filters left empty are not sent at all, instead of being sent as empty values.
        HashMap<String, String> params = new HashMap<>();
        putIfSet(params, "group", groupId);
        putIfSet(params, "layer", layerId);
        putIfSet(params, "start_time", tv_file_filter_time_start.getText().toString());
        putIfSet(params, "end_time", tv_file_filter_time_end.getText().toString());
        // The size inputs are trimmed, so input of only spaces counts as unset. The date texts are
        // not trimmed, but they are only ever set by pickDate or cleared.
        putIfSet(params, "min_size", et_file_size_start.getText().toString().trim());
        putIfSet(params, "max_size", et_file_size_end.getText().toString().trim());
        // The list is fetched again on every filter change, refresh, or successful delete.
        mPresent.getPanFileList(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the old list stays on screen.
                refreshLayout.finishRefresh();
                showErrorInfo(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.finishRefresh();
                PanFileResp resp = new Gson().fromJson(response, PanFileResp.class);
                // A response without rows shows an empty list instead of failing.
                List<PanFile> rows = resp.getRows() == null ? new ArrayList<>() : resp.getRows();
                // Records the id-to-name pairs for the group and layer menus from the rows just
                // received.
                for (PanFile file : rows) {
                    if (file.getGroups() != null) groups.put(file.getGroups().getId(), file.getGroups().getName());
                    if (file.getGroup_layer() != null) layers.put(file.getGroup_layer().getId(), file.getGroup_layer().getName());
                }
                // The select-all icon is cleared because the new rows keep whatever select flags
                // they arrived with.
                iv_file_select_all.setSelected(false);
                fileAdapter.setNewData(rows);
            }
        });
    }

    /**
     * Adds the pair only when StringUtil.isNotEmpty accepts the value. Null ids and empty texts
     * are therefore left out.
     */
    private static void putIfSet(HashMap<String, String> params, String key, String value) {
        if (StringUtil.isNotEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Offers "all" and the names in the map; the chosen id (null for all) goes to the callback.
     */
    private void choose(View anchor, TextView title, LinkedHashMap<String, String> names, IdCallback callback) {
        // ids is copied when the menu opens, so later loads do not shift the mapping for a menu
        // that is already showing.
        PopupMenu menu = new PopupMenu(this, anchor);
        List<String> ids = new ArrayList<>(names.keySet());
        // Item id 0 is reserved for "all", and entry i of ids gets id i + 1. With groups {g1:A,
        // g2:B}, the items are all(0), A(1) and B(2), and picking B passes ids.get(1) = "g2".
        menu.getMenu().add(0, 0, 0, R.string.pan_file_all);
        for (int i = 0; i < ids.size(); i++) {
            menu.getMenu().add(0, i + 1, i + 1, names.get(ids.get(i)));
        }
        menu.setOnMenuItemClickListener(item -> {
            title.setText(item.getTitle());
            // Choosing "all" passes null, which clears that filter. The title shows the "all"
            // label as its text.
            callback.chosen(item.getItemId() == 0 ? null : ids.get(item.getItemId() - 1));
            // The callback runs before the reload, so loadFiles already sees the new id.
            loadFiles();
            return true;
        });
        menu.show();
    }

    interface IdCallback {
        void chosen(String id);
    }

    private void pickDate(TextView target) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // DatePicker months count from 0, so 1 is added. Month index 0 prints as "01", and the day
        // is zero-padded to two digits. The dialog opens on today's date.
        new DatePickerDialog(this, (view, year, month, day) ->
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH)).show();
    }

    private static void toggle(View content, View arrow) {
        // INVISIBLE and GONE both count as hidden, so either one opens the panel. The arrow's
        // selected state mirrors whether the panel is open.
        boolean show = content.getVisibility() != View.VISIBLE;
        content.setVisibility(show ? View.VISIBLE : View.GONE);
        arrow.setSelected(show);
    }

    private void deleteSelected() {
        // Builds a comma-separated id list, for example "3,7" when files 3 and 7 are selected.
        StringBuilder ids = new StringBuilder();
        for (PanFile file : fileAdapter.getData()) {
            if (Boolean.TRUE.equals(file.getSelect())) {
                // The comma is added only before the second and later ids, so the text never
                // starts with a separator.
                ids.append(ids.length() == 0 ? "" : ",").append(file.getId());
            }
        }
        // With nothing selected, the method returns before showLoading and sends no request.
        if (ids.length() == 0) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ids.toString());
        showLoading();
        mPresent.deleteFile(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed delete keeps the list and its selections as they were.
                showErrorInfo(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                showSuccessInfo(getString(R.string.pan_file_delete_done));
                // Reloading after a delete removes the deleted rows and clears their selections.
                loadFiles();
            }
        });
    }

    @OnClick({R.id.iv_file_select_all, R.id.ll_title_group, R.id.ll_title_layer, R.id.tv_pan_file, R.id.ll_file_filter_time,
            R.id.tv_file_filter_time_start, R.id.tv_file_filter_time_end, R.id.tv_file_filter_time_reset,
            R.id.tv_file_filter_time_confirm, R.id.btn_delete_file, R.id.ll_file_filter_size, R.id.tv_file_filter_size_reset,
            R.id.tv_file_filter_size_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pan_file:
                // "全部文件": drops every filter
                groupId = null;
                layerId = null;
                tv_title_group.setText("");
                tv_title_layer.setText("");
                tv_file_filter_time_start.setText("");
                tv_file_filter_time_end.setText("");
                et_file_size_start.setText("");
                et_file_size_end.setText("");
                loadFiles();
                break;
            case R.id.iv_file_select_all:
                // Select-all flips the icon's state and copies it to every loaded file. A later
                // long press does not update the icon.
                boolean all = !iv_file_select_all.isSelected();
                iv_file_select_all.setSelected(all);
                for (PanFile file : fileAdapter.getData()) {
                    file.setSelect(all);
                }
                fileAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_title_group:
                // The lambda stores the chosen id in the field, and choose() then reloads with it.
                choose(ll_title_group, tv_title_group, groups, id -> groupId = id);
                break;
            case R.id.ll_title_layer:
                choose(ll_title_layer, tv_title_layer, layers, id -> layerId = id);
                break;
            case R.id.ll_file_filter_time:
                toggle(ll_file_filter_content_time, iv_arrow_down1);
                break;
            case R.id.ll_file_filter_size:
                toggle(ll_file_filter_content_size, iv_arrow_down2);
                break;
            case R.id.tv_file_filter_time_start:
                pickDate(tv_file_filter_time_start);
                break;
            case R.id.tv_file_filter_time_end:
                pickDate(tv_file_filter_time_end);
                break;
            case R.id.tv_file_filter_time_reset:
                // The reset buttons only clear the inputs, and nothing reloads until confirm or
                // another filter action runs loadFiles.
                tv_file_filter_time_start.setText("");
                tv_file_filter_time_end.setText("");
                break;
            case R.id.tv_file_filter_size_reset:
                et_file_size_start.setText("");
                et_file_size_end.setText("");
                break;
            case R.id.tv_file_filter_time_confirm:
                // Confirm closes the panel directly instead of through toggle(), so the arrow
                // keeps its selected state.
                ll_file_filter_content_time.setVisibility(View.GONE);
                loadFiles();
                break;
            case R.id.tv_file_filter_size_confirm:
                ll_file_filter_content_size.setVisibility(View.GONE);
                loadFiles();
                break;
            case R.id.btn_delete_file:
                deleteSelected();
                break;
        }
    }
}
