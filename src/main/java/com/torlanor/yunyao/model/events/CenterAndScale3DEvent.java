/*
 * Carries one ArcGIS Camera, passed to the constructor and returned unchanged by getCamera.
 */
package com.torlanor.yunyao.model.events;

import com.esri.arcgisruntime.mapping.view.Camera;

public class CenterAndScale3DEvent {
    Camera camera;

    public Camera getCamera() {
        return camera;
    }

    public CenterAndScale3DEvent(Camera camera) {
        this.camera = camera;
    }
}
