/*
 * Opens a fixed remote document page in a BridgeWebView as soon as the activity is created; it has
 * no presenter and no other behavior.
 */
package com.torlanor.yunyao.pages.me;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torlanor.yunyao.R;

public class OfflineReaderActivity extends AppCompatActivity {
    private static final String onlineUrl="https://view.officeapps.live.com/op/view.aspx?src=https://img.example/guide/卫星云遥APP-使用手册-V2.1-20200510.docx";
    @BindView(R.id.bridgeWebView)
    BridgeWebView bridgeWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_reader);
        ButterKnife.bind(this);
        // Loading comes after binding, because bridgeWebView is null until ButterKnife.bind runs.
        bridgeWebView.loadUrl(onlineUrl);
    }
}
