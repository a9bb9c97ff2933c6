// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; the configuration an Application's CameraXConfig.Provider hands out.
package androidx.camera.core;

public class CameraXConfig {

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
