// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; the still capture use case. takePicture writes a real, small, plain
// grey JPEG (portrait, in the target aspect ratio) to the output file, since there is no sensor to
// read, and then calls back onImageSaved (or onError) on the given executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    private static final int WIDTH = 360;
    private final int targetAspectRatio;
    private final int captureMode;
    private int flashMode;
    private int targetRotation;

    private ImageCapture(int flashMode, int targetAspectRatio, int captureMode) {
        this.flashMode = flashMode;
        this.targetAspectRatio = targetAspectRatio;
        this.captureMode = captureMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    /** One of the android.view.Surface.ROTATION_* values. */
    public void setTargetRotation(int rotation) {
        // The rotation is only stored and does not turn or tag the written picture, unlike
        // CameraX, which applies it to the saved image's orientation.
        this.targetRotation = rotation;
    }

    /**
     * This stub writes the file even when the use case is bound to no camera, and it ignores
     * flashMode and captureMode. CameraX instead reports an error through onError when no camera
     * is bound.
     */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        int height = targetAspectRatio == AspectRatio.RATIO_4_3 ? WIDTH * 4 / 3 : WIDTH * 16 / 9;
        Bitmap picture = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(options.file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException("cannot write " + options.file, e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults(Uri.fromFile(options.file))));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int flashMode = FLASH_MODE_OFF;
        private int targetAspectRatio = AspectRatio.RATIO_4_3;
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(flashMode, targetAspectRatio, captureMode);
        }
    }
}
