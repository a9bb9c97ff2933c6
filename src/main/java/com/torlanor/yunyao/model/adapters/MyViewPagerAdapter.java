/*
 * Holds MarkImg items for rows built from the given layout; convert writes nothing into a row, so
 * each row stays as inflated.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.model.MarkImg;

import java.util.List;

public class MyViewPagerAdapter extends BaseQuickAdapter<MarkImg, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;
    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setMyOnItemClickListener(MyViewPagerAdapter.MyOnItemClickListener myOnItemClickListener){
        this.myOnItemClickListener = myOnItemClickListener;
    }
    public MyViewPagerAdapter(int layoutResId, List<MarkImg> data){
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkImg item) {
    }

    public interface MyOnItemClickListener{
        void click(MarkImg item, int position);
    }
}
