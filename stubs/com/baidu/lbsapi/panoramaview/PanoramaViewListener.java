// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi), written for this project: the panorama
// renderer and Baidu's panorama service are not rebuilt here; what a PanoramaView reports while it loads and is moved.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String json);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String markerId);

    void onMoveStart();

    void onMoveEnd();
}
