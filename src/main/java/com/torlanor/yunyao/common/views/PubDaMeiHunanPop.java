/*
 * Popup with title and description fields that posts a video work entry to the server. Callers
 * supply media and cover through their setters before confirm is pressed. Confirm sends the
 * trimmed text together with them as a POST through HttpManager and closes the popup at once. The
 * reply later shows a success or failure toast using the stored context, and cancel only closes
 * the popup.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.tools.ToastUtils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.KeyValueBean;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import razerdp.basepopup.BasePopupWindow;

public class PubDaMeiHunanPop extends BasePopupWindow {
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_description)
    EditText etDescription;
    private OnMyclickListner onMyclickListner;
    /**
     * Sent as the media parameter on confirm; it stays null if setMedia was never called, and the
     * null goes into the parameter map as it is.
     */
    private String media;
    private String cover;


    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    Context context;


    public PubDaMeiHunanPop(Context context) {
        super(context);
        this.context = context;
    }


    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The text is read and trimmed when confirm is tapped, so empty or blank fields
                // are sent as empty strings.
                addVideoWork(
                        etTitle.getText().toString().trim(), etDescription.getText().toString().trim(), new MyStringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                // The success toast depends only on a response arriving, not on
                                // its content.
                                ToastUtils.s(context, "成功上传到大美湖南");
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.s(context, "上传到大美湖南失败");
                            }
                        }
                );
                // The popup closes as soon as addVideoWork returns, without waiting for the
                // callback.
                dismiss();
                break;
        }
    }

    private void addVideoWork(String title, String description, MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("description", description);
        params.put("media", getMedia());
        params.put("cover", getCover());


        try {
            HttpManager.asyncRequest(AppConfig.Api.nature_favorite, params, myStringCallback, HttpManager.HttpType.POST);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void setOnMyclickListner(OnMyclickListner onMyclickListner) {
        this.onMyclickListner = onMyclickListner;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_pub_dmhn);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    public interface OnMyclickListner {
        void OnClickSucess(KeyValueBean object);

    }
}
