/*
 * Centred popup built on BasePopupWindow with a title, a description, an editable text field and
 * cancel and confirm buttons. The style passed to the constructor adjusts colours and visibility
 * once. The fluent setters then fill in texts and listeners, and show() displays the popup,
 * focuses the field and asks for the soft keyboard. Each button click goes to its listener if one
 * is set; otherwise it only dismisses. CUSTOM_TYPE adds a close button and a mark checkbox whose
 * state is shared through LWApplication.
 */
package com.torlanor.yunyao.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;

import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

public class YYEditDialog extends BasePopupWindow implements View.OnClickListener {

    /**
     * Style codes for the constructor; initUI picks its tweaks from these, and any value outside 0
     * to 6 falls to default and changes nothing.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int LOGIN_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;
    public static final int CUSTOM_TYPE = 6;
    public static final int BUTTON_CANCEL = -2;
    public static final int BUTTON_CONFIRM = -1;

    private String titleText;
    private String contentText;
    private String cancelText;
    private String confirmText;
    private OnYYDialogClickListener mCancelClickListener;
    private OnYYDialogClickListener mConfirmClickListener;
    private OnYYDialogClickListener mCloseClickListener;
    private boolean isSelect;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;
    /**
     * Callers can read the typed value through this public field, for example inside a confirm
     * listener.
     */
    @BindView(R.id.edit_value)
    public
    TextView edit_value;
    @BindView(R.id.close)
    LinearLayout close;
    @BindView(R.id.ll_mark)
    LinearLayout mark;
    @BindView(R.id.img_select)
    ImageView img_select;
    @BindView(R.id.split_view)
    View splitView;

    private Context context = null;

    public YYEditDialog(Context context, int STYLE) {
        super(context);
        this.context = context;
        isSelect = false;
        // initUI uses the bound views right away, so it relies on them being bound by the time
        // super(context) returns.
        initUI(STYLE);
    }

