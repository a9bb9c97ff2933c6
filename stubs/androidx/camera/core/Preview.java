// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; the preview use case. The stand-in camera sends no frames; the
// PreviewView it is shown in draws a plain placeholder.
package androidx.camera.core;

public final class Preview extends UseCase {
    private final int targetAspectRatio;
    private SurfaceProvider surfaceProvider;

    private Preview(int targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    /** Where the preview is shown (a PreviewView's). */
    public interface SurfaceProvider {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        private int targetAspectRatio = AspectRatio.RATIO_4_3;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Preview build() {
            return new Preview(targetAspectRatio);
        }
    }
}
