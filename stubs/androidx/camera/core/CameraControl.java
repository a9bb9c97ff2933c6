// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; the camera's zoom and focus controls. The stand-in camera has no zoom
// (ratio 1 to 1) and no focus motor, so the calls complete at once.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> setZoomRatio(float ratio);

    /** linearZoom from 0 (the minimum ratio) to 1 (the maximum). */
    ListenableFuture<Void> setLinearZoom(float linearZoom);

    ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action);
}
