// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; why a capture failed.
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
