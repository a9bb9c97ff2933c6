/*
 * Lists place search results, each showing a name and a province-city-address line. Two taps go to
 * one optional listener: a tap on the row calls click, and a tap on the go-to-location icon calls
 * clickDaohang.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.PoisBean;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<PoisBean, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }


    public SearchResultAdapter(int layoutResId, List<PoisBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PoisBean item) {
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnItemClickListener !=null)
                    myOnItemClickListener.click(item);
            }
        });
        // Both handlers are set again on each bind and read the listener field only when tapped.
        helper.getView(R.id.iv_goto_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnItemClickListener != null)
                    myOnItemClickListener.clickDaohang(item);
            }
        });
        // The details line joins three fields with hyphens, so province A, city B and address C
        // give "A-B-C"; a null field shows as "null".
        helper.setText(R.id.tv_location_name, item.getName())
                .setText(R.id.tv_location_details, item.getPname() + "-" + item.getCityname() + "-" + item.getAddress());
    }

    public interface MyOnItemClickListener {
        void click(PoisBean item);

        void clickDaohang(PoisBean item);
    }

}
