/*
 * Banner page holder that turns one page's data, a Gson LinkedTreeMap, into a list of key/value
 * remarks shown in a height-limited RecyclerView. The view is looked up once in initView. Each
 * updateUI call sets a new layout manager and adapter, so nothing from the previous page is
 * reused.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import com.torlanor.yunyao.model.RemarkBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomHolderView extends Holder<Object> {
    private MaxHeightRecyclerView recyRemarks;
    public CustomHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        recyRemarks = itemView.findViewById(R.id.recy_remarks);
    }

    @Override
    public void updateUI(Object data2) {
        // Data of any other type leaves the page showing what it last displayed.
        if (data2 instanceof LinkedTreeMap) {
            LinkedTreeMap data = (LinkedTreeMap) data2;
            if (data != null) {
                recyRemarks.setLayoutManager(new LinearLayoutManager(LWApplication.getInstance().getBaseContext()));
                List<RemarkBean> remarkList = getRemarkList(data);
                recyRemarks.setAdapter(new PreRemarkAdapter(R.layout.item_preview_remark,remarkList));

            }
        }
    }

    private List<RemarkBean> getRemarkList(LinkedTreeMap data) {
        // Remarks follow the map's insertion order, which LinkedTreeMap keeps. Values must be
        // strings: a number or nested object fails the implicit cast when it is passed to
        // RemarkBean.
        Set<Map.Entry<String, String>> entries = data.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        List<RemarkBean> remarkBeans=new ArrayList<>();

        while (iterator.hasNext()){
            Map.Entry<String, String> next = iterator.next();
            RemarkBean entity = new RemarkBean(next.getKey(), next.getValue());
            remarkBeans.add(entity);
        }

        return remarkBeans;
    }
}
