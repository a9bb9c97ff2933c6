/*
 * Popup for picking a date range to use as a filter. The start date defaults to 1960-01-01 and the
 * end date to today; two year-month-day wheel pickers shown inside fl_root overwrite dateStart or
 * dateEnd and the matching label when confirmed. Confirming the popup hands both strings to
 * DateSelectSucessListener.onDateSelect and dismisses it, reset restores the defaults and calls
 * onReset, and tapping rl_time_round just dismisses. The pickers and labels exist only after
 * onCreateContentView has bound the layout and run initEvent, and the picker-opening clicks depend
 * on that order.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TimeRoundSelectPop extends BasePopupWindow {
    /**
     * Serves both as the starting value of dateStart and as what reset restores; written in
     * yyyy-MM-dd form.
     */
    private static String dateStaticStart = "1960-01-01";
    String nowdays;
    @BindView(R.id.tv_file_filter_time_start)
    TextView tv_file_filter_time_start;
    @BindView(R.id.tv_file_filter_time_end)
    TextView tv_file_filter_time_end;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    boolean timeFilterShow;

    /**
     * Parses a yyyy-MM-dd string in the device's default time zone into epoch milliseconds, so
     * "1970-01-02" in UTC gives 86400000; text that cannot be parsed yields -1.
     */
    public static long convertToTimestamp(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    private String dateStart = "1960-01-01";
    private String dateEnd;

    private TimePickerView timePickerStart;
    private TimePickerView timePickerEnd;
    private DateSelectSucessListener dateSelectSucessListener;
    private DateSelectClearListener dateSelectclearListener;

    double resolution_left = 0;
    double resolution_right = 29.9;

    @OnClick({R.id.rl_time_round, R.id.ll_get_end_time, R.id.ll_get_start_time, R.id.tv_file_filter_time_start, R.id.tv_file_filter_time_end, R.id.tv_file_filter_time_reset, R.id.tv_file_filter_time_confirm})
    public void onViewClicked(View view) {
        // One handler serves all seven bound views, so any new clickable id must also be added to
        // the @OnClick list above.
        switch (view.getId()) {
            case R.id.tv_file_filter_time_start:
            case R.id.ll_get_start_time:
                timePickerStart.show();
                break;
            case R.id.tv_file_filter_time_reset:
                // Reset only restores the defaults and calls onReset; it does not report the
                // restored range through onDateSelect and does not dismiss.
                initDate();
                if (dateSelectSucessListener != null) {
                    dateSelectSucessListener.onReset();
                }
                break;
            case R.id.tv_file_filter_time_confirm:
                // The range is reported as strings, as last set by initDate or by a picker, before
                // the popup closes.
                timeFilterShow = false;
                if (dateSelectSucessListener != null) {
                    dateSelectSucessListener.onDateSelect(dateStart, dateEnd);
                }
                dismiss();
                break;
            case R.id.tv_file_filter_time_end:
            case R.id.ll_get_end_time:
                timePickerEnd.show();
                break;
            case R.id.rl_time_round:
                dismiss();
                break;
        }
    }

    public void setDateSelectSucessListener(DateSelectSucessListener dateSelectSucessListener) {
        this.dateSelectSucessListener = dateSelectSucessListener;
    }

    public void setDateSelectClearListener(DateSelectClearListener dateSelectclearListener) {
        this.dateSelectclearListener = dateSelectclearListener;
    }

    public interface DateSelectSucessListener {
        void onDateSelect(String dateStart, String dateEnd);
        void onReset();
    }

    public interface DateSelectClearListener {
        void onDateClear();
    }


    @Override
    public View onCreateContentView() {
        // Binding must come before initEvent, which writes to the bound labels and uses fl_root as
        // the pickers' container.
        View v = createPopupById(R.layout.popup_time_round);
        ButterKnife.bind(this, v);
        initEvent();
        return v;
    }


    public static List<String> generateList() {
        List<String> list = new ArrayList<>();
        // Builds "0.0", "0.1" and so on by adding 0.1 repeatedly and formatting with one decimal
        // in the default locale, so some locales print a comma, as in "0,5".
        for (double i = 0; i <= 30.0; i += 0.1) {
            String formattedValue = String.format("%.1f", i); // 格式化为一位小数
            list.add(formattedValue);
        }

        return list;
    }

    private void initEvent() {
        // 只选择年月日
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        generateList();

        // Defaults are set before the pickers are built, so the labels already show 1960-01-01 and
        // today.
        initDate();
        // The select callback runs only when the picker returns data, which here happens from the
        // custom confirm button; it formats the chosen date and shows it in the start label.
        timePickerStart = new TimePickerBuilder(getContext(), (date, v) -> {
            dateStart = DateUtil.dateToCHineseString(date, DateUtil.DatePattern.ONLY_DAY);
            tv_file_filter_time_start.setText(dateStart);
        }).setDecorView(fl_root)
                .setLayoutRes(R.layout.picker_timer, (v) -> {
                    // This custom layout supplies the picker's buttons: cancel closes without
                    // changing the date, and confirm calls returnData, which fires the select
                    // callback above, before closing.
                    MaterialButton btCancel = v.findViewById(R.id.btn_picker_timer_cancel);
                    MaterialButton btConfirm = v.findViewById(R.id.btn_picker_timer_confirm);
                    MaterialButton btClear = v.findViewById(R.id.btn_picker_timer_clear);
                    btCancel.setOnClickListener(v1 -> {
                        // timePickerStart is assigned only when build() returns, so the click
                        // handlers check it before use.
                        if (timePickerStart != null) {
                            timePickerStart.dismiss();
                        }
                    });
                    btConfirm.setOnClickListener(v1 -> {
                        if (timePickerStart != null) {
                            timePickerStart.returnData();
                            timePickerStart.dismiss();
                        }
                    });
                }).setType(type)
                .build();
        // Same setup as the start picker, but it writes dateEnd and the end label instead.
        timePickerEnd = new TimePickerBuilder(getContext(), (date, v) -> {
            dateEnd = DateUtil.dateToCHineseString(date, DateUtil.DatePattern.ONLY_DAY);
            tv_file_filter_time_end.setText(dateEnd);
        }).setDecorView(fl_root)
                .setLayoutRes(R.layout.picker_timer, (v) -> {
                    MaterialButton btCancel = v.findViewById(R.id.btn_picker_timer_cancel);
                    MaterialButton btConfirm = v.findViewById(R.id.btn_picker_timer_confirm);
                    MaterialButton btClear = v.findViewById(R.id.btn_picker_timer_clear);
                    btCancel.setOnClickListener(v1 -> {
                        if (timePickerEnd != null) {
                            timePickerEnd.dismiss();
                        }
                    });
                    btConfirm.setOnClickListener(v1 -> {
                        if (timePickerEnd != null) {
                            timePickerEnd.returnData();
                            timePickerEnd.dismiss();
                        }
                    });
                }).setType(type)
                .build();
        tv_file_filter_time_start.setText(dateStaticStart);
    }

    private void initDate() {
        // dateEnd and nowdays both become today's date in the ONLY_DAY pattern.
        dateStart = dateStaticStart;
        dateEnd = DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY);
        nowdays = dateEnd;
        tv_file_filter_time_start.setText(dateStaticStart);
        tv_file_filter_time_end.setText(nowdays);
    }


    public TimeRoundSelectPop(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
