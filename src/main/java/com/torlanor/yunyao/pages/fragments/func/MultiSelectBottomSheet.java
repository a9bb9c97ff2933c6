/*
 * Builds and shows a bottom-sheet dialog that lists the given strings through MultiSelectAdapter;
 * Confirm hands the set of checked positions to the listener and closes the sheet, while Cancel
 * just closes it.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torlanor.yunyao.R;

import java.util.List;
import java.util.Set;

/**
 * 功能描述：底部弹出多选对话框工具类
 */
public class MultiSelectBottomSheet {

    /**
     * Receives positions into the list passed to show, in no particular order, since the set is a
     * HashSet.
     */
    public interface OnConfirmListener {
        void onConfirm(Set<Integer> selectedIndices);
    }

    public static void show(Activity act,
                            List<String> list,
                            OnConfirmListener listener) {
        // 1. 创建对话框
        BottomSheetDialog dialog = new BottomSheetDialog(act);
        View view = LayoutInflater.from(act)
                .inflate(R.layout.sheet_multi_select, null);
        dialog.setContentView(view);

        // 2. 初始化 RecyclerView
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(act));
        MultiSelectAdapter adapter = new MultiSelectAdapter(list);
        rv.setAdapter(adapter);

        // 3. 确定 / 取消按钮
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            // A null listener is allowed and the sheet still closes; the set passed is the
            // adapter's live set.
            if (listener != null) listener.onConfirm(adapter.getSelected());
            dialog.dismiss();
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());

        // 4. 展示
        dialog.show();
    }
}
