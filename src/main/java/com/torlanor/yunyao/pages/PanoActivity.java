/*
 * Shows a Baidu panorama for the coordinates passed in the intent and logs how loading progresses.
 * The PanoramaView's onResume, onPause and destroy are called from the matching activity lifecycle
 * methods, so the view follows the activity's lifecycle.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;

public class PanoActivity extends AppCompatActivity {

    private String TAG=PanoActivity.class.getSimpleName();

    private PanoramaView mPanoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pano);


        ButterKnife.bind(this);

        mPanoView = (PanoramaView) findViewById(R.id.panorama);
        // Only load begin, end and error are logged; the other listener callbacks do nothing.
        mPanoView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onLoadPanoramaBegin() {
                KLog.i(TAG, "onLoadPanoramaStart...");
            }

            @Override
            public void onLoadPanoramaEnd(String arg0) {

                KLog.i(TAG, "onLoadPanoramaEnd : " + arg0);
            }

            @Override
            public void onLoadPanoramaError(String arg0) {

                KLog.i(TAG, "onLoadPanoramaError : " + arg0);

            }

            @Override
            public void onDescriptionLoadEnd(String arg0) {


            }

            @Override
            public void onMessage(String arg0, int arg1) {

            }

            @Override
            public void onCustomMarkerClick(String markerID) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }
        });


        // Fixed default coordinates are used when the intent carries no lat or lon extra.
        double lat = getIntent().getDoubleExtra("lat", 39.915168);
        double lon = getIntent().getDoubleExtra("lon", 116.403875);

        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        // setPanorama takes longitude before latitude, the reverse of the order the extras are
        // read above.
        mPanoView.setPanorama(lon, lat,0);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {

        int id = view.getId();
        switch (id){
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Receives the Baidu SDK's key check result: a nonzero code shows a long toast containing that
     * code, and zero only writes a log line.
     */
    static class MyGeneralListener implements MKGeneralListener {

        @Override
        public void onGetPermissionState(int iError) {
            if (iError != 0) {
                Toast.makeText(LWApplication.getInstance().getApplicationContext(), "请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
            } else {
                KLog.e("zm key认证成功");
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPanoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPanoView.onPause();
        }

    @Override
    protected void onDestroy() {
        // The panorama view is destroyed before super.onDestroy runs.
        mPanoView.destroy();
        super.onDestroy();
    }
}
