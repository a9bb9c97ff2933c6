// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; what can be bound to a camera (preview, capture, analysis).
package androidx.camera.core;

public abstract class UseCase {
}
