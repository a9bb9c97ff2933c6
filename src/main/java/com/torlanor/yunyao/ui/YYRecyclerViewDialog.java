/*
 * Shows a centered popup built from yy_recycler_dialog that lets the user pick staff members from
 * a list loaded from the orguser_list endpoint. It also carries the same title, description,
 * button, close and mark controls as the image dialog. Creating the content view binds the views,
 * wires up clicks, installs the list adapter and starts the request, and the constructor then
 * styles the popup through initUI. Each tap on a list item rebuilds the selected id list from the
 * adapter's data and passes it to the OnOrgUserSelectedListener. Button clicks go to registered
 * listeners or dismiss the popup, and the mark toggle is stored on the LWApplication instance.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.OrgUserListResp;
import com.torlanor.yunyao.model.adapters.OrgUserListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import razerdp.basepopup.BasePopupWindow;

public class YYRecyclerViewDialog extends BasePopupWindow implements View.OnClickListener, CancelAdapt {

    private Context context;

    /**
     * Style codes run from 0 to 6. Only NORMAL, LOGIN, WARNING and CUSTOM get dedicated styling in
     * initUI; any other value leaves the inflated layout unchanged.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int LOGIN_TYPE = NORMAL_TYPE + 1;
    public static final int SUCCESS_TYPE = NORMAL_TYPE + 2;
    public static final int WARNING_TYPE = NORMAL_TYPE + 3;
    public static final int CUSTOM_IMAGE_TYPE = NORMAL_TYPE + 4;
    public static final int PROGRESS_TYPE = NORMAL_TYPE + 5;
    public static final int CUSTOM_TYPE= NORMAL_TYPE + 6;
    public static final int BUTTON_CONFIRM = -1;
    public static final int BUTTON_CANCEL = -2;


    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.rv_org_user_list)
    MaxHeightRecyclerView rv_org_user_list;
    @BindView(R.id.close)
    LinearLayout close;
    @BindView(R.id.split_view)
    View splitView;
    @BindView(R.id.ll_mark)
    LinearLayout mark;
    @BindView(R.id.img_select)
    ImageView img_select;

    private String titleText;
    private String contentText;
    private String cancelText;
    private String confirmText;
    /**
     * Created in onCreateContentView with no data, and filled only when the request returns rows.
     */
    private OrgUserListAdapter orgUserListAdapter;
    /**
     * Created lazily by getmKProgressHUD and reused on later calls.
     */
    private KProgressHUD mKProgressHUD;
    private boolean isSelect;
    /**
     * Ids of the currently selected staff rows. Each item tap replaces this with a new list, so a
     * list obtained earlier from getOrg_user does not see later changes.
     */
    private List<String> org_user = new ArrayList<>();

    private OnYYDialogClickListener mCancelClickListener;
    private OnYYDialogClickListener mConfirmClickListener;
    private OnYYDialogClickListener mCloseClickListener;
    /**
     * Receives the selected id list after every item tap. When it is null, taps only update
     * org_user.
     */
    private OnOrgUserSelectedListener orgUserClickListener;

    /**
     * As in the image dialog, initUI uses the bound views right after super(context), so it relies
     * on onCreateContentView having run inside the base constructor. If so, the staff request has
     * also already started by this point.
     */
    public YYRecyclerViewDialog(Context context, int STYLE) {
        super(context);
        this.context = context;
        this.isSelect = false;
        initUI(STYLE);

    }

    /**
     * Returns the current list reference, which stays empty until the first item tap.
     */
    public List<String> getOrg_user() {
        return org_user;
    }

    public void setOrgUserClickListener(OnOrgUserSelectedListener orgUserClickListener) {
        this.orgUserClickListener = orgUserClickListener;
    }

    private void initUI(int STYLE) {
        switch (STYLE) {
            case NORMAL_TYPE:
                setOutSideTouchable(false);
                break;
            case LOGIN_TYPE:
                setOutSideTouchable(false);
                cancel.setTextColor(context.getColor(R.color.black));
                description.setTextColor(context.getColor(R.color.color_8e8e8e));
                description.setTextSize(14);
                description.setGravity(Gravity.CENTER);
                break;
            case WARNING_TYPE:
                description.setTextColor(context.getColor(R.color.color_8e8e8e));
                description.setTextSize(14);
                description.setGravity(Gravity.CENTER);
                cancel.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                break;
            case CUSTOM_TYPE:
                setOutSideTouchable(false);
                close.setVisibility(View.VISIBLE);
                mark.setVisibility(View.VISIBLE);
                // Restores the mark state that was saved application-wide, which is shared with
                // the image dialog's toggle.
                isSelect = LWApplication.getInstance().getMark();
                if(isSelect){
                    img_select.setImageResource(R.mipmap.icon_select);
                }
                else{
                    img_select.setImageResource(R.mipmap.icon_unselect);

                }
                close.setClickable(true);
                close.setEnabled(true);
                close.setFocusable(true);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the HUD on first use with the popup's context and makes it cancellable. The spinner
     * style is reapplied on every call, so any style a caller changed is reset.
     */
    public KProgressHUD getmKProgressHUD() {
        if (mKProgressHUD == null){
            mKProgressHUD = KProgressHUD.create(getContext());
            mKProgressHUD.setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.cancel:
                // A set listener takes over entirely and must dismiss the popup itself if needed;
                // with no listener, the popup closes.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.confirm:
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(this);
                } else {
                    dismiss();
                }
                break;
            case R.id.close:
                if(mCloseClickListener !=null){
                    mCloseClickListener.onClick(this);
                }else{
                    dismiss();
                }
                break;
            case R.id.img_select:
                // Flips the mark, updates the icon, and saves the value application-wide for the
                // next CUSTOM_TYPE dialog.
                isSelect = !isSelect;
                if(isSelect){
                    img_select.setImageResource(R.mipmap.icon_select);
                }
                else{
                    img_select.setImageResource(R.mipmap.icon_unselect);

                }
                LWApplication.getInstance().setMark(isSelect);
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.yy_recycler_dialog);
        // Binding must come before any view field is used below, since the fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        close.setOnClickListener(this);
        img_select.setOnClickListener(this);
        //用户选择
        rv_org_user_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with null data; the rows arrive from the request made further down.
        orgUserListAdapter = new OrgUserListAdapter(R.layout.item_org_user, null);
        rv_org_user_list.setAdapter(orgUserListAdapter);
        orgUserListAdapter.setMyOnItemClickListener(new OrgUserListAdapter.MyOnItemClickListener() {
            @Override
            public void click(OrgUserListResp.RowsDTO item) {
                // Rather than tracking only the tapped item, the handler rescans every row and
                // collects the ids whose isSelected flag is set. For example, rows A (selected), B
                // and C (selected) give [idA, idC].
                List<OrgUserListResp.RowsDTO> data = orgUserListAdapter.getData();
                // A fresh list on every tap, so each listener keeps the snapshot it was given.
                org_user = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    OrgUserListResp.RowsDTO orgUserDTO = data.get(i);
                    if (orgUserDTO.isSelected()) {
                        org_user.add(orgUserDTO.getOrgUserId());
                    }
                }
                if (orgUserClickListener != null) {
                    orgUserClickListener.onSelectedOrgUser(org_user);
                }
            }
        });
        //加载网点员工列表
        Map<String, String> map = new HashMap<>();
        // Requests page 1 with a limit of 10000, so up to that many rows come back in a single
        // page with no further paging.
        map.put("page", "1");
        map.put("limit", "10000");
        OkGo.<String>get(AppConfig.Api.orguser_list)
                .params(map)
                .execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // If parsing returns null, or the row list is null or empty, the adapter
                        // is left untouched, so the list stays as it was rather than being
                        // cleared.
                        OrgUserListResp resp = MyJsonUtils.parseObject(response.body(), OrgUserListResp.class);
                        if (resp != null) {
                            List<OrgUserListResp.RowsDTO> rows = resp.getRows();
                            if (rows != null && rows.size() > 0) {
                                orgUserListAdapter.setNewData(rows);
                            }
                        }
                    }
                });
        return view;
    }

    public YYRecyclerViewDialog setTitleText(String titleText) {
        this.titleText = titleText;
        // A null title is stored without touching the view, and an empty one hides the title row.
        // The check on the title view guards against it not being bound.
        if (title != null && titleText != null) {
            if (StringUtil.isEmpty(titleText)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(titleText);
            }
        }
        return this;
    }

    public YYRecyclerViewDialog setCanOutsideDismiss(boolean canOutSideDismiss) {
        super.setOutSideDismiss(canOutSideDismiss);
        return this;
    }

    public YYRecyclerViewDialog setTitleText(int resId) {
        setTitleText(context.getResources().getString(resId));
        return this;
    }


    /**
     * Writes straight to the view with no null checks, so the views must already be bound.
     */
    public YYRecyclerViewDialog setContentText(String contentText) {
        this.contentText = contentText;
        description.setText(contentText);
        return this;
    }

    public YYRecyclerViewDialog setContentText(int resId) {
        setContentText(context.getResources().getString(resId));
        return this;
    }


    public YYRecyclerViewDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        cancel.setText(cancelText);
        return this;
    }

    public YYRecyclerViewDialog setCancelText(int resId) {
        setCancelText(context.getResources().getString(resId));
        return this;
    }

    public YYRecyclerViewDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        confirm.setText(confirmText);
        return this;
    }

    public YYRecyclerViewDialog setConfirmText(int resId) {
        setConfirmText(context.getResources().getString(resId));
        return this;
    }

    public YYRecyclerViewDialog setConfirmTextColor(@ColorInt int colorId) {
        confirm.setTextColor(colorId);
        return this;
    }


    public void cancel() {
        dismiss(true);
    }

    public YYRecyclerViewDialog setCancelClickListener(OnYYDialogClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public YYRecyclerViewDialog setConfirmClickListener(OnYYDialogClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public YYRecyclerViewDialog setCloseClickListener(OnYYDialogClickListener listener) {
        mCloseClickListener = listener;
        return this;
    }



    public YYRecyclerViewDialog showCancelButton(boolean isShow) {
        return this;
    }


    /**
     * Enables input-method adjustment, centres the popup and shows it. Configure texts and
     * listeners first through the chained setters.
     */
    public void show() {
        setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.CENTER).showPopupWindow();
    }

    public interface OnYYDialogClickListener {
        void onClick(YYRecyclerViewDialog yyDialog);
    }

    /**
     * Called after each item tap with the ids of every row currently marked selected.
     */
    public interface OnOrgUserSelectedListener {
        void onSelectedOrgUser(List<String> org_user);
    }

}
