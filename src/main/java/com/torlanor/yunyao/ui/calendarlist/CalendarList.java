/*
 * Shows a month-by-month day grid in a RecyclerView. buildCells fills one flat list of title,
 * blank and day cells, a seven-column GridLayoutManager gives titles the full row, and DayAdapter
 * binds each cell to a plain TextView. A tap on a day calls onDayTapped, which holds the first tap
 * in start. The second tap reports both dates in order and clears start. The adapter is then
 * rebound, so only a pending start is highlighted.
 */
package com.torlanor.yunyao.ui.calendarlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling calendar of the last twelve months up to this one, a week to a row under each
 * month's title. The first tapped day starts a range, the second ends it (either order) and both
 * are handed to OnDateSelected. Drawn plainly in code.
 */
public class CalendarList extends RecyclerView {

    /**
     * Receives first no later than last; both are local midnight of their day.
     */
    public interface OnDateSelected {
        void selected(Date start, Date end);
    }

    private static final int MONTHS = 12;

    /** A month title (date null, text set), an empty cell (both null) or a day. */
    static class Cell {
        final Date date;
        final String title;

        Cell(Date date, String title) {
            this.date = date;
            this.title = title;
        }
    }

    private final List<Cell> cells = new ArrayList<>();
    /**
     * The first tapped day of a pending range; null while no range is open.
     */
    private Date start;
    private OnDateSelected onDateSelected;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildCells();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title takes all seven columns, which also pushes it onto a new row after a
                // short last week.
                return cells.get(position).title != null ? 7 : 1;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(new DayAdapter());
        // Scrolls to the last cell, the last day of the current month.
        scrollToPosition(cells.size() - 1);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private void buildCells() {
        Calendar month = Calendar.getInstance();
        // The time fields are zeroed so each day's Date is its local midnight and equals start
        // when the same day is tapped.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        // Goes back eleven months, so with the current month there are twelve.
        month.add(Calendar.MONTH, -(MONTHS - 1));
        for (int m = 0; m < MONTHS; m++) {
            cells.add(new Cell(null, String.format(Locale.CHINA, "%d年%d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)));
            // Weeks start on Sunday: a month beginning on a Wednesday (4) gets 3 blanks, and its
            // 1st lands in the fourth column.
            int lead = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            for (int i = 0; i < lead; i++) {
                cells.add(new Cell(null, null));
            }
            // A separate copy steps through the days, leaving month on the 1st for the next add.
            Calendar day = (Calendar) month.clone();
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 0; d < days; d++) {
                cells.add(new Cell(day.getTime(), null));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    void onDayTapped(Date date) {
        if (start == null) {
            start = date;
        } else {
            // Tapping the same day twice gives first = date and last = start, the same instant.
            Date first = start.before(date) ? start : date;
            Date last = start.before(date) ? date : start;
            // Cleared before the callback, so the next tap opens a new range.
            start = null;
            if (onDateSelected != null) {
                onDateSelected.selected(first, last);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    private class DayAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(Math.round(40 * parent.getResources().getDisplayMetrics().density));
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // An empty subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            Cell cell = cells.get(position);
            // Views are recycled, so the listener, background and colour are reset on every bind.
            view.setOnClickListener(null);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setTextColor(Color.BLACK);
            if (cell.title != null) {
                view.setText(cell.title);
            } else if (cell.date == null) {
                view.setText("");
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(cell.date);
                view.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                if (cell.date.equals(start)) {
                    view.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
                    view.setTextColor(Color.WHITE);
                }
                view.setOnClickListener(v -> onDayTapped(cell.date));
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
