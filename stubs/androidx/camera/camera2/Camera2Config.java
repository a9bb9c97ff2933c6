// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; the default configuration.
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {

    public static CameraXConfig defaultConfig() {
        return new CameraXConfig();
    }
}
