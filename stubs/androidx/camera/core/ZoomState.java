// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; a camera's zoom ratio and its range.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMinZoomRatio();

    float getMaxZoomRatio();
}
