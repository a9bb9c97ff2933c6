// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; the aspect ratios a use case can ask for.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
}
