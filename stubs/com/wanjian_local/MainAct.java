// Stand-in for a local crash safe-mode module (com.wanjian_local), written for this project: the
// crash test screen. Its buttons throw a RuntimeException on a background thread (which the safe
// mode of DebugSafeModeUI survives) or on the main thread. Its views are built in code.
package com.wanjian_local;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class MainAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button background = new Button(this);
        background.setText("子线程崩溃");
        background.setOnClickListener(v -> new Thread(() -> {
            throw new RuntimeException("test crash in a background thread");
        }, "crash-test").start());
        root.addView(background);
        Button mainThread = new Button(this);
        mainThread.setText("主线程崩溃");
        mainThread.setOnClickListener(v -> {
            throw new RuntimeException("test crash in the main thread");
        });
        root.addView(mainThread);
        setContentView(root);
    }
}
