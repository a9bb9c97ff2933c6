// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; a bound camera.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
