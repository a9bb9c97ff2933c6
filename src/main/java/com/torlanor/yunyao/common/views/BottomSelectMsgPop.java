/*
 * A bottom popup with a cancel row and a delete-file entry. onCreateContentView inflates the
 * layout and binds both views, and onViewClicked routes taps: cancel dismisses, and delete
 * notifies the ClickSucess listener set through setClickSucess.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;

import razerdp.basepopup.BasePopupWindow;

public class BottomSelectMsgPop extends BasePopupWindow {

    Context context;

    @BindView(R.id.tv_delete_file)
    TextView tv_delete_file;



    private ClickSucess clickSucess;

    public BottomSelectMsgPop(Context context) {
        super(context);
        this.context = context;
    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }


    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.popup_bottom_msg);
        ButterKnife.bind(this, v);
        return v;
    }



    @OnClick({R.id.rl_cancel, R.id.tv_delete_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_cancel:
                dismiss();
                break;
            case R.id.tv_delete_file:
                // Without a listener the delete tap does nothing. The popup stays open either way,
                // so closing it after a delete is left to the listener.
                if(clickSucess!=null){
                    clickSucess.OnClickSucess();

                }
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }



    /**
     * Callback for the delete-file tap; it receives no arguments.
     */
    public interface ClickSucess{
        public void OnClickSucess();
    }

    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
}
