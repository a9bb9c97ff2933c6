/*
 * Shows a centered popup built from yy_iamge_dialog that displays a caller-supplied bitmap with a
 * title, a description, cancel and confirm buttons, and an optional close button and mark toggle.
 * The constructor applies one of the style constants through initUI and then loads the bitmap into
 * the image view with Glide. Chained setters fill in texts, colours and listeners, and show()
 * displays the popup. Button clicks go through onClick, which hands off to a registered listener
 * or otherwise dismisses. The mark toggle's state is read from and written back to the
 * LWApplication instance, so it carries over between dialogs that use it.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class YYImageDialog extends BasePopupWindow implements View.OnClickListener {

    private Context context;

    /**
     * Style codes passed to the constructor run from 0 to 6. Only NORMAL, LOGIN, WARNING and
     * CUSTOM get dedicated styling in initUI; any other value, including SUCCESS, CUSTOM_IMAGE and
     * PROGRESS, leaves the layout as inflated.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int LOGIN_TYPE = NORMAL_TYPE + 1;
    public static final int SUCCESS_TYPE = NORMAL_TYPE + 2;
    public static final int WARNING_TYPE = NORMAL_TYPE + 3;
    public static final int CUSTOM_IMAGE_TYPE = NORMAL_TYPE + 4;
    public static final int PROGRESS_TYPE = NORMAL_TYPE + 5;
    //自定义view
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
    @BindView(R.id.image)
    ImageView image;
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
     * Current state of the mark toggle. It stays false until CUSTOM_TYPE loads the stored value,
     * and each img_select click flips it.
     */
    private boolean isSelect;

    /**
     * Optional handlers for the three buttons. When one is null, the matching click just dismisses
     * the popup; when one is set, that handler decides whether to dismiss.
     */
    private OnYYDialogClickListener mCancelClickListener;
    private OnYYDialogClickListener mConfirmClickListener;
    private OnYYDialogClickListener mCloseClickListener;

    /**
     * initUI touches the bound views right after super(context), so it relies on the base popup
     * having already called onCreateContentView and bound them. The bitmap is loaded only after
     * the styling step.
     */
    public YYImageDialog(Context context, int STYLE, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.isSelect = false;
        initUI(STYLE);
        Glide.with(context).load(bitmap).into(image);

    }

    /**
     * For example, WARNING_TYPE hides both cancel and the split view, leaving only the confirm
     * button, and does not change outside-touch behaviour. LOGIN_TYPE keeps cancel but turns its
     * text black.
     */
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
                // Restores the stored mark state so the icon matches the choice the user made in
                // an earlier dialog.
                isSelect = LWApplication.getInstance().getMark();
                if(isSelect){
                    img_select.setImageResource(R.mipmap.icon_select);
                }
                else{
                    img_select.setImageResource(R.mipmap.icon_unselect);

                }
                // Makes the close area respond to taps, which onClick routes to the close listener
                // or to dismiss.
                close.setClickable(true);
                close.setEnabled(true);
                close.setFocusable(true);
                break;
            default:
                break;
        }

    }



    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.cancel:
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(this);
                } else {
                    // With no listener set, the button simply closes the popup.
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
                // Flips the mark, swaps the icon to match, and stores the new value
                // application-wide so the next CUSTOM_TYPE dialog starts from it.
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
        View view = createPopupById(R.layout.yy_iamge_dialog);
        // Binding must happen before the click listeners are attached, because the view fields
        // stay null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        close.setOnClickListener(this);
        img_select.setOnClickListener(this);
        return view;
    }


    public YYImageDialog setTitleText(String titleText) {
        this.titleText = titleText;
        // A null title is stored but leaves the view untouched, and an empty one hides the title
        // row. The check on the title view guards against it not being bound yet.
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

    public YYImageDialog setCanOutsideDismiss(boolean canOutSideDismiss) {
        super.setOutSideDismiss(canOutSideDismiss);
        return this;
    }

    public YYImageDialog setTitleText(int resId) {
        setTitleText(context.getResources().getString(resId));
        return this;
    }


    /**
     * Unlike setTitleText, this writes straight to the view with no null checks, so the views must
     * already be bound.
     */
    public YYImageDialog setContentText(String contentText) {
        this.contentText = contentText;
        description.setText(contentText);
        return this;
    }

    public YYImageDialog setContentText(int resId) {
        setContentText(context.getResources().getString(resId));
        return this;
    }


    public YYImageDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        cancel.setText(cancelText);
        return this;
    }

    public YYImageDialog setCancelText(int resId) {
        setCancelText(context.getResources().getString(resId));
        return this;
    }

    public YYImageDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        confirm.setText(confirmText);
        return this;
    }

    public YYImageDialog setConfirmText(int resId) {
        setConfirmText(context.getResources().getString(resId));
        return this;
    }

    public YYImageDialog setConfirmTextColor(@ColorInt int colorId) {
        confirm.setTextColor(colorId);
        return this;
    }


    /**
     * Uses the base popup's dismiss(true) call, not the plain dismiss that onClick uses.
     */
    public void cancel() {
        dismiss(true);
    }

    public YYImageDialog setCancelClickListener(OnYYDialogClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public YYImageDialog setConfirmClickListener(OnYYDialogClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public YYImageDialog setCloseClickListener(OnYYDialogClickListener listener) {
        mCloseClickListener = listener;
        return this;
    }



    public YYImageDialog showCancelButton(boolean isShow) {
        return this;
    }


    /**
     * Enables input-method adjustment, centres the popup and shows it. Since the setters return
     * this, callers can chain all texts and listeners before calling show.
     */
    public void show() {
        setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.CENTER).showPopupWindow();
    }

    public interface OnYYDialogClickListener {
        void onClick(YYImageDialog yyDialog);
    }

}
