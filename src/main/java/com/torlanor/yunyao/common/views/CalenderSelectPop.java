/*
 * A popup wrapping a CalendarList. onCreateContentView inflates the layout, binds the calendar and
 * a close view, and hooks the calendar's selection callback. A chosen pair of dates is forwarded
 * to the DateSelectSucessListener and the popup then closes. Tapping the close view only
 * dismisses.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.ui.calendarlist.CalendarList;

import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

public class CalenderSelectPop extends BasePopupWindow {


    private DateSelectSucessListener dateSelectSucessListener;

    public CalenderSelectPop(Context context) {
        super(context);

    }


    @OnClick(R.id.view_close)
    public void onViewClicked() {
        dismiss();
    }

    public void setDateSelectSucessListener(DateSelectSucessListener dateSelectSucessListener) {
        this.dateSelectSucessListener = dateSelectSucessListener;
    }

    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.popup_calender_select);
        ButterKnife.bind(this, v);

        // calendarList is set by the ButterKnife.bind call just above, so this must come after
        // that call or the field would still be null.
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(Date date, Date date2) {
                if(dateSelectSucessListener!=null){

                    dateSelectSucessListener.onDateSelect(date,date2);
                }
                // Closes after every selection, even with no listener set.
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @BindView(R.id.calendarList)
    CalendarList calendarList;
    @BindView(R.id.view_close)
    View viewClose;

    /**
     * Receives the two dates exactly as CalendarList reports them.
     */
    public interface DateSelectSucessListener{
        void onDateSelect(Date date, Date date2);
    }
}
