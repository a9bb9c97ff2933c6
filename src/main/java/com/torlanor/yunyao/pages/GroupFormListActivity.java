/*
 * Shows and edits the list of form entries for either a group or a layer, chosen by the "type"
 * extra. onCreate reads the extras, sends the adapter's item clicks to editForm or deleteForm, and
 * fetches the list through the presenter. getGroupForm takes the list from the response's
 * data.form; getLayerForm takes it from form.form of the row whose layer and group names match
 * this screen's. Gson parses responses into LinkedTreeMap trees, and the fetched objects are kept
 * in fields (result, layerdata) that edit, add and delete later read for ids and form data. A
 * GroupFormChangeEvent triggers a refetch while the activity is registered with EventBus.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.adapters.FormAdapter;
import com.torlanor.yunyao.model.events.GroupFormChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupCreatePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小组表单
 */
public class GroupFormListActivity extends BaseActivity<GroupCreatePresenter> {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.rv_group_duizhang)
    RecyclerView rv_group_duizhang;

    /**
     * Backs the list; deleteForm edits the adapter's own data list in place.
     */
    FormAdapter groupformAdapter;
    private Bundle inputParam;
    /**
     * Selects the mode: onCreate treats "group" as group mode and any other value as layer mode,
     * while the event handler and deleteForm test for "layer".
     */
    private String layerType;
    /**
     * Group record from the "data" extra; its "id" keys the group request and its "config" list
     * supplies the id handed to the form editor.
     */
    private HashMap groupdata;
    private String layername;
    private String layerid;
    private String groupid;
    private String groupname;
    /**
     * Row from the layer query whose layername and groupname matched; its "form" object gives the
     * id and list that edit and delete use.
     */
    private LinkedTreeMap layerdata;
    /**
     * Current rows; each successful fetch replaces it rather than appending to it.
     */
    List<LinkedTreeMap> dataList;
    /**
     * The "data" object of the last group-form response, kept so edit, add and delete can pass it
     * on or read its "id".
     */
    private LinkedTreeMap result;
    private static final String TAG = GroupFormListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_formlist);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        // Registered here and released in onDestroy, so change events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
        inputParam = getIntent().getExtras();
        layerType = inputParam.getString("type");
        // Group mode needs only the group record, while layer mode needs the four identifying
        // strings instead.
        if (layerType.equals("group")) {
            groupdata = (HashMap) inputParam.get("data");
            groupformAdapter = new FormAdapter(R.layout.item_groupform, dataList);
            // The listener's first argument is matched against the delete and edit icon ids, and
            // its third argument is used as the row index.
            groupformAdapter.setMyOnItemClickListener((position, item, view) -> {
                switch (position) {
                    case R.id.iv_form_delete:
                        deleteForm(view);
                        break;
                    case R.id.iv_form_edit:
                        editForm(view);
                        break;
                }
            });
            // The request is asynchronous, so the adapter is attached below before any rows arrive
            // and setNewData fills it later.
            getGroupForm();
            rv_group_duizhang.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rv_group_duizhang.setAdapter(groupformAdapter);
        } else {
            layerid = inputParam.getString("layerid");
            groupid = inputParam.getString("groupid");
            layername = inputParam.getString("layername");
            groupname = inputParam.getString("groupname");
            groupformAdapter = new FormAdapter(R.layout.item_groupform, dataList);
            groupformAdapter.setMyOnItemClickListener((position, item, view) -> {
                switch (position) {
                    case R.id.iv_form_delete:
                        deleteForm(view);
                        break;
                    case R.id.iv_form_edit:
                        editForm(view);
                        break;

                }
            });
            // Layer mode loads by group name and then picks the matching layer row out of the
            // result.
            getLayerForm();
            rv_group_duizhang.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rv_group_duizhang.setAdapter(groupformAdapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches an activity being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(sticky = false)
    public void handleGroupFormEvent(GroupFormChangeEvent event) {
        // Refetches whichever list this screen shows after a form was added or edited on another
        // screen.
        if (layerType.equals("layer")) {
            getLayerForm();
        } else {
            getGroupForm();
        }
    }


    @Override
    protected GroupCreatePresenter createPresent() {
        return new GroupCreatePresenter();
    }


    /**
     * Requests the group's form list and, on success, replaces the adapter contents with
     * data.form; the request is sent only in group mode. A missing "data" or "form" key leaves the
     * list unchanged.
     */
    public void getGroupForm() {//group
        String id = (String) groupdata.get("id");
        HashMap param = new HashMap();
        param.put("groupid", id);
        if (layerType.equals("group")) {
            mPresent.getGroupForm(param, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Gson maps JSON objects to LinkedTreeMap and numbers to Double, which is why
                    // later code casts ids to Double.
                    Map bodys = new Gson().fromJson(response, Map.class);
                    result = (LinkedTreeMap) bodys.get("data");
                    if (result != null) {
                        if (result.get("form") != null) {
                            dataList = (List<LinkedTreeMap>) result.get("form");
                            groupformAdapter.setNewData(dataList);
                        }

                    }
                }
            });
        }
    }

    /**
     * Fetches up to 1000 layers of type "1" for the group name and shows the form list of the row
     * whose layername and groupname equal this screen's. If several rows match, the last one wins.
     * If none match, dataList keeps its previous value, and an empty rows list leaves the adapter
     * untouched.
     */
    public void getLayerForm() {//layer
        HashMap param = new HashMap();
        param.put("group_name", groupname);
        param.put("layer_type", String.valueOf(1));
        param.put("limit", 1000);
        mPresent.getGroupLayer(param, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Expects the body shaped as {data:{rows:[...]}}, with each row read as a
                // LinkedTreeMap.
                List datas = (List) ((Map) new Gson().fromJson(response, Map.class).get("data")).get("rows");
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        LinkedTreeMap map = (LinkedTreeMap) datas.get(i);
                        String layername = (String) map.get("layername");
                        String groupname = (String) map.get("groupname");
                        // The comparison uses the activity's fields, so the same-named locals
                        // above hold only the row's values.
                        if ((GroupFormListActivity.this.groupname).equals(groupname) && (GroupFormListActivity.this.layername).equals(layername)) {
                            layerdata = map;
                            LinkedTreeMap form = (LinkedTreeMap) map.get("form");
                            dataList = (List<LinkedTreeMap>) form.get("form");
                        }

                    }
                    groupformAdapter.setNewData(dataList);

                }
            }
        });
    }


    /**
     * Uses the same row matching as getLayerForm, but the query is keyed by groupid and layerid
     * through getGroupLayer1.
     */
    public void getLayerForm1() {
        HashMap param = new HashMap();
        param.put("groupid", groupid);
        param.put("layerid", layerid);
        mPresent.getGroupLayer1(param, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                List datas = (List) ((Map) new Gson().fromJson(response, Map.class).get("data")).get("rows");
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        LinkedTreeMap map = (LinkedTreeMap) datas.get(i);
                        String layername = (String) map.get("layername");
                        String groupname = (String) map.get("groupname");
                        if (GroupFormListActivity.this.groupname.equals(groupname) && GroupFormListActivity.this.layername.equals(layername)) {
                            layerdata = map;
                            LinkedTreeMap form = (LinkedTreeMap) map.get("form");
                            dataList = (List<LinkedTreeMap>) form.get("form");
                        }
                    }
                    groupformAdapter.setNewData(dataList);
                }
            }
        });
    }


    /**
     * Opens GroupFormAddActivity in edit mode for row select. Group mode passes the whole group
     * record, the last group-form response and, when the config list is non-empty, the first
     * config entry's id. Layer mode passes the matched layer's form object and its id, along with
     * layerid and groupid.
     */
    public void editForm(int select) {
        Bundle bundle = new Bundle();
        if (layerType.equals("group")) {
            ArrayList config = (ArrayList) groupdata.get("config");
            if (config.size() != 0) {
                bundle.putSerializable("id", (Double) ((HashMap) config.get(0)).get("id"));
            }
            bundle.putSerializable("groupdata", groupdata);
            bundle.putSerializable("formdata", result);
            bundle.putSerializable("type", "edit");
            bundle.putSerializable("layer", "group");
            bundle.putSerializable("select", select);
            NavigationUtil.push(getContext(), GroupFormAddActivity.class, bundle);
        } else {
            // Needs getLayerForm to have matched a row, since layerdata is set only there.
            LinkedTreeMap form = (LinkedTreeMap) layerdata.get("form");
            Double id = (Double) form.get("id");
            List<LinkedTreeMap> list = (List<LinkedTreeMap>) form.get("form");
            LinkedTreeMap map = list.get(select);
            bundle.putSerializable("id", id);
            bundle.putSerializable("layer", "layer");
            bundle.putSerializable("layerid", layerid);
            bundle.putSerializable("groupid", groupid);
            bundle.putSerializable("formdata", form);
            bundle.putSerializable("type", "edit");
            bundle.putSerializable("select", select);
            NavigationUtil.push(getContext(), GroupFormAddActivity.class, bundle);
        }

    }

    /**
     * Deleting saves the remaining list. The row is removed from the adapter's own list in place,
     * then the whole list is sent as "form". A refetch follows only a successful response, and on
     * error the row is put back and the user is told.
     */
    public void deleteForm(int view) {
        // getData returns the adapter's list, so removing from it changes what the adapter shows.
        List<LinkedTreeMap> datas = groupformAdapter.getData();
        // Kept so the error path can reinsert it.
        final LinkedTreeMap removed = datas.remove(view);
        groupformAdapter.notifyDataSetChanged();
        HashMap param = new HashMap();
        if (layerType.equals("layer")) {
            LinkedTreeMap form = (LinkedTreeMap) layerdata.get("form");
            Double id = (Double) form.get("id");
            param.put("layerid", layerid);
            param.put("id", id);
        } else {
            param.put("groupid", (String) groupdata.get("id"));
            param.put("id", result.get("id"));
        }
        // The list no longer holds the removed row, so the server receives the remaining rows as
        // the full form.
        param.put("form", datas);
        mPresent.editGroupForm(param, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Math.min keeps the index within 0..size so add cannot throw; for example,
                // removing index 2 of 4 rows leaves 3, and min(2, 3) = 2 puts the row back in its
                // old place.
                datas.add(Math.min(view, datas.size()), removed);
                groupformAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Map bodys = new Gson().fromJson(response, Map.class);
                // The refetch replaces the locally edited list with the server's copy.
                if (layerType.equals("group")) {
                    getGroupForm();
                } else {
                    getLayerForm();
                }
            }
        });
    }


    /**
     * Back pops this activity. The add icon opens GroupFormAddActivity with type "add" and the
     * same identifying data that editForm sends, but no row index.
     */
    @OnClick({R.id.iv_group_form_back, R.id.tl_form_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_group_form_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.tl_form_add:
                Bundle bundle = new Bundle();
                if (layerType.equals("group")) {
                    ArrayList config = (ArrayList) groupdata.get("config");
                    if (config.size() != 0) {
                        // Only the first config entry's id is used.
                        bundle.putSerializable("id", (Double) ((HashMap) config.get(0)).get("id"));
                    }
                    bundle.putSerializable("formdata", result);
                    bundle.putSerializable("groupdata", groupdata);
                    bundle.putSerializable("layer", "group");
                    if (layerType.equals("layer")) {
                        bundle.putSerializable("layerid", layerid);
                    }
                } else {
                    bundle.putSerializable("layerid", layerid);
                    bundle.putSerializable("groupid", groupid);
                    bundle.putSerializable("layer", "layer");
                }
                bundle.putSerializable("type", "add");
                NavigationUtil.push(getContext(), GroupFormAddActivity.class, bundle);
                break;
        }
    }
}
