// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; binds use cases to a front or back stand-in camera. Each camera keeps
// its zoom state (ratio 1, no zoom range) and answers zoom and focus calls at once; a capture
// bound to it writes a plain image (see ImageCapture).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.ImmediateFuture;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;
    private final Map<Integer, StandInCamera> cameras = new HashMap<>();
    private final Set<UseCase> bound = new HashSet<>();

    private ProcessCameraProvider() {
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) instance = new ProcessCameraProvider();
        return new ImmediateFuture<>(instance);
    }

    /**
     * The owner is ignored, so nothing is unbound when its lifecycle ends, unlike CameraX.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) bound.add(useCase);
        StandInCamera camera = cameras.get(selector.getLensFacing());
        if (camera == null) {
            camera = new StandInCamera();
            cameras.put(selector.getLensFacing(), camera);
        }
        return camera;
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) bound.remove(useCase);
    }

    public void unbindAll() {
        bound.clear();
    }

    private static final class Zoom implements ZoomState {
        private final float ratio;

        Zoom(float ratio) {
            this.ratio = ratio;
        }

        @Override
        public float getZoomRatio() {
            return ratio;
        }

        @Override
        public float getMinZoomRatio() {
            return 1f;
        }

        @Override
        public float getMaxZoomRatio() {
            return 1f;
        }
    }

    private static final class StandInCamera implements Camera, CameraControl, CameraInfo {
        private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new Zoom(1f));

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            ZoomState state = zoomState.getValue();
            // Clamps an out-of-range ratio and succeeds, where CameraX fails the future with
            // IllegalArgumentException.
            zoomState.setValue(new Zoom(Math.max(state.getMinZoomRatio(), Math.min(state.getMaxZoomRatio(), ratio))));
            return new ImmediateFuture<>(null);
        }

        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            ZoomState state = zoomState.getValue();
            float clamped = Math.max(0f, Math.min(1f, linearZoom));
            return setZoomRatio(state.getMinZoomRatio() + clamped * (state.getMaxZoomRatio() - state.getMinZoomRatio()));
        }

        @Override
        public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
            return new ImmediateFuture<>(null);
        }
    }
}
