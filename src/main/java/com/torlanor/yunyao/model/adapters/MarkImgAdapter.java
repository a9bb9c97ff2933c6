/*
 * Shows mark image thumbnails and draws a border around the one whose select flag is 1. A tap
 * reports the index of the currently selected image so the listener can move the selection; the
 * adapter never changes select flags itself.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.MarkImg;

import java.util.List;

public class MarkImgAdapter extends BaseQuickAdapter<MarkImg,BaseViewHolder>{
    private MyOnItemClickListener myOnItemClickListener;
    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener){
        this.myOnItemClickListener = myOnItemClickListener;
    }
    public MarkImgAdapter(int layoutResId, List<MarkImg> img) {
        super(layoutResId, img);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarkImg item) {
        // An empty or missing uri gives a plain white fill instead of a load.
        if(StringUtil.isNotEmpty(item.getUri())){
            Glide.with(mContext).load(item.getUri())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.iv_mark_thum_img));
        }else{
            helper.setImageResource(R.id.iv_mark_thum_img,R.color.picture_color_white);
        }
        if(item.getSelect()==1){
            helper.getView(R.id.iv_mark_thum).setBackgroundResource(R.drawable.img_border);
        }else{
            helper.getView(R.id.iv_mark_thum).setBackgroundResource(R.drawable.img_noborder);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //动态判断选择的是哪个 img
                int che=-1;
                // Scans every item. If several are flagged, the last one wins; if none are, che
                // stays -1. With flags 0,1,0, a tap on position 2 reports che as 1.
                for(int i=0;i < mData.size();i++){
                    if(mData.get(i).getSelect()==1)
                        che=i;
                }
                if(myOnItemClickListener!=null){
                    myOnItemClickListener.click(item,helper.getAdapterPosition(),che);
                }
            }
        });
    }
    public interface MyOnItemClickListener{
        /**
         * che is the selected index found at tap time, or -1 when nothing is selected.
         */
        public void click(MarkImg item, int position, int che);
    }
}
