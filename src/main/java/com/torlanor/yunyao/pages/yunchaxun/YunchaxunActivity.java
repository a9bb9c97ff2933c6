/*
 * Shows one result row passed in through the intent extra "data" and turns it into a list of
 * YxcTable entries. initYunxunchaData reads the row's geometry JSON as a point ring, builds a
 * polygon and takes its bounding extent as JSON. It then reads the row's base data JSON, whose
 * "image" array supplies one image per table and whose other keys each hold one data source. Each
 * data source becomes a table with key/value columns, a label taken from its last entry and a
 * summed total row.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.YxcResultResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.yunchaxun.model.Geom;
import com.torlanor.yunyao.pages.yunchaxun.model.YxcTable;
import com.torlanor.yunyao.pages.yunchaxun.presenters.YunchaxunPresenter;

import java.util.ArrayList;
import java.util.List;

public class YunchaxunActivity extends BaseActivity<YunchaxunPresenter> {
    @BindView(R.id.container)
    ConstraintLayout container;

    public int barHeight = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_juanlian);
        ButterKnife.bind(this);
        // The caller must put a parcelable row under the key "data", or resultBean is null and
        // parsing fails later.
        YxcResultResp.DataDTO.RowsDTO resultBean = getIntent().getExtras().getParcelable("data");
        KLog.e(MyJsonUtils.toJSONString(resultBean));
        setBarPadding2(getWindow()
                .getDecorView(), this);
        barHeight = getStatusBarHeight(getContext());

        MyJsonUtils.toJSONString(initYunxunchaData(resultBean));


    }


    /**
     * Builds one table per data-source key in the base data. Every table shares the same extent
     * JSON, the first is selected, and each ends with a total row.
     */
    private List<YxcTable> initYunxunchaData(final YxcResultResp.DataDTO.RowsDTO data) {
        KLog.e(MyJsonUtils.toJSONString(data));
        final String geomJson = data.getGeom();
        Geom geom = MyJsonUtils.parseObject(geomJson, Geom.class);
        PointCollection pc = new PointCollection(SpatialReference.create(4326));
        List<YxcTable> yxcTables = new ArrayList<>();
        // Coordinates are nested four lists deep; only the first entry at each of the two outer
        // levels is read, giving one list of coordinate pairs.
        List<List<Double>> doubleLists = geom.getCoordinates().get(0).get(0);

        // Each pair is read as x then y, both in spatial reference 4326, so a pair [116.3, 39.9]
        // becomes Point(116.3, 39.9).
        for (int i = 0; i < doubleLists.size(); i++) {
            List<Double> value = doubleLists.get(i);
            pc.add(new Point(value.get(0), value.get(1), SpatialReference.create(4326)));
        }

        Polygon poly = new Polygon(pc);
        //            地图范围Extent
        Envelope extent = poly.getExtent();


        // Serialized once here and copied onto every table at the setGeomtryString call below.
        final String extentJson = extent.toJson();

        Viewpoint viewpoint = new Viewpoint(extent);

        JSONObject jsonObject = MyJsonUtils.parseObject(data.getBaseData());
        JSONArray images = jsonObject.getJSONArray("image");
        // Without an "image" array no tables are built and the empty list is returned.
        if (images == null) {
            return yxcTables;
        }

        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            imageList.add((String) images.get(i));
        }
        // Removing "image" leaves only data-source keys for the loop below.
        jsonObject.remove("image");

        // Tables are added in keySet iteration order, and the loop after this one pairs table i
        // with image i by that same order.
        for (String dataSource : jsonObject.keySet()) {


            JSONArray jsonArray = jsonObject.getJSONArray(dataSource);
            YxcTable yxcTable = new YxcTable();
            // The last array entry carries the column and label, not a value. It is removed so the
            // column loop sees only key/value entries; an empty array leaves column and label
            // unset and cols empty.
            if (jsonArray.size() > 0) {
                JSONObject labelObject = jsonArray.getJSONObject(jsonArray.size() - 1);
                String column = labelObject.getString("column");
                String label = labelObject.getString("label");
                yxcTable.setColumn(column);
                yxcTable.setLabel(label);
                jsonArray.remove(jsonArray.size() - 1);
            }

            List<YxcTable.ColumnBean> cBeans = new ArrayList<YxcTable.ColumnBean>();

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject column = jsonArray.getJSONObject(i);
                YxcTable.ColumnBean columnBean = new YxcTable.ColumnBean();
                columnBean.setKey(column.getString("key"));
                // getDoubleValue yields a primitive, so a missing "value" becomes 0.
                columnBean.setValue(column.getDoubleValue("value"));
                cBeans.add(columnBean);
            }
            yxcTable.setCols(cBeans);
            yxcTable.setGeomtryString(extentJson);
            yxcTables.add(yxcTable);
        }

        // Expects at least as many images as tables. Example: columns 10.5 and 4.5 get a "总计" row
        // of 15.0 appended last.
        for (int i = 0; i < yxcTables.size(); i++) {
            if (i == 0) {
                yxcTables.get(i).setSelect(true);
            }
            yxcTables.get(i).setImage(imageList.get(i));
            double value = 0d;
            List<YxcTable.ColumnBean> cols = yxcTables.get(i).getCols();
            for (int j = 0; j < cols.size(); j++) {
                value = value + cols.get(j).getValue();
            }
            // The total is the raw sum; TextAdapter applies its display scaling to it like any
            // other row.
            cols.add(new YxcTable.ColumnBean("总计", value));
        }
        KLog.e(MyJsonUtils.toJSONString(yxcTables));
        return yxcTables;


    }


    /**
     * BaseActivity calls this hook to obtain the presenter for this screen.
     */
    @Override
    protected YunchaxunPresenter createPresent() {
        return new YunchaxunPresenter();
    }

}
