// Stand-in for the Google VR panorama widget (com.google.vr.sdk.widgets.pano, not served), written
// for this project: the 360-degree renderer is not rebuilt here; what a VrPanoramaView reports; every callback does nothing unless
// overridden.
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }
}
