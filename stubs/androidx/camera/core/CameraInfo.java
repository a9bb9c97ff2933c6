// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; what a camera reports about itself.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
