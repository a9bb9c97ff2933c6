// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; a point of the preview, in 0..1 of its width and height, to focus on.
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
