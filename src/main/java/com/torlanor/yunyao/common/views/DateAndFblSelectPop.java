/*
 * Shows a popup for choosing a date range and a numeric range on a slider, then reports both to a
 * listener. onCreateContentView inflates the layout and binds its views, and initEvent fills the
 * slider labels, sets today as the end date and builds two day-only date pickers that write into
 * dateStart and dateEnd. The slider listener turns thumb positions into label values kept in
 * resolution_left and resolution_right. On confirm, onViewClicked turns both date strings into
 * epoch milliseconds and passes them with the two range values to the success listener before
 * closing. The pickers, dateEnd and today's date are set only once onCreateContentView has run.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

public class DateAndFblSelectPop
        extends BasePopupWindow {

    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @BindView(R.id.fl_root)
    FrameLayout fl_root;
    private DateSelectSucessListener dateSelectSucessListener;
    private DateSelectClearListener dateSelectclearListener;

    @BindView(R.id.tv_date_clear)
    TextView tv_date_clear;
    @BindView(R.id.tv_file_filter_time_start)
    TextView tv_file_filter_time_start;
    @BindView(R.id.tv_file_filter_time_end)
    TextView tv_file_filter_time_end;
    @BindView(R.id.tv_file_filter_time_reset)
    TextView tv_file_filter_time_reset;
    @BindView(R.id.tv_file_filter_time_confirm)
    TextView tv_file_filter_time_confirm;

    @BindView(R.id.ll_file_filter_content_time)
    LinearLayout ll_file_filter_content_time;

    @BindView(R.id.sb_steps)
    public RangeSeekBar sb_steps;

    boolean timeFilterShow;
    /**
     * Today's date as text, captured once in initEvent; reset restores the end date to this value,
     * so a popup kept open past midnight resets to the earlier day.
     */
    String nowdays;
    /**
     * Earliest start date, used as the initial start and restored by reset; it is in the
     * yyyy-MM-dd form that convertToTimestamp parses.
     */
    private static String dateStaticStart="1960-01-01";
    private String dateStart = dateStaticStart;

    public DateAndFblSelectPop(Context context) {
        super(context);

    }

    @OnClick({R.id.header_back_btn,
            R.id.tv_file_filter_time_end,
            R.id.tv_file_filter_time_start,
            R.id.tv_file_filter_time_confirm, R.id.tv_file_filter_time_reset, R.id.ll_get_end_time, R.id.ll_get_start_time, R.id.tv_date_clear})
    public void onViewClicked(View view) {
        // Start and end each have two tap targets, a row and its text, that open the same picker.
        switch (view.getId()) {
            case R.id.ll_get_end_time:
            case R.id.tv_file_filter_time_end:
                timePickerEnd.show();
                break;
            case R.id.ll_get_start_time:
            case R.id.tv_file_filter_time_start:
                timePickerStart.show();
                break;
            case R.id.tv_file_filter_time_reset:
                // Reset restores both dates and their labels but leaves the slider and the
                // resolution values as they are.
                dateStart = dateStaticStart;
                dateEnd = nowdays;
                tv_file_filter_time_start.setText(dateStaticStart);
                tv_file_filter_time_end.setText(nowdays);
                timeFilterShow = false;
                break;
            case R.id.header_back_btn:
            // Back and clear both just close the popup.
            case R.id.tv_date_clear:
                dismiss();
                break;
            case R.id.tv_file_filter_time_confirm:
                timeFilterShow = false;
                if (dateSelectSucessListener != null) {
                    // Each date string becomes midnight local time in milliseconds, or -1 if it
                    // fails to parse; the resolution values are whatever the slider listener last
                    // stored, or the 0 and 29.9 defaults.
                    dateSelectSucessListener.onDateSelect(convertToTimestamp(dateStart),
                            convertToTimestamp(dateEnd), resolution_left, resolution_right);
                }
                this.dismiss();
                break;
        }
    }

    /**
     * Parses in the device's default time zone, so the same date gives different millisecond
     * values on devices in different zones; "1960-01-01" yields a negative value since it precedes
     * 1970.
     */
    public static long convertToTimestamp(String dateString) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(dateString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1; // 表示转换失败
        }
    }

    public void setDateSelectSucessListener(DateSelectSucessListener dateSelectSucessListener) {
        this.dateSelectSucessListener = dateSelectSucessListener;
    }

    public void setDateSelectClearListener(DateSelectClearListener dateSelectclearListener) {
        this.dateSelectclearListener = dateSelectclearListener;
    }

    @Override public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_date_and_fbl_select);
        // bind must run before initEvent, which reads the bound slider, the text views and
        // fl_root.
        ButterKnife.bind(this, view);
        initEvent();
        return view;
    }

    /**
     * Numeric range reported on confirm; these defaults stand until the slider listener first
     * stores values.
     */
    double resolution_left=0;
    double resolution_right=29.9;

    /**
     * Builds the slider labels by adding 0.1 repeatedly from 0 and formatting each to one decimal,
     * giving "0.0", "0.1" and on up to about "30.0"; repeated sums of 0.1 drift slightly, so
     * whether "30.0" is the last label depends on that rounding and the size should be read from
     * the list. Locale.ROOT keeps a dot as the decimal separator, which Double.parseDouble later
     * needs.
     */
    public static List<String> generateList() {
        List<String> list = new ArrayList<>();
        double d = 0;
        while (d<=30) {
            list.add(String.format(Locale.ROOT, "%.1f", d));
            d=d+0.1;
        }
        return list;
    }

    private void initEvent() {
        List<String> strings=   generateList();
        sb_steps.setDrawIndicatorText(strings);
        // Thumbs start at 0 and 100, the full span the listener scales against.
        sb_steps.setProgress(0,100);
        // One step per label, so each stop lines up with a label index.
        sb_steps.setSteps(strings.size());
        rx_left=0;
        rx_right=100;
        sb_steps.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Values are mapped only when isFromUser is false; changes reported as coming from
                // the user leave the resolution values untouched.
                if (!isFromUser) {
                    // 计算左边滑块对应的索引
                    int leftIndex = Math.round(strings.size() * leftValue / 100);
                    if (leftIndex == strings.size()) {
                        leftIndex = strings.size() - 1;
                    }
                    // Comparing with the last seen positions records which thumb moved; if both
                    // moved, the right check runs last, so isSelectRxLef ends false.
                    if (rx_left != leftValue) {
                        isSelectRxLef = true;
                        rx_left = leftValue;
                    }
                    if (rx_right != rightValue) {
                        isSelectRxLef = false;
                        rx_right = rightValue;
                    }
                    // 计算右边滑块对应的索引
                    int rightIndex = Math.round(rightValue * strings.size() / 100);
                    if (rightIndex == strings.size()) {
                        rightIndex = strings.size() - 1;
                    }
                    // 根据计算得到的索引获取最小值和最大值
                    String minValue = strings.get(leftIndex);
                    String maxValue = strings.get(rightIndex);

                    // 将结果转换为数字类型
                    resolution_left=Double.parseDouble(minValue);
                    resolution_right=Double.parseDouble(maxValue);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // convertToTimestamp parses these strings as yyyy-MM-dd, so its results depend on ONLY_DAY
        // producing that form.
        nowdays = DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY);
        dateEnd = nowdays;
        tv_file_filter_time_start.setText(dateStaticStart);
        tv_file_filter_time_end.setText(nowdays);
        // The select callback stores the chosen day as text in dateStart and shows it;
        // setDecorView draws the picker inside fl_root rather than over the whole window.
        timePickerStart = new TimePickerBuilder(getContext(), (date, v) -> {
            dateStart = DateUtil.dateToCHineseString(date, DateUtil.DatePattern.ONLY_DAY);

            tv_file_filter_time_start.setText(dateStart);
        })
                .setDecorView(fl_root)
                .setLayoutRes(R.layout.picker_timer, v -> {
                    // The picker uses the buttons from picker_timer, so its confirm and cancel
                    // actions are wired here.
                    MaterialButton btn_picker_timer_cancel = (MaterialButton) v.findViewById(R.id.btn_picker_timer_cancel);
                    MaterialButton btn_picker_timer_confirm = (MaterialButton) v.findViewById(R.id.btn_picker_timer_confirm);
                    MaterialButton btn_picker_timer_clear = (MaterialButton) v.findViewById(R.id.btn_picker_timer_clear);
                    btn_picker_timer_cancel.setOnClickListener(view -> {
                        // The lambda reads the field at click time, after build() has returned and
                        // assigned it; the null check covers a click before that.
                        if (timePickerStart != null) {
                            timePickerStart.dismiss();
                        }
                    });
                    btn_picker_timer_confirm.setOnClickListener(view -> {
                        if (timePickerStart != null) {
                            // returnData sends the wheels' current date to the select callback
                            // above, and dismiss follows so the picker closes after the value is
                            // stored.
                            timePickerStart.returnData();
                            timePickerStart.dismiss();
                        }
                    });
                })
                .setType(new boolean[]{true, true, true, false, false, false})//显示哪些
                .build();

        //结束时间
        timePickerEnd = new TimePickerBuilder(getContext(), (date, v) -> {
            // Same flow as the start picker, writing dateEnd and its label instead.
            dateEnd = DateUtil.dateToCHineseString(date, DateUtil.DatePattern.ONLY_DAY);
            tv_file_filter_time_end.setText(dateEnd);
        })
                .setDecorView(fl_root)
                .setLayoutRes(R.layout.picker_timer, v -> {
                    MaterialButton btn_picker_timer_cancel = (MaterialButton) v.findViewById(R.id.btn_picker_timer_cancel);
                    MaterialButton btn_picker_timer_confirm = (MaterialButton) v.findViewById(R.id.btn_picker_timer_confirm);
                    MaterialButton btn_picker_timer_clear = (MaterialButton) v.findViewById(R.id.btn_picker_timer_clear);

                    btn_picker_timer_cancel.setOnClickListener(view -> {
                        if (timePickerEnd != null) {
                            timePickerEnd.dismiss();
                        }
                    });
                    btn_picker_timer_confirm.setOnClickListener(view -> {
                        if (timePickerEnd != null) {
                            timePickerEnd.returnData();
                            timePickerEnd.dismiss();
                        }
                    });
                })
                .setType(new boolean[]{true, true, true, false, false, false})//显示哪些
                .build();
        tv_file_filter_time_start.setText("1960-01-01");


    }


    //开始时间选择器
    private TimePickerView timePickerStart;
    //结束时间选择器
    private TimePickerView timePickerEnd;
    // 结束时间
    private String dateEnd;
    private boolean isSelectRxLef;

    @Override public void dismiss() {
        super.dismiss();
    }

    /**
     * Receives confirmed choices: both dates as epoch milliseconds, -1 where a date string failed
     * to parse, and the lower and upper slider values.
     */
    public interface DateSelectSucessListener {
        void onDateSelect(long dateStart, long dateEnd, double resolution_left, double resolution_right);
    }

    public interface DateSelectClearListener {
        void onDateClear();
    }

    /**
     * Last thumb positions seen by the range listener, set to 0 and 100 in initEvent; used to tell
     * which thumb changed.
     */
    private float rx_left;
    private float rx_right;
    private float rx_select_left;
    private float rx_select_right;
}
