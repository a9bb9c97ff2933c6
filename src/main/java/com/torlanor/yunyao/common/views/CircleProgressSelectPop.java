/*
 * A popup that shows a circular progress bar and a percentage label counting up on a timer.
 * showPopupWindow starts a Timer that updates the bar once a second on the UI thread, and dismiss
 * cancels it.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.KeyValueBean;

import java.util.Timer;
import java.util.TimerTask;

import razerdp.basepopup.BasePopupWindow;

public class CircleProgressSelectPop extends BasePopupWindow {

    Context context;
    private ClickSucess clickSucess;

    public CircleProgressSelectPop(Context context) {
        super(context);
        this.context = context;
    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }


    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.popup_circle_progress);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // The field keeps the running Timer so dismiss can cancel it.
        timer = showProgress();
    }

    private Timer timer ;
    private Timer showProgress() {

        // A one-element array lets the anonymous Runnable change the count; a plain local int
        // would have to be effectively final.
        final int[] count = {0};


        Timer timer = new Timer();
        //立即执行，以后每1000毫秒更新一次进度
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread, so view updates are posted through
                // runOnUiThread.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        circularProgressBar.setProgress(count[0]);
                        tvProgress.setText(count[0]+"%");
                        // The count rises by one each second from 0 and stops at 99. At 98 it is
                        // shown and then raised to 99, and from then on 99% is shown on every tick
                        // without further change.
                        if(count[0]<=98){
                            count[0]++;
                        }
                    }
                });
            }
        }, 0, 1000);


        return timer;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // timer is null if the popup is dismissed without ever having been shown.
        if(timer!=null){
            timer.cancel();
        }

    }


    public interface ClickSucess{
        public void OnClickSucess(KeyValueBean keyValueBean);
    }

    @BindView(R.id.circularProgressBar)
    CircularProgressBar circularProgressBar;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
}
