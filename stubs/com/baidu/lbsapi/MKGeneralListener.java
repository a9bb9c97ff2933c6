// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi), written for this project: the panorama
// renderer and Baidu's panorama service are not rebuilt here; the listener for the SDK's key check.
package com.baidu.lbsapi;

public interface MKGeneralListener {
    /** iError 0 when the key was accepted. */
    void onGetPermissionState(int iError);
}