    private void initUI(int STYLE) {
        switch (STYLE) {
            case NORMAL_TYPE:
                setOutSideTouchable(false);
                break;
            // LOGIN_TYPE gives black cancel text and a grey, centred 14sp description.
            case LOGIN_TYPE:
                setOutSideTouchable(false);
                cancel.setTextColor(context.getColor(R.color.black));
                description.setTextColor(context.getColor(R.color.color_8e8e8e));
                description.setTextSize(14);
                description.setGravity(Gravity.CENTER);
                break;
            // SUCCESS, CUSTOM_IMAGE and PROGRESS keep the layout as inflated.
            case SUCCESS_TYPE:
                break;
            case CUSTOM_IMAGE_TYPE:
                break;
            case PROGRESS_TYPE:
                break;
            // CUSTOM_TYPE shows the close button and the mark row and starts the checkbox from the
            // mark stored in LWApplication, so the choice carries over between dialogs.
            case CUSTOM_TYPE:
                setOutSideTouchable(false);
                close.setVisibility(View.VISIBLE);
                mark.setVisibility(View.VISIBLE);
                isSelect = LWApplication.getInstance().getMark();
                if (isSelect) {
                    img_select.setImageResource(R.mipmap.icon_select);
                } else {
                    img_select.setImageResource(R.mipmap.icon_unselect);
                }
                close.setClickable(true);
                close.setEnabled(true);
                close.setFocusable(true);
                break;
            // WARNING_TYPE leaves only the confirm button by hiding cancel and the divider; unlike
            // the other configured styles, it leaves outside touch at its default.
            case WARNING_TYPE:
                description.setTextColor(context.getColor(R.color.color_8e8e8e));
                description.setTextSize(14);
                description.setGravity(Gravity.CENTER);
                cancel.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // When a listener is set, that listener must close the dialog; only the fallback branches
        // dismiss.
        switch (view.getId()) {
            case R.id.cancel: {
                if (mCancelClickListener != null) {
                    try {
                        mCancelClickListener.onClick(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismiss();
                }
                break;
            }
            case R.id.confirm: {
                if (mConfirmClickListener != null) {
                    try {
                        mConfirmClickListener.onClick(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismiss();
                }
                break;
            }
            case R.id.close: {
                if (mCloseClickListener != null) {
                    try {
                        mCloseClickListener.onClick(this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    dismiss();
                }
                break;
            }
            case R.id.img_select:
                // Toggles the mark, swaps the icon and saves the mark to LWApplication, where
                // CUSTOM_TYPE reads it when the next dialog is built.
                isSelect = !isSelect;
                if (isSelect) {
                    img_select.setImageResource(R.mipmap.icon_select);
                } else {
                    img_select.setImageResource(R.mipmap.icon_unselect);
                }
                LWApplication.getInstance().setMark(isSelect);
                break;

        }
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.yy_edit_dialog);
        // Binds the @BindView fields; all four click listeners route to onClick.
        ButterKnife.bind(this, view);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        close.setOnClickListener(this);
        img_select.setOnClickListener(this);
        return view;
    }

    public YYEditDialog setTitleText(String titleText) {
        this.titleText = titleText;
        // The view is left untouched when it isn't bound yet or the text is null; an empty title
        // hides the view, and any other text shows it.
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

    public YYEditDialog setEditTextHint(String hintMsg) {
        // Assumes edit_value is bound, as do the other setters below that write to views without a
        // null check.
        edit_value.setHint(hintMsg);
        return this;
    }

    public YYEditDialog setEditTextStlePassword() {
        // The class and variation flags together with the password transformation mask the typed
        // characters.
        edit_value.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        edit_value.setTransformationMethod(PasswordTransformationMethod.getInstance());
        return this;
    }

    public YYEditDialog setCanOutsideDismiss(boolean canOutSideDismiss) {
        this.setOutSideDismiss(canOutSideDismiss);
        return this;
    }

    public YYEditDialog setTitleText(int resId) {
        // Resolves the string resource and delegates, so the same rule that hides an empty title
        // applies.
        setTitleText(context.getResources().getString(resId));
        return this;
    }

    public YYEditDialog setContentText(String contentText) {
        this.contentText = contentText;
        description.setText(contentText);
        return this;
    }

    public YYEditDialog setContentText(int resId) {
        setContentText(context.getResources().getString(resId));
        return this;
    }

    public YYEditDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        cancel.setText(cancelText);
        return this;
    }

    public YYEditDialog setCancelText(int resId) {
        setCancelText(context.getResources().getString(resId));
        return this;
    }

    public YYEditDialog showCancelButton(boolean isShow) {
        return this;
    }

    public YYEditDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        confirm.setText(confirmText);
        return this;
    }

    public YYEditDialog setConfirmText(int resId) {
        setConfirmText(context.getResources().getString(resId));
        return this;
    }

    public YYEditDialog setConfirmTextColor(int colorId) {
        // The argument goes straight to setTextColor, so it must be a colour value such as
        // 0xFF2ABC73, not a resource id.
        confirm.setTextColor(colorId);
        return this;
    }

    public void cancel() {
        dismiss(true);
    }

    public YYEditDialog setCancelClickListener(OnYYDialogClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public YYEditDialog setConfirmClickListener(OnYYDialogClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public YYEditDialog setCloseClickListener(OnYYDialogClickListener listener) {
        this.mCloseClickListener = listener;
        return this;
    }

    public void show() {
        // Sets keyboard adjustment and centre gravity, then shows the popup.
        super.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.CENTER)
                .showPopupWindow();
        // Focus and the keyboard are requested after showPopupWindow, so the field is already in a
        // showing window.
        edit_value.setFocusable(true);
        edit_value.setFocusableInTouchMode(true);
        edit_value.requestFocus();
        // The context must be an Activity, or this cast throws ClassCastException.
        InputMethodManager imm = (InputMethodManager)((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_value, 0);
    }

    /**
     * The interface On yydialog click listener.
     */
    public interface OnYYDialogClickListener {
        public void onClick(YYEditDialog yyDialog) throws JSONException;
    }
}
