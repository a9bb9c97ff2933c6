// Stand-in for CameraX (androidx.camera, not served), written for this project: a camera is not
// rebuilt here; a focus request at a point.
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    private final MeteringPoint point;
    private final int flags;
    private final long autoCancelMillis;

    private FocusMeteringAction(MeteringPoint point, int flags, long autoCancelMillis) {
        this.point = point;
        this.flags = flags;
        this.autoCancelMillis = autoCancelMillis;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private final int flags;
        private long autoCancelMillis = 5000;

        public Builder(MeteringPoint point, int flags) {
            this.point = point;
            this.flags = flags;
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit unit) {
            this.autoCancelMillis = unit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point, flags, autoCancelMillis);
        }
    }
}
