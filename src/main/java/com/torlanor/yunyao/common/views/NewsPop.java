/*
 * Popup that shows a news item's poster image and opens the news screen for it. setContent stores
 * the bean and loads its poster with rounded corners. The enter click then passes that stored bean
 * on in a Bundle, so setContent should run before that click.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.model.NewsBean;
import com.torlanor.yunyao.pages.func.main.news.NewsActivity;

import razerdp.basepopup.BasePopupWindow;

public class NewsPop extends BasePopupWindow {
    Context context;
    NewsBean newsBean;

    @BindView(R.id.rl_cancel)
    ImageView rlCancel;
    @BindView(R.id.iv_pic_news)
    ImageView ivPicNews;

    @BindView(R.id.btn_news_enter)
    TextView btnNewsEnter;

    public NewsPop(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateContentView() {
        // Binding here fills the annotated view fields and wires both click handlers; ivPicNews
        // stays null until this has run, so setContent needs the content view created first.
        View v = createPopupById(R.layout.layout_popup_news);
        ButterKnife.bind(this, v);
        return v;
    }

    public void setContent(NewsBean bean) {
        // A null bean is ignored, leaving any earlier bean and poster in place.
        if(bean == null) {
            return;
        }
        this.newsBean = bean;
        String inputurl = bean.getPoster();
        // The corner radius of 60 is in pixels and is applied before the image is drawn into
        // ivPicNews.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCorners(60));
        Glide.with(context)
                .load(inputurl)
                .apply(requestOptions)
                .into(ivPicNews);
    }

    @OnClick(R.id.btn_news_enter)
    public void onViewClicked2() {
        Bundle bundle = new Bundle();
        // Stored under the key "EXRTA", which the receiving screen must read exactly; the value is
        // null if setContent never stored a bean.
        bundle.putParcelable("EXRTA", newsBean);
        NavigationUtil.push(getContext(), NewsActivity.class, bundle);
    }

    @OnClick(R.id.rl_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
