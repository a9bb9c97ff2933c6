/*
 * Shows favourited map marks. Each row's data holds a "mark" map whose first file, operator,
 * creation time, type and region fill a card. A favourite button toggles its selected state and
 * reports the tap. A lazily created spinning progress dialog is available to callers through
 * getmKProgressHUD.
 */
package com.torlanor.yunyao.model.adapters;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.StringUtil;

import java.util.List;

public class FavoriteMarkListAdapter extends BaseQuickAdapter<LinkedTreeMap,BaseViewHolder> {
    private KProgressHUD mKProgressHUD;

    public FavoriteMarkListAdapter(int layoutResId, @Nullable List<LinkedTreeMap> data) {
        super(layoutResId, data);
    }
    /**
     * Creates the dialog on the first call and reuses it afterwards; the style is reapplied on
     * every call.
     */
    public KProgressHUD getmKProgressHUD() {
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(mContext);
            mKProgressHUD.setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    @Override
    protected void convert(BaseViewHolder holder, LinkedTreeMap data) {
        initDataItem(holder, data);

    }

    private OnMyItemClickListner onMyItemClickListner;
    public void setOnMyItemClickListner(OnMyItemClickListner onMyItemClickListner) {
        this.onMyItemClickListner = onMyItemClickListner;
    }
    private void initDataItem(BaseViewHolder holder,final LinkedTreeMap data) {
        // A row without a "mark" map throws NullPointerException on the next line.
        LinkedTreeMap<String,Object> mark = (LinkedTreeMap) data.get("mark");
        String filenames = (String) mark.get("filename");
        // Only the first entry of a comma-separated list is shown, e.g. "a.jpg,b.mp4" loads
        // media_url followed by "a.jpg".
        if (StringUtil.isNotEmpty(filenames)){
            String filename = filenames;
            if (filenames.contains(",")) {
                String[] split = filenames.split(",");
                if (split.length > 0) {
                    filename = split[0];
                }
            }
            loadImage(AppConfig.Api.media_url+filename, holder);
        }
        if (mark.get("operator") == null) {
            // A missing operator is filled with the logged-in user's full name and written into
            // the mark itself, so later binds and the click listener see it too.
            mark.put("operator", LWApplication.getInstance().getUser_2().getFullname());

        }
        holder.setText(R.id.tv_oper_name, "标绘人： " + mark.get("operator"))
                .setText(R.id.tv_oper_time, "标绘时间： " + DateUtil.getUTCTime((String) mark.get("createdAt"),
                        DateUtil.DatePattern.ALL_TIME))
                .setText(R.id.tv_oper_type, "类型： " + formartType("" + mark.get("type")))
                .setText(R.id.tv_oper_location, "行政区域： "+mark.get("name"));
        final AppCompatImageButton favBtn = (AppCompatImageButton) holder.getView(R.id.item_fav);
        favBtn.setOnClickListener(v -> {
            if (favBtn.isSelected()) {
                favBtn.setSelected(false);
            } else {
                favBtn.setSelected(true);
            }
            // A listener must be set before the button is tapped; the new selected state is
            // applied first.
            onMyItemClickListner.click(v.getId(),data);
        });

    }

    private void loadImage(String getImageUrl, BaseViewHolder holder) {
        Glide.with(mContext)
                .load(getImageUrl)
                .centerCrop()
                .into((ImageView) holder.getView(R.id.iv_spot_image));
    }



    private String formartType(String type) {
        // Gson parses numbers as doubles, so the type may arrive as "0.0" as well as "0". Both
        // mean picture. Any other value, including "null" for a missing type, shows as video.
        if ("0".equals(type) || "0.0".equals(type)) return "图片";
        return "视频";
    }


    public interface OnMyItemClickListner{
        void click(int id,LinkedTreeMap data);
    }
}
