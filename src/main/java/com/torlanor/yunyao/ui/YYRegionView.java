/*
 * Popup that drills down through four region levels (city, area, street, village), fetching each
 * list from the region_list API into a recycler view. Picking an entry stores it in that level's
 * bean and fetches the level below with its pac. Four header text views show the chosen path, and
 * tapping one steps back up by clearing lower selections. Choosing a village, or a sentinel entry
 * (全市, 全区, 全镇) heading the lists below city level, reports the entry and a comma-joined path to
 * the listener and closes the popup.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.RegionBean;
import com.torlanor.yunyao.model.adapters.RegionAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import okhttp3.Call;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class YYRegionView extends BasePopupWindow implements View.OnClickListener {

    /**
     * Created in onCreateContentView; refreshRegionData skips the data swap while it is still
     * null.
     */
    public RegionAdapter regionAdapter;

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_street)
    TextView tvStreet;
    @BindView(R.id.tv_village)
    TextView tvVillage;
    @BindView(R.id.tv_list_header)
    TextView tvListHeader;
    @BindView(R.id.recy_region)
    MaxHeightRecyclerView recyRegion;

    /**
     * Selection per level; a non-null bean means that level is chosen. initViews and
     * getRegionSectionText read these from the deepest level up.
     */
    private RegionBean areaBean;
    private RegionBean cityBean;
    private Region_Type type;
    private String level;
    private String pac;
    private Context context;
    private RegionBean streetBean;
    private RegionBean villageBean;
    private ArrayList<RegionBean> regionList;
    private RegionSectionClickedListener listener;

    public void setListener(RegionSectionClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the two-argument constructor, this one neither stores the context nor runs init, so
     * no list is loaded.
     */
    public YYRegionView(Context context) {
        super(context);
    }

    public YYRegionView(Context context, Region_Type type) {
        super(context);
        this.type = type;
        this.context = context;
        init();
    }

    /**
     * Reads the bound header views, so they must be bound before the constructor calls it. It then
     * loads the city list with level 3 and the fixed pac 430000.
     */
    private void init() {
        initViews();
        getRegionList("3", "430000");
    }

    /**
     * Picks the header state by the deepest non-null selection. Example: with city and area chosen
     * but no street, the cityBean branch shows the city in black and the area name and hides
     * street and village. The village and street branches read areaBean and streetBean without
     * null checks, so those must be set whenever a deeper level is.
     */
    private void initViews() {
        if (villageBean != null) {
            tvVillage.setText(villageBean.getName());
            if(cityBean != null) {
                tvCity.setText(cityBean.getName());
            }else{
                tvCity.setVisibility(View.GONE);
            }
            tvVillage.setVisibility(View.VISIBLE);
            tvArea.setText(areaBean.getName());
            tvStreet.setText(streetBean.getName());
        } else if (streetBean != null) {
            tvCity.setText(cityBean.getName());
            tvArea.setText(areaBean.getName());
            tvStreet.setText(streetBean.getName());
            tvStreet.setVisibility(View.VISIBLE);
            tvVillage.setVisibility(View.GONE);
            tvArea.setTextColor(context.getColor(R.color.black));
        } else if (cityBean != null) {
            tvCity.setText(cityBean.getName());
            tvCity.setTextColor(context.getColor(R.color.black));
            tvArea.setVisibility(View.VISIBLE);
            if(areaBean != null) {
                tvArea.setText(areaBean.getName());
            }else{
                tvArea.setText("请选择区/县");
            }
            tvStreet.setVisibility(View.GONE);
            tvVillage.setVisibility(View.GONE);
        } else {
            tvListHeader.setText("请选择城市");
            tvCity.setTextColor(context.getColor(R.color.city_select_color));
            tvCity.setVisibility(View.VISIBLE);
            tvCity.setText("请选择城市");
            tvArea.setVisibility(View.GONE);
            tvStreet.setVisibility(View.GONE);
            tvVillage.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both HTTP callbacks; it redraws the header from the current selections before
     * swapping the adapter's data.
     */
    public void refreshRegionData(ArrayList<RegionBean> list) {
        initViews();
        regionList = list;
        if (regionAdapter != null) {
            regionAdapter.setNewData(regionList);
        }
    }

    @Override
    public View onCreateContentView() {
        View createPopupById = createPopupById(R.layout.popup_city_select);
        ButterKnife.bind(this, createPopupById);

        regionAdapter = new RegionAdapter(R.layout.item_region, null);
        recyRegion.setLayoutManager(new LinearLayoutManager(getContext()));
        recyRegion.setAdapter(regionAdapter);
        // Each tap is routed by the entry's level. A named entry at levels 1 to 3 is stored and
        // the level below is fetched with its pac, while a village or a sentinel entry ends the
        // selection through returnData.
        regionAdapter.setMyOnItemClickListener(bean -> {
            int level = bean.getLevel();
            // level: 0 village, 1 street, 2 area, 3 city
            switch (level) {
                case 0:
                    villageBean = bean;
                    returnData(bean);
                    break;
                case 1:
                    // Cleared before the check so that the path reported for 全镇 ends at the chosen
                    // street.
                    villageBean = null;
                    if (bean.getName().equals("全镇")) {
                        returnData(bean);
                    } else {
                        streetBean = bean;
                        getRegionList("0", bean.getPac());
                    }
                    break;
                case 2:
                    streetBean = null;
                    villageBean = null;
                    if (bean.getName().equals("全区")) {
                        returnData(bean);
                    } else {
                        areaBean = bean;
                        getRegionList("1", bean.getPac());
                    }
                    break;
                // Clears no deeper selections; the city list is loaded only at start or after the
                // city header tap has cleared them all.
                case 3:
                    if (bean.getName().equals("全市")) {
                        returnData(bean);
                    } else {
                        cityBean = bean;
                        getRegionList("2", bean.getPac());
                    }
                    break;
                default:
                    break;
            }
        });
        tvCity.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvStreet.setOnClickListener(this);
        tvVillage.setOnClickListener(this);
        return createPopupById;
    }

    @Override
    public void onClick(View v) {
        // Each header tap clears its own level and every deeper one, then reloads that level's
        // list from the parent's pac. Example: tapping the street header keeps city and area and
        // refetches level 1 with areaBean's pac.
        switch (v.getId()) {
            case R.id.tv_city:
                cityBean = null;
                areaBean = null;
                streetBean = null;
                villageBean = null;
                initViews();
                getRegionList("3", "430000");
                break;
            case R.id.tv_area:
                areaBean = null;
                streetBean = null;
                villageBean = null;
                initViews();
                getRegionList("2", cityBean.getPac());
                break;
            case R.id.tv_street:
                streetBean = null;
                villageBean = null;
                initViews();
                getRegionList("1", areaBean.getPac());
                break;
            case R.id.tv_village:
                villageBean = null;
                initViews();
                getRegionList("0", streetBean.getPac());
                break;
            default:
                break;
        }
    }

    /**
     * The listener is notified before dismissing, so the path text reflects the selections at the
     * moment of the tap.
     */
    public void returnData(RegionBean bean) {
        if (listener != null) {
            listener.onRegionClick(bean, getRegionSectionText());
        }
        dismiss();
    }

    /**
     * Starts with the fixed province name 湖南省 and appends each chosen level in order,
     * comma-separated. Example: city A and area B chosen gives 湖南省,A,B.
     */
    private String getRegionSectionText() {
        StringBuffer buffer = new StringBuffer("湖南省");
        if (cityBean != null) {
            buffer.append(",");
            buffer.append(cityBean.getName());
        }
        if (areaBean != null) {
            buffer.append(",");
            buffer.append(areaBean.getName());
        }
        if (streetBean != null) {
            buffer.append(",");
            buffer.append(streetBean.getName());
        }
        if (villageBean != null) {
            buffer.append(",");
            buffer.append(villageBean.getName());
        }
        return buffer.toString();
    }

    /**
     * Asynchronous: list and header update only when the response arrives. A request error empties
     * the list. The body must be a JSON object with a data array, and the sentinel goes in at
     * index 0 so it is listed first.
     */
    public void getRegionList(final String level, final String pac) {
        regionList(level, pac, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                refreshRegionData(new ArrayList<>());
            }

            // A JSONException from a malformed body propagates out of onResponse unchecked,
            // without a throws clause.
            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = new JSONObject(response);
                String data = jsonObject.getJSONArray("data").toString();
                Gson gson = new Gson();
                ArrayList<RegionBean> regionList = gson.fromJson(data, new TypeToken<ArrayList<RegionBean>>() {
                }.getType());
                // The request level is the level being listed, and the sentinel gets the level
                // above it plus the parent's pac. Example: level "2" with pac P adds "全市" with
                // level 3 and pac P. Level "3" gets no sentinel.
                RegionBean bean = null;
                if (level.equals("1")) {
                    bean = new RegionBean("全区", pac, 2);
                } else if (level.equals("2")) {
                    bean = new RegionBean("全市", pac, 3);
                } else if (level.equals("0")) {
                    bean = new RegionBean("全镇", pac, 1);
                }
                if (bean != null) {
                    regionList.add(0, bean);
                }
                refreshRegionData(regionList);
            }
        });
    }

    /**
     * level is always sent and pac only when non-empty. An IOException from starting the request
     * is printed and not passed to the callback.
     */
    private void regionList(String level, String pac, MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", level);
        if (pac != null && !pac.isEmpty()) {
            params.put("pac", pac);
        }
        try {
            HttpManager.asyncRequest(AppConfig.Api.region_list, params, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the picked entry and the comma-joined path built by getRegionSectionText.
     */
    public interface RegionSectionClickedListener {
        void onRegionClick(RegionBean bean, String sectionText);
    }

    public enum Region_Type {
        TYPE_NORMAL,
        TYPE_VILLAGE
    }
}
